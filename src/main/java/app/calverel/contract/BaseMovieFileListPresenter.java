package app.calverel.contract;

import app.core.base.mvp.BasePresenter;

/**
 * Lists the local "Movie" folder for a MovieFileListView.
 */
public abstract class BaseMovieFileListPresenter extends BasePresenter {

    public abstract void loadFiles();

    public abstract void refreshFiles();

    public abstract MovieFileListModel getModel();

    public abstract void onStart();
}
