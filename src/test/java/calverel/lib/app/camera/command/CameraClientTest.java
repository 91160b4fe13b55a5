package calverel.lib.app.camera.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import camera.standin.CameraStandIn;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamVersionBean;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCamMenu;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.Subscribe;
import testsupport.AppTestSupport;

/**
 * The app's camera client against a stand-in camera of each family, reached through the proxy
 * setting: a parsed reply, a setting set and read back, and the failure when no camera listens.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraClientTest {

    private final CamCommandClient client = new CamCommandClient();
    private CameraStandIn camera;

    /** What reached the callback, and on which thread. */
    static class Outcome<T> extends CommandCallback<T> {
        T value;
        Throwable error;
        Thread thread;

        @Override
        protected void onSuccess(T value) {
            this.value = value;
            thread = Thread.currentThread();
        }

        @Override
        protected void onError(Throwable error) {
            this.error = error;
            thread = Thread.currentThread();
        }
    }

    public static class Events {
        final List<String> received = new ArrayList<>();

        @Subscribe(code = 9002)
        public void onCamera(String event) {
            received.add(event);
        }
    }

    @After
    public void stopCamera() {
        AppTestSupport.stopCamera(camera);
    }

    private static <T> T reply(Outcome<T> outcome) {
        // The wait ends when either hook has run. The test then requires the main thread and no
        // error before it trusts the value.
        assertTrue(AppTestSupport.waitFor(() -> outcome.thread != null, 10000));
        assertSame(Looper.getMainLooper().getThread(), outcome.thread);
        assertNull(outcome.error);
        return outcome.value;
    }

    /** With no camera listening the request ends in the callback's error hook, on the main thread. */
    private void failsWithNoCamera(Outcome<?> outcome) {
        assertTrue(AppTestSupport.waitFor(() -> outcome.thread != null, 10000));
        assertSame(Looper.getMainLooper().getThread(), outcome.thread);
        assertNotNull(outcome.error);
    }

    @Test
    public void hiCamera() {
        camera = AppTestSupport.startCamera(CameraStandIn.HI);
        HiSettingListBean menu = reply(run(new Outcome<HiSettingListBean>() {}, client::getSettingList));
        assertEquals("Video", menu.getMainTopic().get(0).getSubTopic());
        // The write reply must contain "Success", and the following read must return the value
        // just written, in quotes.
        assertTrue(reply(run(new Outcome<String>() {}, o -> client.setParam("NORM_REC", "MEDIAMODE", "1080P30", o))).contains("Success"));
        assertTrue(reply(run(new Outcome<String>() {}, o -> client.getParam("NORM_REC", "MEDIAMODE", o))).contains("\"1080P30\""));
        AppTestSupport.stopCamera(camera);
        failsWithNoCamera(run(new Outcome<String>() {}, o -> client.getParam("NORM_REC", "MEDIAMODE", o)));
    }

    @Test
    public void novaCamera() {
        camera = AppTestSupport.startCamera(CameraStandIn.NOVA);
        assertEquals(camera.firmwareVersion(), reply(run(new Outcome<CamVersionBean>() {}, o -> client.query(1, 3012, o))).getString());
        assertEquals(0, reply(run(new Outcome<CamListCmdBean>() {}, o -> client.setParameter(1, 2003, 1, o))).getStatus());
        // The listing from 3014 must show command 2003 with status 1, the value the previous
        // request wrote.
        assertTrue(reply(run(new Outcome<String>() {}, o -> client.query(1, 3014, o))).contains("<Cmd>2003</Cmd>\n<Status>1</Status>"));
        AppTestSupport.stopCamera(camera);
        // The same write after the camera stops must reach onError, still on the main thread.
        failsWithNoCamera(run(new Outcome<CamListCmdBean>() {}, o -> client.setParameter(1, 2003, 1, o)));
    }

    @Test
    public void mstarCamera() {
        camera = AppTestSupport.startCamera(CameraStandIn.MSTAR);
        MstarCamMenu menu = reply(run(new Outcome<MstarCamMenu>() {}, client::loadMenu));
        assertEquals("MovieSize", menu.getMenuList().get(0).getId());
        // The Mstar reply to a set must contain "OK", and the read must echo
        // "Camera.Menu.VideoClipTime=5MIN".
        assertTrue(reply(run(new Outcome<String>() {}, o -> client.setProperty("set", "VideoClipTime", "5MIN", o))).contains("OK"));
        assertTrue(reply(run(new Outcome<String>() {}, o -> client.getProperty("get", "Camera.Menu.VideoClipTime", o)))
                .contains("Camera.Menu.VideoClipTime=5MIN"));
        AppTestSupport.stopCamera(camera);
        failsWithNoCamera(run(new Outcome<String>() {}, o -> client.getProperty("get", "Camera.Menu.VideoClipTime", o)));
    }

    @Test
    public void novaNotificationReachesRxBus() {
        camera = AppTestSupport.startCamera(CameraStandIn.NOVA);
        Events events = new Events();
        RxBus.getDefault().register(events);
        ServiceController<NovaMessageService> service = Robolectric.buildService(NovaMessageService.class).create().startCommand(0, 1);
        try {
            // The service must open exactly one event socket to the camera before the card is
            // pulled, or the notification would have nowhere to go.
            assertTrue(AppTestSupport.waitFor(() -> camera.eventSockets() == 1, 10000));
            camera.setSdCardInserted(false);
            assertTrue(AppTestSupport.waitFor(() -> !events.received.isEmpty(), 10000));
            // The event is forwarded as the camera's raw JSON text, with the command as a string
            // and the status as a number.
            assertEquals("{\"Cmd\":\"3020\",\"Status\":10}", events.received.get(0));
        } finally {
            // Destroying the service and unregistering in finally keeps a failed assertion from
            // leaving them live for the next test.
            service.destroy();
            RxBus.getDefault().unregister(events);
        }
    }

    /**
     * Starts the request with the outcome as its callback and returns that outcome, so reply and
     * failsWithNoCamera can wrap the call inline.
     */
    private static <T> Outcome<T> run(Outcome<T> outcome, java.util.function.Consumer<Outcome<T>> request) {
        request.accept(outcome);
        return outcome;
    }
}
