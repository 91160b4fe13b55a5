package cn.com.jalnenor.azdome.model.bean.cam.MStarSetting;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

import java.util.Comparator;

/**
 * Orders camera files newest first. Files of the same time are ordered by name, so the front
 * file ("...F.MP4") comes right before the rear file ("...R.MP4") of the same moment.
 */
public class MStarSortClass implements Comparator<MstarCameraDevice> {

    @Override
    public int compare(MstarCameraDevice d1, MstarCameraDevice d2) {
        int byTime = d2.getStrFileTime().compareTo(d1.getStrFileTime());
        if (byTime != 0) {
            return byTime;
        }
        return d1.getStrFileName().compareTo(d2.getStrFileName());
    }
}
