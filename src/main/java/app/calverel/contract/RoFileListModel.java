/*
 * Marker type returned by BaseRoFileListPresenter.getModel(); it declares no methods.
 */
package app.calverel.contract;

public interface RoFileListModel {
}
