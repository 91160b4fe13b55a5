/*
 * Holds a single NovaRepository for the whole app, created when the class loads. Both of its
 * methods forward to one HiApi client and add the scheduler step, so callers subscribe without
 * choosing threads.
 */
package app.calverel.model.nova;

import app.calverel.contract.nova.NovaRepository;
import calverel.lib.app.camera.api.HiApi;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaFileListBean;

import io.reactivex.Observable;
import shared.core.library.net.RetrofitFactory;
import shared.core.library.net.RxSchedulerUtils;

/**
 * The Nova camera's file commands over HiApi. Requests run on the io scheduler and replies arrive
 * on the main thread.
 */
public class NovaRepositoryFactory {

    /**
     * Built once when the class loads; every call made through INSTANCE shares this client.
     */
    private static final HiApi API = RetrofitFactory.create("http://192.168.1.254", HiApi.class);

    /**
     * getInstance() always returns this same object.
     */
    private static final NovaRepository INSTANCE = new NovaRepository() {
        @Override
        public Observable<NovaFileListBean> sendCommand(int custom, int cmd) {
            return API.getFileList(custom, cmd).compose(RxSchedulerUtils.applySchedulers());
        }

        @Override
        public Observable<String> sendCommandWithParam(int custom, int cmd, String str) {
            return API.executeCommand(custom, cmd, str).compose(RxSchedulerUtils.applySchedulers());
        }
    };

    public static NovaRepository getInstance() {
        return INSTANCE;
    }
}
