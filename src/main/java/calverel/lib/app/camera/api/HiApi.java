package calverel.lib.app.camera.api;

import cn.com.jalnenor.azdome.model.bean.DongleDataBean;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamDongleDataBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaFileListBean;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Every camera request the app makes.
 * <p>
 * Hi family, base {@code http://192.168.0.1/cgi-bin/hisnet/}: GET {@code <name>.cgi?-key=value&...}.
 * Replies are text with one {@code var key="value";} per line; commands and sets answer text
 * containing "Success". getsettinglist.cgi and getcurrentvalues.cgi answer JSON. The Nova camera
 * serves upload.cgi and getedogversion.cgi (JSON {"ver":"..."}) under the same path.
 * <p>
 * Nova family, base {@code http://192.168.1.254}: GET {@code /?custom=1&cmd=NNNN[&par=N][&str=S]},
 * XML replies.
 * <p>
 * MStar family, base {@code http://192.72.1.1/cgi-bin/}: GET
 * {@code Config.cgi?action=A&property=P[&value=V]}, text replies ("0\nOK\n..." on success); the
 * settings menu is the XML file {@code http://192.72.1.1/cammenu.xml}.
 */
public interface HiApi {

    // Hi family

    @GET("getworkmodeparam.cgi")
    Observable<String> getParamValue(@Query("-workmode") String workmode, @Query("-type") String type);

    @GET("getworkmodecapability.cgi")
    Observable<String> getCapability(@Query("-workmode") String workmode, @Query("-type") String type);

    @GET("setworkmodeparam.cgi")
    Observable<String> setParamValue(@Query("-workmode") String workmode, @Query("-type") String type,
                                     @Query("-value") String value);

    @GET("getcommparam.cgi")
    Observable<String> getValue(@Query("-type") String type);

    @GET("setcommparam.cgi")
    Observable<String> setValue(@Query("-type") String type, @Query("-value") String value);

    /**
     * cmd is "start", "stop" or "trigger".
     */
    @GET("workmodecmd.cgi")
    Observable<String> execute(@Query("-cmd") String cmd);

    /**
     * operation is "register" or "unregister", ip the phone's address.
     */
    @GET("client.cgi")
    Observable<String> client(@Query("-operation") String operation, @Query("-ip") String ip);

    /**
     * workmode is e.g. "NORM_REC" or "PLAYBACK".
     */
    @GET("setworkmode.cgi")
    Observable<String> setWorkMode(@Query("-workmode") String workmode);

    /**
     * Reply key recordTimeCouter.
     */
    @GET("getrecordtime.cgi")
    Observable<String> getRecordTime();

    /**
     * Reply key brecing.
     */
    @GET("getrecstatus.cgi")
    Observable<String> getRecordStatus();

    /**
     * Reply "Success" and key camera.
     */
    @GET("getcamstatus.cgi")
    Observable<String> getCameraStatus();

    @GET("switchcam.cgi")
    Observable<String> switchCamera(@Query("-camid") int camId);

    /**
     * Reply key previewcamid.
     */
    @GET("getpreviewcamid.cgi")
    Observable<String> getPreviewCamId();

    /**
     * Reply key sdstatus.
     */
    @GET("getsdstatus.cgi")
    Observable<String> getSdStatus();

    /**
     * Reply key capability: the file folders, comma separated.
     */
    @GET("getdircapability.cgi")
    Observable<String> getFileTypes();

    /**
     * Reply keys softversion, model, netctrlmodel.
     */
    @GET("getdeviceattr.cgi")
    Observable<String> getDeviceAttr();

    /**
     * Reply key camchnl.
     */
    @GET("getcamchnl.cgi")
    Observable<String> getChannel();

    /**
     * Reply keys wifissid, wifikey, wifichannel.
     */
    @GET("getwifi.cgi")
    Observable<String> getStatus();

    @GET("setsystime.cgi")
    Observable<String> setTime(@Query("-date") String date, @Query("-time") String time);

    @GET("getsettinglist.cgi")
    Observable<String> getSettingList();

    @GET("getcurrentvalues.cgi")
    Observable<String> getCurrentValues();

    @GET("deletefile.cgi")
    Observable<String> deleteByPath(@Query("-name") String path);

    /**
     * Files start..end (counted from 0, newest first) of one folder named by getdircapability.cgi,
     * one per line: {@code <path>,<yyyy-MM-dd HH:mm:ss>,<length in seconds>}, the path as the
     * camera's web server serves the file (e.g. /sd/front_norm/2024_0101_120000_f.MP4; a video's
     * thumbnail is the same path ending in .THM). Fewer lines than asked for: the folder's end.
     */
    @GET("getdirfilelist.cgi")
    Observable<String> getDirFileList(@Query("-dir") String dir, @Query("-start") int start, @Query("-end") int end);

    /**
     * A whole command, relative to the hisnet path: {@code <name>.cgi?-key=value}.
     */
    @GET
    Observable<String> send(@Url String command);

    /**
     * Multipart field "attach_file".
     */
    @Multipart
    @POST("upload.cgi")
    Observable<String> upload(@Part MultipartBody.Part file);

    @GET("getedogversion.cgi")
    Observable<CamDongleDataBean> getInfo(@Query("-type") String type);

    @GET("getedogversion.cgi")
    Observable<CamDongleDataBean> getEdogVersionInfo(@Query("-type") String type);

    // Nova family

    @GET("/")
    Observable<String> executeCommand(@Query("custom") int custom, @Query("cmd") int cmd);

    @GET("/")
    Observable<String> executeCommand(@Query("custom") int custom, @Query("cmd") int cmd, @Query("par") int par);

    @GET("/")
    Observable<String> executeCommand(@Query("custom") int custom, @Query("cmd") int cmd, @Query("str") String str);

    @GET("/")
    Observable<String> deleteFile(@Query("custom") int custom, @Query("cmd") int cmd, @Query("str") String path);

    /**
     * cmd 3015: every file on the card, {@code <LIST><ALLFile><File><NAME/><FPATH/><SIZE/><TIME/>...}.
     */
    @GET("/")
    Observable<NovaFileListBean> getFileList(@Query("custom") int custom, @Query("cmd") int cmd);

    // MStar family

    /**
     * value may be null ("get" sends none).
     */
    @GET("Config.cgi")
    Observable<String> config(@Query("action") String action, @Query("property") String property,
                              @Query("value") String value);

    @GET("Config.cgi")
    Observable<String> config(@Query("action") String action, @Query("property") String property1,
                              @Query("value") String value1, @Query("property") String property2,
                              @Query("value") String value2);

    /**
     * The path comes with '$' for '/' (e.g. $SD$Normal$F$FILE.MP4) and goes out unencoded.
     */
    @GET("Config.cgi")
    Observable<String> deleteFile(@Query("action") String action, @Query(value = "property", encoded = true) String path);

    /**
     * Folder listing: action "dir" (front camera) or "reardir" (rear camera), property the folder
     * (DCIM, video, Photo, photo, Event, Lock), format "all", count files from offset from. The XML
     * reply's root is named after the folder: {@code <file><name/><format/><size/><attr/><time/></file>}
     * entries, then {@code <amount>}; an amount below count marks the last page.
     */
    @GET("Config.cgi")
    Observable<MStarCamBean> listFiles(@Query("action") String action, @Query("property") String property,
                                       @Query("format") String format, @Query("count") int count,
                                       @Query("from") int from);

    /**
     * The same listing with {@code &backward=N} appended.
     */
    @GET("Config.cgi")
    Observable<MStarCamBean> listFiles(@Query("action") String action, @Query("property") String property,
                                       @Query("format") String format, @Query("count") int count,
                                       @Query("from") int from, @Query("backward") int backward);

    @GET("/cammenu.xml")
    Observable<String> getMenu();

    // Data-file host, base https://www.dropbox.com/s/

    /**
     * JSON {"version":"...","data":[{"modelName":"...","ver":"...","urlDb":"..."},...]}; dl=1 asks
     * for the file itself.
     */
    @GET("dongle_data.json")
    Observable<DongleDataBean> requestData(@Query("dl") int dl);
}
