/*
 * Every public method ends in toast(). The int overloads first turn the resource id into text
 * through getString. Each method shows its toast with LENGTH_SHORT except showLong and
 * showLongSafe, which use LENGTH_LONG. Apart from their names, the public methods differ only in
 * whether they take text or a resource id.
 */
package calverel.modules.common.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.com.jalnenor.azdome.global.CalveRelApplication;

/**
 * Static toast helpers using the application context. They may be called from any thread; the
 * toast is always shown on the main thread.
 */
public class ToastUtil {
    /**
     * Bound to the main looper once, when the class loads. Every call from a background thread
     * posts through this one handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        toast(getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showError(int resId) {
        toast(getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showError(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showText(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showTextRes(int resId) {
        toast(getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showResource(int resId) {
        toast(getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(int resId) {
        toast(getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        toast(getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showShortText(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showShortSafe(int resId) {
        toast(getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public static void showLongSafe(int resId) {
        toast(getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * The text is read on the caller's thread before any post, so an unknown id throws here, in
     * the caller.
     */
    private static String getString(int resId) {
        return CalveRelApplication.getAppContext().getString(resId);
    }

    private static void toast(String text, int duration) {
        Context context = CalveRelApplication.getAppContext();
        // A thread with no looper gets null here, which never equals the main looper, so it takes
        // the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            // The lambda captures this call's context, text and duration, and shows the toast when
            // the main thread runs it.
            MAIN.post(() -> Toast.makeText(context, text, duration).show());
        }
    }
}
