/*
 * Lets the photo tab keep its own method names. Default methods forward the presenter's refresh,
 * load-more and no-more-data reports to showFileList, updateFileList and showNoMoreData.
 * onFileDeleted and showMessage have no default, so the tab implements them directly.
 */
package calverel.core.app.main.contract.cam.album.photo;

import java.util.List;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

/**
 * The photo tab's view; the presenter's names lead to the tab's.
 */
public interface PhotoListView extends app.core.dashcam.client.contract.cam.album.mstar.PhotoListView {

    void showFileList(List<MstarCameraDevice> devices);

    void updateFileList(List<MstarCameraDevice> devices);

    void showNoMoreData();

    @Override
    default void showRefreshList(List<MstarCameraDevice> devices) {
        showFileList(devices);
    }

    @Override
    default void showMoreList(List<MstarCameraDevice> devices) {
        updateFileList(devices);
    }

    @Override
    default void noMoreData() {
        showNoMoreData();
    }
}
