package app.core.dashcam.client.contract.cam.album.mstar;

import java.util.List;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

/**
 * What PhotoListPresenter reports. The photo tab implements it through
 * calverel.core.app.main.contract.cam.album.photo.PhotoListView.
 */
public interface PhotoListView {

    void showRefreshList(List<MstarCameraDevice> devices);

    void showMoreList(List<MstarCameraDevice> devices);

    void noMoreData();

    void onFileDeleted(int index);

    void showMessage(String message);
}
