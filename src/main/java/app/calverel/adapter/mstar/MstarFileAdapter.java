/*
 * Exposes the base MstarCameraAdapter's device list under getData(). The constructor hands
 * activity, devices and filter straight to the base adapter.
 */
package app.calverel.adapter.mstar;

import android.app.Activity;

import java.util.List;

import app.mstar.adapter.MstarCameraAdapter;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

/**
 * MstarCameraAdapter under the name MstarAlbumPresenter uses.
 */
public class MstarFileAdapter extends MstarCameraAdapter {

    public MstarFileAdapter(Activity activity, List<MstarCameraDevice> devices, String filter) {
        super(activity, devices, filter);
    }

    /**
     * Returns whatever the base class's getDevices() returns.
     */
    public List<MstarCameraDevice> getData() {
        return getDevices();
    }
}
