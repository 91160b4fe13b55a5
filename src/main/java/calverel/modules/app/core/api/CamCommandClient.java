package calverel.modules.app.core.api;

import calverel.lib.app.camera.api.HiApi;
import calverel.lib.app.camera.command.CommandCallback;
import cn.com.jalnenor.azdome.model.bean.DongleDataBean;
import shared.core.library.net.RetrofitFactory;

/**
 * The home screen's connect probes, one or more per camera family. getParam, setParam and
 * sendCommand(String, String, ...) mean other requests here than in the shared client:
 * MStar get/set and the Hi register.
 */
public class CamCommandClient extends calverel.lib.app.camera.command.CamCommandClient {

    private static final String DATA_URL = "https://www.dropbox.com/s/";

    /**
     * Hi device attributes: softversion, model, netctrlmodel.
     */
    public void queryStatus(CommandCallback<String> callback) {
        getVersion(callback);
    }

    /**
     * MStar: {@code Config.cgi?action=<action>&property=<property>}.
     */
    @Override
    public void getParam(String action, String property, CommandCallback<String> callback) {
        getProperty(action, property, callback);
    }

    /**
     * MStar: {@code Config.cgi?action=<action>&property=<property>&value=<value>}.
     */
    @Override
    public void setParam(String action, String property, String value, CommandCallback<String> callback) {
        setProperty(action, property, value, callback);
    }

    /**
     * Hi: register or unregister the phone at the given address.
     */
    @Override
    public void sendCommand(String operation, String ip, CommandCallback<String> callback) {
        executeWithKey(operation, ip, callback);
    }

    /**
     * Hi live channel, reply key camchnl.
     */
    public void queryChannel(CommandCallback<String> callback) {
        call(HI.getChannel(), callback);
    }

    /**
     * Hi: switches the camera to the given work mode.
     */
    public void startRecording(String workmode, CommandCallback<String> callback) {
        enterPage(workmode, callback);
    }

    public <T> void queryRtsp(int custom, int cmd, CommandCallback<T> callback) {
        query(custom, cmd, callback);
    }

    public <T> void queryCamCmd(int custom, int cmd, CommandCallback<T> callback) {
        query(custom, cmd, callback);
    }

    public <T> void sendCamCommand(int custom, int cmd, int par, CommandCallback<T> callback) {
        send(custom, cmd, par, callback);
    }

    /**
     * The e-dog data list from the data-file host.
     */
    public void fetchDongleData(int dl, CommandCallback<DongleDataBean> callback) {
        deliver(RetrofitFactory.create(DATA_URL, HiApi.class).requestData(dl), callback);
    }
}
