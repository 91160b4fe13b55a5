package calverel.modules.app.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class WifiSettings {

    /**
     * Sends this app's traffic through the connected Wi-Fi network, the camera's. A camera network
     * has no internet access, so Android might otherwise route the requests over mobile data.
     * The flags are not read (callers pass 0).
     */
    public static void configure(Context context, int flags) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo info = cm.getNetworkInfo(network);
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                cm.bindProcessToNetwork(network);
                return;
            }
        }
    }
}
