package cn.com.jalnenor.azdome.ui.activity.cam;

import androidx.fragment.app.Fragment;

import calverel.lib.app.camera.command.CamCommandClient;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.novatabs.NovaAlbumFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Album of the Nova camera, which LiveNovaActivity opens after putting the camera in playback
 * mode (3001 = 2). Leaving it puts the camera back in movie mode (3001 = 1) and reopens the live
 * view.
 */
public class CameraPhotosActivity extends CameraAlbumActivity {

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NovaAlbumFragment.newInstance(NovaAlbumFragment.KIND_PHOTO));
        fragments.add(NovaAlbumFragment.newInstance(NovaAlbumFragment.KIND_VIDEO));
        fragments.add(NovaAlbumFragment.newInstance(NovaAlbumFragment.KIND_EMERGENCY));
        return fragments;
    }

    @Override
    protected void backToLive() {
        new CamCommandClient().setParameter(1, 3001, 1, openLiveAfter(LiveNovaActivity.class, AppConstants.novaLiveUrl));
    }
}
