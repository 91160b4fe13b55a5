package app.calverel.contract.mstar;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import app.calverel.adapter.mstar.MstarFileAdapter;
import app.core.dashcam.main.mvp.contract.camera.mstar.VideoPresenter;
import app.mstar.adapter.MstarCameraAdapter;

/**
 * Video list presenter. The video tab knows it as VideoPresenter, whose methods lead here; the tab
 * hands over its MstarFileAdapter.
 */
public abstract class MstarBasePresenter extends VideoPresenter {

    /** The camera's file service, taken from getRepository() when the view attaches. */
    protected MstarRepository repository;

    @Override
    public void attachView(Object view) {
        super.attachView(view);
        repository = getRepository();
    }

    public abstract void reload();

    public abstract void release();

    public abstract void showResult();

    public abstract void saveSelected(FragmentManager fragmentManager, MstarFileAdapter adapter);

    public abstract void deleteSelected(MstarFileAdapter adapter, Activity activity);

    public abstract MstarRepository getRepository();

    @Override
    public void loadFiles() {
        reload();
    }

    @Override
    public void downloadFiles(FragmentManager fragmentManager, MstarCameraAdapter adapter) {
        saveSelected(fragmentManager, (MstarFileAdapter) adapter);
    }

    @Override
    public void deleteFiles(MstarCameraAdapter adapter, Activity activity) {
        deleteSelected((MstarFileAdapter) adapter, activity);
    }
}
