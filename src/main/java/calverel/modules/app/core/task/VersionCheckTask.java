package calverel.modules.app.core.task;

import android.app.Activity;

import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import io.reactivex.Observable;
import shared.core.library.net.RxSchedulerUtils;
import store.standin.AppStoreStandIn;

/**
 * The app-version check the home screen runs at start: asks the app store for the newest version
 * of the package and, when it is newer than the installed one, shows the home screen's update
 * prompt.
 */
public class VersionCheckTask {

    private final Activity activity;
    private final String versionName;
    private final String packageName;

    public VersionCheckTask(Activity activity, String versionName, String packageName) {
        this.activity = activity;
        this.versionName = versionName;
        this.packageName = packageName;
    }

    public void execute() {
        Observable.fromCallable(() -> AppStoreStandIn.latestVersion(activity, packageName))
                .compose(RxSchedulerUtils.applySchedulers())
                .subscribe(latest -> {
                    if (isNewer(latest, versionName) && !activity.isFinishing()) {
                        ((DomesticMainActivity) activity).openUpdateMarket();
                    }
                }, Throwable::printStackTrace);
    }

    /** Compares dotted versions number by number; a missing or empty number counts as 0. */
    private static boolean isNewer(String latest, String installed) {
        String[] newer = latest.split("\\.");
        String[] current = installed.split("\\.");
        for (int i = 0; i < Math.max(newer.length, current.length); i++) {
            int difference = number(newer, i) - number(current, i);
            if (difference != 0) {
                return difference > 0;
            }
        }
        return false;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
