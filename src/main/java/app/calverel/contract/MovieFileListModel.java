/*
 * Marker type returned by BaseMovieFileListPresenter.getModel(); it declares no methods.
 */
package app.calverel.contract;

public interface MovieFileListModel {
}
