package app.core.dashcam.client.contract.cam.album.mstar;

import androidx.fragment.app.FragmentManager;

import app.mstar.adapter.MstarCameraAdapter;

/**
 * Event list presenter. The event tab knows it as
 * app.core.dashcam.main.mvp.contract.camera.mstar.BaseEventPresenter, whose methods lead here.
 */
public abstract class BaseEventPresenter extends app.core.dashcam.main.mvp.contract.camera.mstar.BaseEventPresenter {

    /** The camera's file service, taken from getModel() when the view attaches. */
    protected EventApiService api;

    @Override
    public void attachView(Object view) {
        super.attachView(view);
        api = getModel();
    }

    public abstract void refresh();

    public abstract void refreshView();

    public abstract void saveSelected(FragmentManager fragmentManager, MstarCameraAdapter adapter);

    public abstract EventApiService getModel();

    public abstract void release();

    @Override
    public void loadFiles() {
        refresh();
    }

    @Override
    public void downloadFiles(FragmentManager fragmentManager, MstarCameraAdapter adapter) {
        saveSelected(fragmentManager, adapter);
    }
}
