/*
 * Sends commands to the three camera families through one Retrofit interface per base address, and
 * hands each reply to a CommandCallback on the main thread. Each public method builds a single
 * request and passes it to call. call turns the reply text into the type the callback names: text
 * unchanged, XML beans through Simple XML, anything else through Gson. deliver then runs the
 * request on the io scheduler and tracks it in the instance's CompositeDisposable. cancelRequests
 * clears that set, after which pending replies no longer reach their callbacks.
 */
package calverel.lib.app.camera.command;

import com.google.gson.Gson;

import org.simpleframework.xml.core.Persister;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import calverel.lib.app.camera.api.HiApi;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import shared.core.library.net.RetrofitFactory;

/**
 * Sends camera commands of the three families (request shapes in HiApi) and hands each reply to
 * its callback on the main thread. Nothing blocks the calling thread. Several names often mean the
 * same request; they are kept because the screens call them.
 */
public class CamCommandClient {

    /**
     * Every relative path in HiApi resolves against one of these bases, so a request only works on
     * the client for its own family.
     */
    protected static final String HI_URL = "http://192.168.0.1/cgi-bin/hisnet/";
    protected static final String NOVA_URL = "http://192.168.1.254";
    protected static final String MSTAR_URL = "http://192.72.1.1/cgi-bin/";

    /**
     * Created once when the class loads and shared by all instances. Only the disposables in
     * requests belong to an instance.
     */
    protected static final HiApi HI = RetrofitFactory.create(HI_URL, HiApi.class);
    protected static final HiApi NOVA = RetrofitFactory.create(NOVA_URL, HiApi.class);
    protected static final HiApi MSTAR = RetrofitFactory.create(MSTAR_URL, HiApi.class);

    /**
     * convert runs on io threads for several requests at once, and this one Gson is shared among
     * them.
     */
    private static final Gson GSON = new Gson();

    /**
     * deliver adds each observer, onError and onComplete remove it, and cancelRequests disposes
     * all that remain.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    // Hi family: text replies, see HiApi

    public void getRecordTime(CommandCallback<String> callback) {
        call(HI.getRecordTime(), callback);
    }

    public void getParam(String workmode, String type, CommandCallback<String> callback) {
        call(HI.getParamValue(workmode, type), callback);
    }

    public void getCapability(String workmode, String type, CommandCallback<String> callback) {
        call(HI.getCapability(workmode, type), callback);
    }

    public void setParam(String workmode, String type, String value, CommandCallback<String> callback) {
        call(HI.setParamValue(workmode, type, value), callback);
    }

    public void setNestedValue(String workmode, String type, String value, CommandCallback<String> callback) {
        // This sends the same setworkmodeparam.cgi request as setParam.
        call(HI.setParamValue(workmode, type, value), callback);
    }

    public void getValue(String type, CommandCallback<String> callback) {
        call(HI.getValue(type), callback);
    }

    public void setValue(String type, String value, CommandCallback<String> callback) {
        call(HI.setValue(type, value), callback);
    }

    public void execute(String cmd, CommandCallback<String> callback) {
        call(HI.execute(cmd), callback);
    }

    public void executeWithKey(String cmd, String key, CommandCallback<String> callback) {
        // cmd goes out as -operation and key as -ip, so "register" with the phone's address
        // registers it as a client.
        call(HI.client(cmd, key), callback);
    }

    public void enterPage(String page, CommandCallback<String> callback) {
        call(HI.setWorkMode(page), callback);
    }

    public void getRecordStatus(CommandCallback<String> callback) {
        call(HI.getRecordStatus(), callback);
    }

    public void getCameraStatus(CommandCallback<String> callback) {
        call(HI.getCameraStatus(), callback);
    }

    public void switchCamera(int camId, CommandCallback<String> callback) {
        call(HI.switchCamera(camId), callback);
    }

    public void getPreviewCamId(CommandCallback<String> callback) {
        call(HI.getPreviewCamId(), callback);
    }

    public void getSdStatus(CommandCallback<String> callback) {
        call(HI.getSdStatus(), callback);
    }

    public void getFileTypes(CommandCallback<String> callback) {
        call(HI.getFileTypes(), callback);
    }

    public void getVersion(CommandCallback<String> callback) {
        // The reply carries the softversion, model and netctrlmodel keys.
        call(HI.getDeviceAttr(), callback);
    }

    public void sendParams(String date, String time, CommandCallback<String> callback) {
        call(HI.setTime(date, time), callback);
    }

    public <T> void getSettingList(CommandCallback<T> callback) {
        // getsettinglist.cgi answers JSON, so T is normally a Gson-readable type named by the
        // callback's resultType.
        call(HI.getSettingList(), callback);
    }

    public <T> void getCurrentValues(CommandCallback<T> callback) {
        call(HI.getCurrentValues(), callback);
    }

    public void sendCommand(String command, CommandCallback<String> callback) {
        call(HI.send(command), callback);
    }

    public void uploadFile(MultipartBody.Part file, CommandCallback<String> callback) {
        // The upload builds its own Retrofit client from createForUpload on the same Hi base,
        // instead of using the shared HI.
        call(RetrofitFactory.createForUpload(HI_URL, HiApi.class).upload(file), callback);
    }

    // Nova family: XML replies read into the callback's bean

    public <T> void send(int custom, int cmd, CommandCallback<T> callback) {
        // custom and cmd go out as query values, so custom 1 and cmd 3015 give
        // /?custom=1&cmd=3015. The XML reply is read into the callback's type.
        call(NOVA.executeCommand(custom, cmd), callback);
    }

    public <T> void send(int custom, int cmd, int par, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd, par), callback);
    }

    public <T> void send(int custom, int cmd, String str, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd, str), callback);
    }

    public <T> void sendCommand(int custom, int cmd, CommandCallback<T> callback) {
        // This and the other two-argument Nova methods below send exactly the request send(custom,
        // cmd) does.
        call(NOVA.executeCommand(custom, cmd), callback);
    }

    public <T> void sendCommand(int custom, int cmd, int par, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd, par), callback);
    }

    public <T> void query(int custom, int cmd, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd), callback);
    }

    public <T> void fetch(int custom, int cmd, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd), callback);
    }

    public <T> void queryValue(int custom, int cmd, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd), callback);
    }

    public <T> void queryVersion(int custom, int cmd, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd), callback);
    }

    public <T> void queryStatus(int custom, int cmd, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd), callback);
    }

    public <T> void queryResolutions(int custom, int cmd, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd), callback);
    }

    public <T> void capturePhoto(int custom, int cmd, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd), callback);
    }

    public <T> void sendNovaCommand(int custom, int cmd, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd), callback);
    }

    public <T> void querySettings(int custom, int cmd, String str, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd, str), callback);
    }

    public <T> void setParameter(int custom, int cmd, int par, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd, par), callback);
    }

    public <T> void changeParameter(int custom, int cmd, int par, CommandCallback<T> callback) {
        call(NOVA.executeCommand(custom, cmd, par), callback);
    }

    // MStar family: text replies, the menu as XML

    public void sendCommand(String action, String property, CommandCallback<String> callback) {
        // A null value leaves the value parameter out of the query, because Retrofit skips null
        // query values. The result is a plain action and property request.
        call(MSTAR.config(action, property, null), callback);
    }

    public void getProperty(String action, String property, CommandCallback<String> callback) {
        call(MSTAR.config(action, property, null), callback);
    }

    public void sendCommand(String action, String property, String value, CommandCallback<String> callback) {
        call(MSTAR.config(action, property, value), callback);
    }

    public void sendCommandWithValue(String action, String property, String value, CommandCallback<String> callback) {
        call(MSTAR.config(action, property, value), callback);
    }

    public void sendValueCommand(String action, String property, String value, CommandCallback<String> callback) {
        call(MSTAR.config(action, property, value), callback);
    }

    public void sendSetting(String action, String property, String value, CommandCallback<String> callback) {
        call(MSTAR.config(action, property, value), callback);
    }

    public void setProperty(String action, String property, String value, CommandCallback<String> callback) {
        call(MSTAR.config(action, property, value), callback);
    }

    public void sendCommandWithAction(String action, String property1, String value1, String property2,
                                      String value2, CommandCallback<String> callback) {
        // The query holds property and value twice, in this order: property1, value1, property2,
        // value2.
        call(MSTAR.config(action, property1, value1, property2, value2), callback);
    }

    public void sendSettingWithCommand(String action, String property1, String value1, String property2,
                                       String value2, CommandCallback<String> callback) {
        call(MSTAR.config(action, property1, value1, property2, value2), callback);
    }

    public <T> void loadMenu(CommandCallback<T> callback) {
        // The menu XML comes back as text and is read into the callback's type, or handed over
        // unchanged when that type is String.
        call(MSTAR.getMenu(), callback);
    }

    /**
     * Drops the callbacks of every request still running.
     */
    public void cancelRequests() {
        // clear disposes each tracked observer, so no further accept or onFailure calls arrive.
        // The composite stays usable for later requests.
        requests.clear();
    }

    /**
     * Reads the reply text as the callback's type, off the main thread.
     */
    protected <T> void call(Observable<String> request, CommandCallback<T> callback) {
        // The target type comes from the callback and is read once, on the calling thread, before
        // anything is subscribed.
        Type type = callback.resultType();
        // Because deliver sets subscribeOn, this map and its parsing run on an io thread. An
        // exception thrown by convert arrives as onError and reaches onFailure.
        deliver(request.map(body -> CamCommandClient.<T>convert(body, type)), callback);
    }

    protected <T> void deliver(Observable<T> request, CommandCallback<T> callback) {
        DisposableObserver<T> observer = new DisposableObserver<T>() {
            @Override
            public void onNext(T value) {
                callback.accept(value);
            }

            @Override
            public void onError(Throwable e) {
                // delete only removes the finished observer without disposing it, so the set keeps
                // just the requests still running.
                requests.delete(this);
                callback.onFailure(e);
            }

            @Override
            public void onComplete() {
                requests.delete(this);
            }
        };
        // It is added before subscribing, so a cancelRequests call made any time after this point
        // disposes it.
        requests.add(observer);
        // Network and parsing run on io, and callbacks run on the main thread.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(String body, Type type) throws Exception {
        // String callbacks get the body exactly as received, with no parsing.
        if (type == String.class) {
            return (T) body;
        }
        // For a parameterized type the XML check uses its raw class, so a List<Foo> type is
        // checked as List.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (RetrofitFactory.isXml(raw)) {
            // Passing false turns off strict reading, so elements the bean doesn't declare are
            // skipped instead of failing the request.
            return (T) new Persister().read(raw, body, false);
        }
        // Gson gets the full Type, so a List<Foo> reply keeps its element type.
        return GSON.fromJson(body, type);
    }
}
