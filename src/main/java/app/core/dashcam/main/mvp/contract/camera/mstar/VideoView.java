/*
 * Bridges MstarView's callbacks to the video tab's own method names. Refresh, load-more,
 * no-more-data and item-deleted reports each forward through a default method. An implementing tab
 * writes only the four abstract methods, and a removed row is identified by its position.
 */
package app.core.dashcam.main.mvp.contract.camera.mstar;

import java.util.List;

import app.calverel.contract.mstar.MstarView;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

/**
 * The video tab's view; the presenter's names lead to the tab's.
 */
public interface VideoView extends MstarView {

    void showDevices(List<MstarCameraDevice> devices);

    void updateData(List<MstarCameraDevice> devices);

    void showNoMoreData();

    void deleteItem(int position);

    @Override
    default void onRefreshed(List<MstarCameraDevice> devices) {
        showDevices(devices);
    }

    @Override
    default void onLoadMore(List<MstarCameraDevice> devices) {
        updateData(devices);
    }

    @Override
    default void onNoMoreData() {
        showNoMoreData();
    }

    @Override
    default void onItemDeleted(int position) {
        deleteItem(position);
    }
}
