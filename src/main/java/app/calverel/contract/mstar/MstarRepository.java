/*
 * Adds two alias methods to CamApiService. listFilesWithFormat and sendAction pass their arguments
 * unchanged and in the same order to listFilesExtended and sendFileAction. Any CamApiService
 * implementation therefore satisfies this interface without further code.
 */
package app.calverel.contract.mstar;

import app.core.dashcam.client.contract.cam.album.mstar.CamApiService;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;

import io.reactivex.Observable;

/**
 * The camera's file service under the names MstarAlbumPresenter uses.
 */
public interface MstarRepository extends CamApiService {

    default Observable<MStarCamBean> listFilesWithFormat(String action, String property, String format, int count, int from, int backward) {
        return listFilesExtended(action, property, format, count, from, backward);
    }

    default Observable<String> sendAction(String action, String property) {
        return sendFileAction(action, property);
    }
}
