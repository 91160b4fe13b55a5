package app.calverel.contract;

/**
 * Lists the local "Ro" folder for a RoFileListView.
 */
public abstract class BaseRoFileListPresenter extends BaseFileListPresenter {

    public abstract RoFileListModel getModel();
}
