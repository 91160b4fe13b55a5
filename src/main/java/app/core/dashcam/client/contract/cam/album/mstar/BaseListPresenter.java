/*
 * Maps the photo tab's presenter calls onto a smaller set of abstract steps: loading the list,
 * loading a page, downloading and deleting each forward to a step a subclass implements. Those
 * steps work through the CamApiService held in api. That field is filled only when a view
 * attaches, so attachView must run before any of the steps.
 */
package app.core.dashcam.client.contract.cam.album.mstar;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import app.mstar.adapter.MstarCameraAdapter;

/**
 * Photo list presenter. The photo tab knows it as
 * calverel.core.app.main.contract.cam.album.photo.BaseListPresenter, whose methods lead here.
 */
public abstract class BaseListPresenter extends calverel.core.app.main.contract.cam.album.photo.BaseListPresenter {

    /** The camera's file service, taken from getModel() when the view attaches. */
    protected CamApiService api;

    @Override
    public void attachView(Object view) {
        super.attachView(view);
        // This runs after super.attachView, so a subclass's getModel runs once the view is
        // attached. Until then api is null.
        api = getModel();
    }

    public abstract void loadPage(int page);

    public abstract void refresh();

    public abstract void refreshView();

    public abstract void deleteSelected(MstarCameraAdapter adapter, Activity activity);

    public abstract void saveSelected(FragmentManager fragmentManager, MstarCameraAdapter adapter);

    public abstract CamApiService getModel();

    public abstract void release();

    @Override
    public void loadFileList() {
        refresh();
    }

    @Override
    public void loadMoreFiles(int page) {
        // The page number is passed on unchanged. How it maps to a listing offset is left to
        // loadPage.
        loadPage(page);
    }

    @Override
    public void downloadFiles(FragmentManager fragmentManager, MstarCameraAdapter adapter) {
        saveSelected(fragmentManager, adapter);
    }

    @Override
    public void deleteFiles(MstarCameraAdapter adapter, Activity activity) {
        deleteSelected(adapter, activity);
    }
}
