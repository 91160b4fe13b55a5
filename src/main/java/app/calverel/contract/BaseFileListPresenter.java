package app.calverel.contract;

import app.core.base.mvp.BasePresenter;

/**
 * Lists one local album folder for its view: loadFiles reports through showFiles, refreshFiles
 * through showRefreshedFiles.
 */
public abstract class BaseFileListPresenter extends BasePresenter {

    public abstract void loadFiles();

    public abstract void refreshFiles();

    public abstract void onStart();
}
