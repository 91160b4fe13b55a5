/*
 * Lets the event tab keep its own method names. Default methods forward the presenter's refresh,
 * load-more and no-more-data reports to showDevices, updateData and showNoMoreData. An
 * implementing tab therefore writes only those three methods.
 */
package app.core.dashcam.main.mvp.contract.camera.mstar;

import java.util.List;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

/**
 * The event tab's view; the presenter's names lead to the tab's.
 */
public interface EventListView extends app.core.dashcam.client.contract.cam.album.mstar.EventListView {

    void showDevices(List<MstarCameraDevice> devices);

    void updateData(List<MstarCameraDevice> devices);

    void showNoMoreData();

    @Override
    default void showRefreshList(List<MstarCameraDevice> devices) {
        showDevices(devices);
    }

    @Override
    default void showMoreList(List<MstarCameraDevice> devices) {
        updateData(devices);
    }

    @Override
    default void noMoreData() {
        showNoMoreData();
    }
}
