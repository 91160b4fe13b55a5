/*
 * Callbacks from a Nova album presenter. Full lists and photo lists arrive through separate
 * methods; onLoadFailed and onDeleteFinished carry no detail.
 */
package app.calverel.contract.nova;

import java.util.List;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

/**
 * What NovaAlbumPresenter reports.
 */
public interface NovaView {

    void onFilesLoaded(List<CalveRelFile> files);

    void onPhotosLoaded(List<CalveRelFile> photos);

    void onLoadFailed();

    void onDeleteFinished();

    void showMessage(String message);
}
