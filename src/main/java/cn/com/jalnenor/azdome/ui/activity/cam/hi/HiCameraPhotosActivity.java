package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import androidx.fragment.app.Fragment;

import calverel.lib.app.camera.command.CamCommandClient;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraAlbumActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveHiActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs.HiDashVideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Album of the Hi camera, which LiveHiActivity opens after stopping the recording and switching
 * the camera to its file page (APP_SET_PAGE = 1). HiCameraAdapter asks getCurrentFragmentName()
 * which local folder the shown tab saves into. Leaving it switches the camera page back
 * (APP_SET_PAGE = 0) and reopens the live view.
 */
public class HiCameraPhotosActivity extends CameraAlbumActivity {

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HiDashVideoFragment.newInstance(HiDashVideoFragment.KIND_PHOTO));
        fragments.add(HiDashVideoFragment.newInstance(HiDashVideoFragment.KIND_VIDEO));
        fragments.add(HiDashVideoFragment.newInstance(HiDashVideoFragment.KIND_EMERGENCY));
        return fragments;
    }

    @Override
    protected void backToLive() {
        new CamCommandClient().setValue("APP_SET_PAGE", "0", openLiveAfter(LiveHiActivity.class, AppConstants.HiConfig.liveUrl));
    }
}
