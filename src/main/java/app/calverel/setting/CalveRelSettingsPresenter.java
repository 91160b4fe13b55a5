/*
 * Maps a numeric settings row id to a request on the dash cam client and reports the reply as a
 * toast. For each id, applySetting picks one of five senders. sendPair and sendPairQuiet call
 * setValue with a key and value. sendValue and sendValueQuiet call setNestedValue with the group
 * NORM_REC, a key and a value. sendCommand sends the raw value string. Switch rows turn status
 * into "1"/"0" or "ON"/"OFF", while the other rows forward value unchanged. A reply counts as
 * success only if it contains "Success"; otherwise, and on a request error, the failure callback
 * captured when the request was sent runs.
 */
package app.calverel.setting;

import android.util.Log;

import calverel.modules.common.toast.ToastUtil;
import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;

import com.blackview.calverel.vietmap.R;

/**
 * Turns one settings row into one dash cam request and reports the result as a toast. All requests
 * go through the single CamCommandClient created in the constructor.
 */
public class CalveRelSettingsPresenter {

    /**
     * Created once in the constructor and used by all five senders, so every request from this
     * presenter goes through the same client.
     */
    private CamCommandClient client;

    /**
     * Builds the single client that every later setSetting call uses.
     */
    public CalveRelSettingsPresenter() {
        client = new CamCommandClient();
    }
    /**
     * Runs with onFailure as it currently stands, which outside the five-argument overload is the
     * no-op, so a failure only shows a toast.
     */
    public void setSetting(int viewId, int position, String value, boolean status) {
        applySetting(viewId, position, value, status);
    }

    /** Run by the request being sent when the camera refuses the value or does not answer. */
    private Runnable onFailure = () -> { };

    /**
     * As setSetting; onFailure runs on the main thread when the camera refuses the value or does
     * not answer.
     */
    public void setSetting(int viewId, int position, String value, boolean status, Runnable onFailure) {
        // onFailure holds the caller's callback only while applySetting runs. Each sender copies
        // it into a local variable before its request goes out, so restoring the no-op afterwards
        // does not affect replies that arrive later.
        this.onFailure = onFailure;
        applySetting(viewId, position, value, status);
        // Reset so that a later four-argument call does not pick up this caller's callback.
        this.onFailure = () -> { };
    }

    /**
     * Ids with no case, such as 1023 or 1026, fall to default and send nothing, so no toast
     * appears and onFailure never runs.
     */
    private void applySetting(int viewId, int position, String value, boolean status) {
        switch (viewId){

            // Id 1001 sends value as a whole command string rather than as a key/value pair.
            case 1001:
                sendCommand(value);
                break;

            // NORM_REC rows go through setNestedValue, with NORM_REC as the group and the second
            // argument as the key inside it.
            case 1002:
                sendValueQuiet("NORM_REC","MEDIAMODE",value);
                break;

            case 1003:
                sendValueQuiet("NORM_REC","ENC_PAYLOAD_TYPE",value);
                break;

            // LDC and WDR take the words ON and OFF; the other switch rows in this method send 1
            // or 0.
            case 1004:
                if(status){
                    sendValue("NORM_REC","LDC","ON");
                }else{
                    sendValue("NORM_REC","LDC","OFF");
                }
                break;

            case 1005:
                if(status){
                    sendValue("NORM_REC","WDR","ON");
                }else{
                    sendValue("NORM_REC","WDR","OFF");
                }
                break;
            // OSD is a NORM_REC switch sent as 1 or 0 through the nested form.
            case 1006:
                if(status){
                    sendValue("NORM_REC","OSD","1");
                }else{
                    sendValue("NORM_REC","OSD","0");
                }
                break;

            // Level-type rows like this pass the chosen value text through unchanged.
            case 1007:
                sendPairQuiet("ANTI_FLICKER",value);
                break;

            case 1008:
                if(status){
                    sendPair("PreviewPIP","1");
                }else{
                    sendPair("PreviewPIP","0");
                }
                break;

            case 1010:
                sendPairQuiet("VOLUME",value);
                break;

            // Two row ids drive the same AUDIO key, so either switch sends the identical request.
            case 1009:
            case 1011:
                if(status){
                    sendPair("AUDIO","1");
                }else{
                    sendPair("AUDIO","0");
                }
                break;

            case 1012:
                if(status){
                    sendPair("BOOTSOUND","1");
                }else{
                    sendPair("BOOTSOUND","0");
                }
                break;

            case 1013:
                sendPairQuiet("GSR_SENSITIVITY", value);
                break;
            case 1014:
                // These models take an on/off switch instead of a sensitivity level
                if(AppConstants.deviceModel.contains("HIS83-ZX") || AppConstants.deviceModel.startsWith("LS01-BN03")){
                    // contains matches "HIS83-ZX" anywhere in deviceModel, but startsWith only
                    // matches "LS01-BN03" at the start. So a model named "LS01-BN03A" also takes
                    // this switch branch.
                    if(status){
                        sendPair("GSR_PARKING","1");
                    }else{
                        sendPair("GSR_PARKING","0");
                    }
                }else{
                    // Every other model sends the level text from value as it is.
                    sendPairQuiet("GSR_PARKING", value);
                }
                break;

            case 1015:
                sendValueQuiet("NORM_REC","MD_SENSITIVITY",value);
                break;

            case 1016:
                sendPairQuiet("REC_TYPE",value);
                break;

            case 1017:
                sendPairQuiet("LAPSE_INTERVAL",value);
                break;

            case 1018:
                sendPairQuiet("REC_SPLIT_TIME",value);
                break;

            case 1019:
                sendPairQuiet("USB_MODE",value);
                break;

            case 1020:
                sendPairQuiet("SPEED_UNITS",value);
                break;

            case 1021:
                sendPairQuiet("SCREEN_DORMANT",value);
                break;

            case 1022:
                sendPairQuiet("SYS_DORMANT",value);
                break;

            case 1024:
                sendPairQuiet("TIME_ZONE",value);
                break;

            case 1025:
                sendPairQuiet("LANGUAGE",value);
                break;

            // Time, bitmap and string overlays are separate NORM_REC switches, each sent as 1 or
            // 0.
            case 1034:
                if(status){
                    sendValue("NORM_REC","TimeOSD","1");
                }else{
                    sendValue("NORM_REC","TimeOSD","0");
                }
                break;

            case 1035:
                if(status){
                   sendValue("NORM_REC","BitmapOSD","1");
                }else{
                   sendValue("NORM_REC","BitmapOSD","0");
                }
                break;

            case 1036:
                if(status){
                    sendValue("NORM_REC","StringOSD","1");
                }else{
                    sendValue("NORM_REC","StringOSD","0");
                }
                break;
            // BACK_REC and SpeedOSD are switches sent through the nested sender, which handles
            // replies the same way as sendValue.
            case 1037:
                if(status){
                    sendValueQuiet("NORM_REC","BACK_REC","1");
                }else{
                    sendValueQuiet("NORM_REC","BACK_REC","0");
                }
                break;

            case 1038:
                if(status){
                    sendValueQuiet("NORM_REC","SpeedOSD","1");
                }else{
                    sendValueQuiet("NORM_REC","SpeedOSD","0");
                }
                break;

            case 1039:
                if(status){
                    sendPair("EDGSOUND","1");
                }else{
                    sendPair("EDGSOUND","0");
                }
                break;

            case 1042:
                if(status){
                    sendPair("GPSOSD","1");
                }else{
                    sendPair("GPSOSD","0");
                }
                break;

            case 1043:
                if(status){
                    sendPair("CARNUMOSD","1");
                }else{
                    sendPair("CARNUMOSD","0");
                }
                break;

            // From here, value rows and 1/0 switch rows alternate; the switch rows all use the
            // flat setValue form.
            case 1044:
                sendPairQuiet("ADJUST_GPSSPEED",value);
                break;
            case 1045:
                sendPairQuiet("PARKING_VOLTAGE",value);
                break;
            case 1046:
                sendPairQuiet("PARKING_TIME",value);
                break;
            case 1047:
                if(status){
                    sendPair("STRING_MODE_OSD","1");
                }else{
                    sendPair("STRING_MODE_OSD","0");
                }
                break;

            case 1048:
                if(status){
                    sendPair("STRING_GPS_OSD","1");
                }else{
                    sendPair("STRING_GPS_OSD","0");
                }
                break;
            case 1049:
                if(status){
                    sendPair("STRING_VOLTAGE_OSD","1");
                }else{
                    sendPair("STRING_VOLTAGE_OSD","0");
                }
                break;
            case 1050:
                if(status){
                    sendPair("STRING_TEMPERATURE_OSD","1");
                }else{
                    sendPair("STRING_TEMPERATURE_OSD","0");
                }
                break;
            case 1051:
                sendPairQuiet("SCREEN_DORMANT_TYPE",value);
                break;

            case 1053:
                sendPairQuiet("ADAS",value);
                break;

            case 1056:
                if(status){
                    sendPair("MIRROR","1");
                }else{
                    sendPair("MIRROR","0");
                }
                break;

            case 1057:
                sendPairQuiet("ADAS_SPEED",value);
                break;

            case 1058:
                if(status){
                    sendPair("ADAS_FVSA","1");
                }else{
                    sendPair("ADAS_FVSA","0");
                }
                break;

            case 1059:
                if(status){
                    sendPair("ADAS_FCWS","1");
                }else{
                    sendPair("ADAS_FCWS","0");
                }
                break;

            case 1061:
                if(status){
                    sendPair("ADAS_LDWS","1");
                }else{
                    sendPair("ADAS_LDWS","0");
                }
                break;

            case 1062:
                sendPairQuiet("ADAS_LDWSSENSITIY",value);
                break;

            case 1064:
                if(status){
                    sendPair("STREAMING_REARCAM","1");
                }else{
                    sendPair("STREAMING_REARCAM","0");
                }
                break;
            // Sends value unchanged through sendPair; the chosen text is also written to the debug
            // log with the tag "test".
            case 1065:
                Log.d("test","value "+value);
                sendPair("FATIGUEDR_TIME",value);
                break;

            // FORMAT_ALERT forwards value through sendPair, like the level rows.
            case 1066:
                sendPair("FORMAT_ALERT", value);
                break;

            // Unknown ids are ignored without any toast or failure callback.
            default:
                break;
        }
    }

    /**
     * Copies onFailure into a local variable now, because the field is reset to a no-op as soon as
     * applySetting returns, before any reply can arrive.
     */
    private void sendCommand(String value){
        final Runnable failed = onFailure;
        client.sendCommand(value, new CommandCallback<String>() {
            @Override
            protected void onSuccess(String reply) {
                // This is a substring test, not equality: any reply containing "Success" passes.
                // Anything else, including an empty reply, shows the error text and runs the
                // captured callback.
                if(reply.contains("Success")){
                    ToastUtil.show(CalveRelApplication
                            .getAppContext().getResources().getString(R.string.dash_setting_toast));
                }else{
                    ToastUtil.show(CalveRelApplication
                            .getAppContext().getResources().getString(R.string.dash_setting_error));
                    failed.run();
                }
            }

            // Request errors use showError rather than show, then run the same captured callback.
            @Override
            protected void onError(Throwable e) {
                ToastUtil.showError(CalveRelApplication
                        .getAppContext().getResources().getString(R.string.dash_setting_error));
                failed.run();
            }
        });
    }

    /**
     * Nested form: the group and key are passed separately, for example ("NORM_REC", "LDC", "ON").
     */
    private void sendValue(String type, String id, String value) {
        final Runnable failed = onFailure;
        client.setNestedValue(type,id,value, new CommandCallback<String>() {
            @Override
            protected void onSuccess(String reply) {
                // Success here also means only that the reply text contains "Success".
                if(reply.contains("Success")){
                    ToastUtil.show(CalveRelApplication
                            .getAppContext().getResources().getString(R.string.dash_setting_toast));
                }else{
                    ToastUtil.show(CalveRelApplication
                            .getAppContext().getResources().getString(R.string.dash_setting_error));
                    failed.run();
                }
            }

            @Override
            protected void onError(Throwable e) {
                ToastUtil.showError(CalveRelApplication
                        .getAppContext().getResources().getString(R.string.dash_setting_error));
                failed.run();
            }
        });
    }

    /**
     * Flat form: a single key and its value, for example ("AUDIO", "1").
     */
    private void sendPair(String id, String value) {
        final Runnable failed = onFailure;
        client.setValue(id,value, new CommandCallback<String>() {
            @Override
            protected void onSuccess(String reply) {
                if(reply.contains("Success")){
                    ToastUtil.show(CalveRelApplication
                            .getAppContext().getResources().getString(R.string.dash_setting_toast));
                }else{
                    ToastUtil.show(CalveRelApplication
                            .getAppContext().getResources().getString(R.string.dash_setting_error));
                    failed.run();
                }
            }

            // A failed request toasts the error and runs the callback captured when the request
            // was sent.
            @Override
            protected void onError(Throwable e) {
                ToastUtil.showError(CalveRelApplication
                        .getAppContext().getResources().getString(R.string.dash_setting_error));
                failed.run();
            }
        });
    }

    /**
     * Same setValue request and reply handling as sendPair; applySetting uses it for rows that
     * forward value.
     */
    private void sendPairQuiet(String id, String value){
        final Runnable failed = onFailure;
        client.setValue(id,value, new CommandCallback<String>() {
            @Override
            protected void onSuccess(String reply) {
                if(reply.contains("Success")){
                    ToastUtil.show(CalveRelApplication
                            .getAppContext().getResources().getString(R.string.dash_setting_toast));
                }else{
                    ToastUtil.show(CalveRelApplication
                            .getAppContext().getResources().getString(R.string.dash_setting_error));
                    failed.run();
                }
            }

            @Override
            protected void onError(Throwable e) {
                ToastUtil.showError(CalveRelApplication
                        .getAppContext().getResources().getString(R.string.dash_setting_error));
                failed.run();
            }
        });
    }

    /**
     * Same setNestedValue request and reply handling as sendValue; here the failure callback is
     * also captured before the request is sent.
     */
    private void sendValueQuiet(String type, String id, String value) {
        final Runnable failed = onFailure;
        client.setNestedValue(type,id,value, new CommandCallback<String>() {
            @Override
            protected void onSuccess(String reply) {
                // A reply without "Success" shows the error toast and then runs the captured
                // callback.
                if(reply.contains("Success")){
                    ToastUtil.show(CalveRelApplication
                            .getAppContext().getResources().getString(R.string.dash_setting_toast));
                }else{
                    ToastUtil.show(CalveRelApplication
                            .getAppContext().getResources().getString(R.string.dash_setting_error));
                    failed.run();
                }
            }

            // Request errors use showError and run the captured callback, as in the other senders.
            @Override
            protected void onError(Throwable e) {
                ToastUtil.showError(CalveRelApplication
                        .getAppContext().getResources().getString(R.string.dash_setting_error));
                failed.run();
            }
        });
    }
}
