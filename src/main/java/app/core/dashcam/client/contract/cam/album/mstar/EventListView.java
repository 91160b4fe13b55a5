package app.core.dashcam.client.contract.cam.album.mstar;

import java.util.List;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

/**
 * What EventListPresenter reports. The event tab implements it through
 * app.core.dashcam.main.mvp.contract.camera.mstar.EventListView.
 */
public interface EventListView {

    void showRefreshList(List<MstarCameraDevice> devices);

    void showMoreList(List<MstarCameraDevice> devices);

    void noMoreData();
}
