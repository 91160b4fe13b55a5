package app.calverel.contract.nova;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaFileListBean;

import io.reactivex.Observable;

/**
 * The Nova camera's file commands (request shapes in HiApi). Replies arrive on the main thread.
 */
public interface NovaRepository {

    /**
     * The file list (cmd 3015).
     */
    Observable<NovaFileListBean> sendCommand(int custom, int cmd);

    /**
     * A command with a text parameter, e.g. delete (cmd 4003, str = the file's FPATH). The reply
     * is not read.
     */
    Observable<String> sendCommandWithParam(int custom, int cmd, String str);
}
