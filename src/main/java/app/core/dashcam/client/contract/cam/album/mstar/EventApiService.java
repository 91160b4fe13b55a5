package app.core.dashcam.client.contract.cam.album.mstar;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;

import io.reactivex.Observable;

/**
 * Folder listing of the MStar camera (request shape in HiApi.listFiles). Replies arrive on the
 * main thread.
 */
public interface EventApiService {

    Observable<MStarCamBean> listFilesExtended(String action, String property, String format, int count, int from, int backward);

    Observable<MStarCamBean> listFiles(String action, String property, String format, int count, int from);
}
