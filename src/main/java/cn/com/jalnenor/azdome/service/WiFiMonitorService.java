package cn.com.jalnenor.azdome.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;

import com.blackview.calverel.vietmap.R;

/**
 * Watches the phone's Wi-Fi while a live screen runs. When Wi-Fi is no longer connected, the
 * camera cannot be reached: it asks for the camera's Wi-Fi, goes back to the home screen and stops.
 * Screens that change the camera's Wi-Fi on purpose stop it first.
 */
public class WiFiMonitorService extends Service {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info == null || !info.isConnected()) {
                ToastUtil.show(R.string.connect_wifi);
                Intent home = new Intent(WiFiMonitorService.this, DomesticMainActivity.class);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
