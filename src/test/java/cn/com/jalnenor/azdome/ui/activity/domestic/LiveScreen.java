package cn.com.jalnenor.azdome.ui.activity.domestic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import camera.standin.CameraStandIn;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.service.MessageService;
import testsupport.AppTestSupport;

/**
 * A live screen of a camera stand-in, opened as the home screen opens it after its connect probe
 * answered: the phone on the camera's Wi-Fi, AppConstants set as the home screen sets them, the
 * same extra. Tests start once the screen has read the camera's state.
 */
class LiveScreen<T extends Activity> {
    final CameraStandIn camera;
    final ActivityController<T> controller;
    final T activity;
    private final List<ServiceController<?>> services = new ArrayList<>();

    LiveScreen(String family, Class<T> type) {
        this(family, type, true);
    }

    /** answering false: the camera stops answering once the home screen has opened the screen. */
    LiveScreen(String family, Class<T> type, boolean answering) {
        // A phone that has been on for a while: the screens take a tap only a second after the last.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        camera = AppTestSupport.startCamera(family);
        AppTestSupport.joinWifi(AppTestSupport.CAMERA_SSID);
        // The name the home screen takes from the SSID "CAM-1234", the phone's address.
        AppConstants.deviceName = "CAM";
        AppConstants.localIp = "192.168.0.10";
        String url;
        if (CameraStandIn.HI.equals(family)) {
            AppConstants.deviceModel = "STANDIN-1";
            AppConstants.HiConfig.liveUrl = AppConstants.HiConfig.liveBaseUrl + "livestream/1";
            MessageService.serviceEnabled = false;
            // The card state the screen reads at start, as on a fresh start of the app.
            AppConstants.sdCardReady = false;
            AppConstants.sdCardStatus = "0";
            AppConstants.platformType = 1;
            url = AppConstants.HiConfig.liveUrl;
        } else if (CameraStandIn.NOVA.equals(family)) {
            AppConstants.novaConnected = true;
            AppConstants.novaLiveUrl = "rtsp://192.168.1.254/xxxx.mov";
            AppConstants.hasSdCard = camera.isSdCardInserted();
            AppConstants.platformType = 2;
            url = AppConstants.novaLiveUrl;
        } else {
            AppConstants.platformType = 3;
            url = "rtsp://192.72.1.1/liveRTSP/v1";
        }
        if (!answering) AppTestSupport.stopCamera(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("arg_key_file_browse_url", url);
        controller = Robolectric.buildActivity(type, intent).setup();
        activity = controller.get();
        loaded();
    }

    /** The user waits until the screen has read the camera: no new request for a moment. */
    private void loaded() {
        long end = System.currentTimeMillis() + 10000;
        int seen = -1;
        while (seen != camera.requests().size() && System.currentTimeMillis() < end) {
            seen = camera.requests().size();
            AppTestSupport.waitFor(() -> false, 300);
        }
    }

    /** Runs the service the screen started and waits until it listens to the camera. */
    <S extends Service> void runService(Class<S> type) {
        Intent intent = startedService(type);
        assertNotNull(type.getSimpleName() + " started", intent);
        services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
        assertTrue("event socket", AppTestSupport.waitFor(() -> camera.eventSockets() > 0, 10000));
    }

    Intent startedService(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            if (intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    List<String> stoppedServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        for (Intent intent = shadowOf(app).getNextStoppedService(); intent != null; intent = shadowOf(app).getNextStoppedService()) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /** The user waits a second before the next tap. */
    void aSecondLater() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the view and waits for the condition. */
    boolean tap(int id, BooleanSupplier until) {
        activity.findViewById(id).performClick();
        return AppTestSupport.waitFor(until, 10000);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int photos(CameraStandIn camera) {
        int n = 0;
        for (CameraStandIn.CameraFile file : camera.files()) {
            if (file.kind().equals("photo")) n++;
        }
        return n;
    }

    String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    void close() {
        AppTestSupport.idle();
        for (ServiceController<?> service : services) service.destroy();
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
        AppTestSupport.stopCamera(camera);
    }
}
