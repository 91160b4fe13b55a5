package app.core.dashcam.client.model.cam.album.mstar;

import app.calverel.contract.mstar.MstarRepository;
import calverel.lib.app.camera.api.HiApi;

import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;

import io.reactivex.Observable;
import shared.core.library.net.RetrofitFactory;
import shared.core.library.net.RxSchedulerUtils;

/**
 * The MStar camera's file service (request shapes in HiApi), one for the photo, event and video
 * lists. Requests run on the io scheduler and replies arrive on the main thread.
 */
public class ApiFactory {

    private static final HiApi API = RetrofitFactory.create("http://192.72.1.1/cgi-bin/", HiApi.class);

    private static final MstarRepository INSTANCE = new MstarRepository() {
        @Override
        public Observable<MStarCamBean> listFilesExtended(String action, String property, String format, int count, int from, int backward) {
            return API.listFiles(action, property, format, count, from, backward).compose(RxSchedulerUtils.applySchedulers());
        }

        @Override
        public Observable<MStarCamBean> listFiles(String action, String property, String format, int count, int from) {
            return API.listFiles(action, property, format, count, from).compose(RxSchedulerUtils.applySchedulers());
        }

        @Override
        public Observable<String> sendFileAction(String action, String property) {
            return API.deleteFile(action, property).compose(RxSchedulerUtils.applySchedulers());
        }
    };

    public static MstarRepository getInstance() {
        return INSTANCE;
    }
}
