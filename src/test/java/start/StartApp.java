package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import camera.standin.CameraStandIn;
import testsupport.AppTestSupport;

/**
 * The README's start command: runs the app in Robolectric, its host. Starts the camera stand-in of
 * the family given by -Dfamily (Hi, Nova or MStar; default Nova), joins the phone to the camera's
 * Wi-Fi, creates the manifest's launcher activity (the Application is already created), and saves
 * a picture of the screen and a dump of its views to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String family = System.getProperty("family", CameraStandIn.NOVA);
        CameraStandIn camera = AppTestSupport.startCamera(family);
        try {
            AppTestSupport.joinWifi(AppTestSupport.CAMERA_SSID);
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
            String name = found.get(0).activityInfo.name;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(type, launcher.setClassName(context, name))
                    .setup().get();
            AppTestSupport.waitFor(() -> false, 1500);
            File dir = new File(System.getProperty("start.dir", "target/start"));
            AppTestSupport.savePng(activity, new File(dir, "screen.png"));
            Files.write(new File(dir, "views.txt").toPath(),
                    AppTestSupport.dumpViews(activity.getWindow().getDecorView()).getBytes(StandardCharsets.UTF_8));
            System.out.println("Screen of " + name + " with a " + family + " camera: " + new File(dir, "screen.png").getAbsolutePath());
        } finally {
            AppTestSupport.stopCamera(camera);
        }
    }
}
