/*
 * Gives the shared album base class the MStar camera's three tabs and its way back to live view.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import androidx.fragment.app.Fragment;

import cn.com.jalnenor.azdome.ui.activity.cam.CameraAlbumActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveMStarActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs.MstarDashVideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Album of the MStar camera: photos, videos and emergency files. MstarCameraAdapter asks
 * getCurrentFragmentName() which local folder the shown tab saves into.
 */
public class MstarCameraPhotosActivity extends CameraAlbumActivity {

    @Override
    protected List<Fragment> createFragments() {
        // The list order is the tab order: photos, then videos, then emergency files. Each tab
        // comes from its fragment's newInstance factory, so a new tab is one more add here.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MstarDashCameraFragment.newInstance());
        fragments.add(MstarDashVideoFragment.newInstance());
        fragments.add(MstarDashEmerFragment.newInstance());
        return fragments;
    }

    @Override
    protected void backToLive() {
        // Leaving the album goes back to the MStar live view, and passes openLive the camera's
        // fixed RTSP stream to play.
        openLive(LiveMStarActivity.class, "rtsp://192.72.1.1/liveRTSP/v1");
    }
}
