package app.calverel.contract.mstar;

import java.util.List;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

/**
 * What MstarAlbumPresenter reports. The video tab implements it through
 * app.core.dashcam.main.mvp.contract.camera.mstar.VideoView.
 */
public interface MstarView {

    void onRefreshed(List<MstarCameraDevice> devices);

    void onLoadMore(List<MstarCameraDevice> devices);

    void onNoMoreData();

    void onItemDeleted(int position);

    void showMessage(String message);
}
