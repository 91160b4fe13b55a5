/*
 * Chooses one settings fragment from AppConstants.platformType and, on back, starts the matching
 * live screen with its stream URL under "arg_key_file_browse_url". The RxBus registration in
 * initView and the unregistration in onDestroy bracket the 2021 subscription, so the screen only
 * reacts to that event while it exists.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveHiActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveMStarActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.HiSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar.MstarDynamicSettingFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova.NovaSettingsFragment;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.Subscribe;

import com.blackview.calverel.vietmap.R;

/**
 * The camera settings screen. It holds the settings fragment of the connected family
 * (AppConstants.platformType 1 Hi, 2 Nova, 3 MStar) in Linear_content. The live screen closes
 * itself when it opens this one, so going back reopens it; the "backMainActivity" event (2021)
 * goes to the home screen instead.
 */
public class CameraSettingsActivity extends BaseCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_settings;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RxBus.getDefault().register(this);
        findViewById(R.id.ijk_back).setOnClickListener(v -> onBackPressed());
        // After a recreation the fragment manager puts back the fragment that was already added,
        // so adding one again would stack a second copy in Linear_content.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        switch (AppConstants.platformType) {
            case 1:
                fragment = new HiSettingsFragment();
                break;
            case 2:
                fragment = new NovaSettingsFragment();
                break;
            case 3:
                fragment = new MstarDynamicSettingFragment();
                break;
            // An unknown platformType leaves the container empty. The register call above has
            // already run, so the unregister in onDestroy still pairs with it.
            default:
                return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.Linear_content, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Subscribe(code = 2021)
    public void backMainActivity(String event) {
        Intent intent = new Intent(this, DomesticMainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running home screen and drops the screens above it,
        // instead of starting a new home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // For any platformType other than 1 to 3 no screen is started, and this one only finishes.
        switch (AppConstants.platformType) {
            case 1:
                intent.putExtra("arg_key_file_browse_url", AppConstants.HiConfig.liveUrl);
                openActivity(LiveHiActivity.class, intent);
                break;
            case 2:
                intent.putExtra("arg_key_file_browse_url", AppConstants.novaLiveUrl);
                openActivity(LiveNovaActivity.class, intent);
                break;
            case 3:
                // The MStar live URL is fixed here, on the same camera host as the MStar file
                // URLs.
                intent.putExtra("arg_key_file_browse_url", "rtsp://192.72.1.1/liveRTSP/v1");
                openActivity(LiveMStarActivity.class, intent);
                break;
            default:
                break;
        }
        finish();
        // Called after finish so that the closing animation replaces the default one.
        overridePendingTransition(R.anim.activity_finish_trans_in, R.anim.activity_finish_trans_out);
    }
}
