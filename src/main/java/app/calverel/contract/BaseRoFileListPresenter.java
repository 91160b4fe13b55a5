package app.calverel.contract;

import app.core.base.mvp.BasePresenter;

/**
 * Lists the local "Ro" folder for a RoFileListView.
 */
public abstract class BaseRoFileListPresenter extends BasePresenter {

    public abstract void loadFiles();

    public abstract void refreshFiles();

    public abstract RoFileListModel getModel();

    public abstract void onStart();
}
