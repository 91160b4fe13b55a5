/*
 * Declares what the video tab calls on its presenter: a full load, loading a given page, and
 * downloading or deleting the adapter's selected files. These use the given fragment manager or
 * activity.
 */
package app.core.dashcam.main.mvp.contract.camera.mstar;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import app.core.base.mvp.BasePresenter;
import app.mstar.adapter.MstarCameraAdapter;

/**
 * What the video tab asks of its presenter (MstarAlbumPresenter).
 */
public abstract class VideoPresenter extends BasePresenter {

    public abstract void loadFiles();

    public abstract void loadPage(int page);

    public abstract void downloadFiles(FragmentManager fragmentManager, MstarCameraAdapter adapter);

    public abstract void deleteFiles(MstarCameraAdapter adapter, Activity activity);
}
