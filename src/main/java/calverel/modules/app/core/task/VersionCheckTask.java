package calverel.modules.app.core.task;

import android.app.Activity;

/**
 * The app-version check the home screen runs at start. There is no store or version service to
 * ask here, so no newer version is ever known and execute() shows nothing.
 */
public class VersionCheckTask {

    public VersionCheckTask(Activity activity, String versionName, String packageName) {
    }

    public void execute() {
    }
}
