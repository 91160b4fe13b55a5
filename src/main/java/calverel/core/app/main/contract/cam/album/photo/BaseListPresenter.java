/*
 * Declares what the photo tab calls on its presenter: a full list load, loading a given page, and
 * downloading or deleting the adapter's selected files.
 */
package calverel.core.app.main.contract.cam.album.photo;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import app.core.base.mvp.BasePresenter;
import app.mstar.adapter.MstarCameraAdapter;

/**
 * What the photo tab asks of its presenter (PhotoListPresenter).
 */
public abstract class BaseListPresenter extends BasePresenter {

    public abstract void loadFileList();

    public abstract void loadMoreFiles(int page);

    public abstract void downloadFiles(FragmentManager fragmentManager, MstarCameraAdapter adapter);

    public abstract void deleteFiles(MstarCameraAdapter adapter, Activity activity);
}
