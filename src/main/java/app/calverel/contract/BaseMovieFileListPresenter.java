package app.calverel.contract;

/**
 * Lists the local "Movie" folder for a MovieFileListView.
 */
public abstract class BaseMovieFileListPresenter extends BaseFileListPresenter {

    public abstract MovieFileListModel getModel();
}
