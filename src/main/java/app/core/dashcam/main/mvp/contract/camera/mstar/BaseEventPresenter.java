/*
 * Declares what the event tab calls on its presenter: a full load, loading a given page, and
 * downloading the adapter's selected files.
 */
package app.core.dashcam.main.mvp.contract.camera.mstar;

import androidx.fragment.app.FragmentManager;

import app.core.base.mvp.BasePresenter;
import app.mstar.adapter.MstarCameraAdapter;

/**
 * What the event tab asks of its presenter (EventListPresenter).
 */
public abstract class BaseEventPresenter extends BasePresenter {

    public abstract void loadFiles();

    public abstract void loadPage(int page);

    public abstract void downloadFiles(FragmentManager fragmentManager, MstarCameraAdapter adapter);
}
