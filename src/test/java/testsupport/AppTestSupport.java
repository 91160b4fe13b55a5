package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.common.util.FileUtils;
import camera.standin.CameraProxySelector;
import camera.standin.CameraStandIn;

/**
 * What the phone and the camera do around the app in tests and in the start command: a camera
 * stand-in reached through the proxy setting, the phone joined to its Wi-Fi, and a main looper
 * that runs while the test waits for the app.
 */
public final class AppTestSupport {

    /** The camera's network as a phone joined to it sees it. */
    public static final String CAMERA_SSID = "CAM-1234";

    private AppTestSupport() {
    }

    /** Starts a camera of the family and points the fixed camera addresses at it. */
    public static CameraStandIn startCamera(String family) {
        clicksEnabled();
        // As on a fresh start of the app: no camera named after its network yet.
        cn.com.jalnenor.azdome.global.CalveRelApplication.ssidPrefix = null;
        CameraStandIn camera = CameraStandIn.start(family);
        CameraProxySelector.install(camera);
        return camera;
    }

    /**
     * ButterKnife takes clicks again once its re-enable task ran on the main looper; a test that
     * ended before it ran leaves clicks off, as the looper is reset between tests.
     */
    private static void clicksEnabled() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stopCamera(CameraStandIn camera) {
        CameraProxySelector.uninstall();
        if (camera != null) camera.stop();
        // The app's HTTP client lives for the whole run: its pooled connections and any request
        // still retrying must not reach the next test's camera.
        try {
            java.lang.reflect.Field client = shared.core.library.net.RetrofitFactory.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            ((okhttp3.OkHttpClient) client.get(null)).connectionPool().evictAll();
            Thread.sleep(300);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The phone joins the Wi-Fi network with this name (null: no Wi-Fi) and tells the app. */
    public static void joinWifi(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        NetworkInfo network;
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setInetAddress(phoneAddress());
            network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        } else {
            network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        }
        wifi.setWifiEnabled(ssid != null);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(cm).setActiveNetworkInfo(network);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static java.net.InetAddress phoneAddress() {
        try {
            return java.net.InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 0, 10});
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Empties the app's folder, which stays on the phone storage of the first test that used it,
     * and makes that the phone storage again.
     */
    public static void emptyStorage() {
        File root = new File(FileUtils.ROOT_PATH);
        ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().toPath());
        delete(root);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The texts of all visible TextViews under the view, joined by newlines. */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** One line per view: depth, class, id name, visibility and text. */
    public static String dumpViews(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) out.append("  ");
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                out.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }
}
