/*
 * Shows the camera's GPS information on one screen. When the view is set up, one "get
 * Camera.Menu.*" request goes out, and gpsValue scans the reply text line by line for the GPSInfo
 * entry. A missing entry, an empty value and a failed request all show the same no-data text. The
 * request still pending on the client is cancelled in onDestroy.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import android.os.Bundle;
import android.widget.TextView;

import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;

import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * GPS information of the MStar camera: the title comes in the "NEW_HI_SG" extra, and the value of
 * the camera's GPSInfo entry is read from its current settings (get Camera.Menu.*).
 */
public class NewMstarGPSInfoActivity extends BaseCompatActivity {

    /**
     * Kept as a field so that onDestroy can cancel the request started in initView.
     */
    private final CamCommandClient client = new CamCommandClient();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mstar_gps_info;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView title = findViewById(R.id.hi_setting_text);
        title.setText(getIntent().getStringExtra("NEW_HI_SG"));
        findViewById(R.id.ijk_back).setOnClickListener(v -> finish());
        TextView gpsInfo = findViewById(R.id.tv_gps_info);
        client.getProperty("get", "Camera.Menu.*", new CommandCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                String value = gpsValue(response);
                // Null from gpsValue means there is no usable entry, and it is shown the same way
                // as a failed request.
                gpsInfo.setText(value != null ? value : getString(R.string.nova_no_data));
            }

            @Override
            protected void onError(Throwable throwable) {
                gpsInfo.setText(R.string.nova_no_data);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        client.cancelRequests();
    }

    /**
     * The value of the line "Camera.Menu.GPSInfo=..." (the entry name in any case), or null.
     */
    private static String gpsValue(String response) {
        // Example: for the reply line "Camera.Menu.GPSInfo = ON", the key trims to
        // "Camera.Menu.GPSInfo", its last dotted part matches, and "ON" is returned. Lines with no
        // '=' are skipped.
        for (String line : response.split("\n")) {
            int equals = line.indexOf('=');
            if (equals < 0) {
                continue;
            }
            String key = line.substring(0, equals).trim();
            // When the key has no dot, lastIndexOf gives -1, so the +1 takes the whole key. The
            // first matching line decides the result; if its value is empty, the method returns
            // null without looking at later lines.
            if (key.substring(key.lastIndexOf('.') + 1).equalsIgnoreCase("GPSInfo")) {
                String value = line.substring(equals + 1).trim();
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }
}
