package app.calverel.contract;

/**
 * Lists the local "Photo" folder for a PhotoFileListView.
 */
public abstract class BasePhotoFileListPresenter extends BaseFileListPresenter {

    public abstract PhotoFileListModel getModel();
}
