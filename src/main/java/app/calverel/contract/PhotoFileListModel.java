/*
 * Marker type returned by BasePhotoFileListPresenter.getModel(); it declares no methods.
 */
package app.calverel.contract;

public interface PhotoFileListModel {
}
