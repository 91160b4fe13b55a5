package cn.com.jalnenor.azdome.ui.activity.cam;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import calverel.lib.app.camera.model.wifi.WifiSettingsHolder;
import camera.standin.CameraStandIn;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import com.blackview.calverel.vietmap.R;
import testsupport.AppTestSupport;

/**
 * What the settings tests share: the user's way to the settings (home screen, connect, live view,
 * its settings button) against the camera stand-in, and taps on what the screen shows.
 */
@Config(qualifiers = "h2400dp")
abstract class SettingsScreens {

    CameraStandIn camera;
    private final List<ServiceController<?>> services = new ArrayList<>();
    /** The screens opened, closed at the end so that they leave the event bus. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stopAll() {
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        screens.clear();
        for (ServiceController<?> service : services) service.destroy();
        AppTestSupport.stopCamera(camera);
    }

    /** The phone joins the camera, the user connects on the home screen and opens the settings from the live view. */
    Activity openSettings(String family) {
        camera = AppTestSupport.startCamera(family);
        AppTestSupport.joinWifi(AppTestSupport.CAMERA_SSID);
        // A fresh app process: nothing loaded from a camera yet.
        CalveRelApplication.hiSettingTopics = new ArrayList<>();
        WifiSettingsHolder.wifiSettings.setWifissid(null);
        screens.add(Robolectric.buildActivity(DomesticMainActivity.class).setup());
        screens.get(0).get().findViewById(R.id.cv_domestic_wifi).performClick();
        Intent liveIntent = started("Live");
        ActivityController<? extends Activity> live = Robolectric.buildActivity(classOf(liveIntent, Activity.class), liveIntent);
        Activity liveView = live.setup().get();
        if (CameraStandIn.HI.equals(family)) {
            waitUntil(() -> !CalveRelApplication.hiSettingTopics.isEmpty() && WifiSettingsHolder.wifiSettings.getWifissid() != null);
        } else if (CameraStandIn.NOVA.equals(family)) {
            startService("NovaMessageService");
            waitUntil(() -> camera.requests().toString().contains("cmd=3017") && camera.eventSockets() > 0);
        } else {
            startService("MstarMessageService");
            // Settings open only while the camera does not record: the user stops it first.
            waitUntil(() -> liveView.findViewById(R.id.cv_live_record).isEnabled() && camera.eventSockets() > 0);
            pass(1000);
            liveView.findViewById(R.id.cv_live_record).performClick();
            waitUntil(() -> text(liveView, R.id.tv_live_record).equals(string(R.string.live_video_start)));
        }
        pass(1000);
        liveView.findViewById(R.id.ijk_settings).performClick();
        Intent settings = started(CameraSettingsActivity.class.getName());
        live.pause().stop().destroy();
        return open(settings);
    }

    private void startService(String name) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().endsWith(name)) {
                services.add(Robolectric.buildService(classOf(intent, Service.class), intent).create().startCommand(0, 1));
                return;
            }
        }
        throw new AssertionError(name + " not started");
    }

    /** The next activity started whose class name contains the text. */
    static Intent started(String name) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().contains(name)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("not started: " + name, found[0]);
        return found[0];
    }

    /** Creates and shows the activity the intent starts. */
    Activity open(Intent intent) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(classOf(intent, Activity.class), intent);
        screens.add(screen.setup());
        AppTestSupport.idle();
        return screen.get();
    }

    /** The screen on top closes, as going back does, and the one below it is in front again. */
    void back() {
        screens.remove(screens.size() - 1).pause().stop().destroy();
        screens.get(screens.size() - 1).pause().resume();
        AppTestSupport.idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> classOf(Intent intent, Class<T> type) {
        try {
            return (Class<? extends T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void waitUntil(BooleanSupplier condition) {
        if (!AppTestSupport.waitFor(condition, 10000)) throw new AssertionError("timed out");
    }

    /** Lets time pass on the main looper (delayed work, and the screens' double-tap guard). */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitToast(int resId) {
        waitUntil(() -> string(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The TextView showing exactly this text, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row that shows the text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no row " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        AppTestSupport.idle();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The value shown next to a settings row's title. */
    static String valueOf(Activity activity, String title) {
        View row = (View) find(activity, title).getParent();
        return ((TextView) row.findViewById(R.id.tv_setting_value)).getText().toString();
    }

    static View rowView(Activity activity, String title, int id) {
        return ((View) find(activity, title).getParent()).findViewById(id);
    }

    /** Whether the dialog shown last is up with this message. */
    static boolean showing(int messageRes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), string(messageRes)) != null;
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }
}
