package fixnova;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;
import camera.standin.CameraStandIn;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FixnovaProbeTest {
    static class Out extends CommandCallback<String> {
        volatile String value;
        volatile Throwable error;
        volatile boolean done;
        @Override protected void onSuccess(String v) { value = v; done = true; }
        @Override protected void onError(Throwable e) { error = e; done = true; }
    }

    @Test
    public void probe() {
        CamCommandClient client = new CamCommandClient();
        int bad = 0;
        java.util.List<CameraStandIn> all = new java.util.ArrayList<>();
        for (int i = 0; i < 60; i++) {
            CameraStandIn cam = AppTestSupport.startCamera(CameraStandIn.MSTAR);
            all.add(cam);
            Out a = new Out();
            client.getProperty("get", "Camera.Menu.VideoClipTime", a);
            AppTestSupport.waitFor(() -> a.done, 10000);
            Out a2 = new Out();
            client.getProperty("get", "Camera.Menu.VideoClipTime", a2);
            AppTestSupport.waitFor(() -> a2.done, 10000);
            int before = cam.requests().size();
            int[] sizes = new int[all.size()];
            for (int k = 0; k < sizes.length; k++) sizes[k] = all.get(k).requests().size();
            AppTestSupport.stopCamera(cam);
            Out b = new Out();
            long t = System.currentTimeMillis();
            client.getProperty("get", "Camera.Menu.VideoClipTime", b);
            AppTestSupport.waitFor(() -> b.done, 10000);
            if (b.error != null && i < 25) System.out.println("PROBE ok i=" + i + " port=" + cam.port() + " err=" + b.error);
            if (b.error == null) {
                bad++;
                StringBuilder who = new StringBuilder();
                for (int k = 0; k < sizes.length; k++) if (all.get(k).requests().size() != sizes[k]) who.append(k).append(":").append(all.get(k).port()).append(" ");
                int conns = 0;
                for (Thread th : Thread.getAllStackTraces().keySet()) if (th.getName().startsWith("camera-stand-in-connection")) conns++;
                System.out.println("PROBE bad i=" + i + " port=" + cam.port() + " who=" + who + " conns=" + conns + " first=" + a.error + " stoppedGot=" + (cam.requests().size() - before) + " ms=" + (System.currentTimeMillis() - t));
            }
        }
        System.out.println("PROBE bad=" + bad);
    }
}
