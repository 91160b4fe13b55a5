// Stand-in for the app store (an outside service): the version lookup that the app's version check
// asks. It answers the version installed on this phone, so no update is offered, unless a test's own
// call to setLatestVersion has published a newer one. It reaches no store.
package store.standin;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppStoreStandIn {

    private static final Map<String, String> published = new ConcurrentHashMap<>();

    private AppStoreStandIn() {
    }

    /** The newest version of the package that the store offers. */
    public static String latestVersion(Context context, String packageName) throws PackageManager.NameNotFoundException {
        String version = published.get(packageName);
        return version != null ? version : context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }

    /** Publishes a version of the package; null takes it back. */
    public static void setLatestVersion(String packageName, String version) {
        if (version == null) {
            published.remove(packageName);
        } else {
            published.put(packageName, version);
        }
    }
}
