package app.calverel.contract;

import app.core.base.mvp.BasePresenter;

/**
 * Lists the local "Photo" folder for a PhotoFileListView.
 */
public abstract class BasePhotoFileListPresenter extends BasePresenter {

    public abstract void loadFiles();

    public abstract void refreshFiles();

    public abstract PhotoFileListModel getModel();

    public abstract void onStart();
}
