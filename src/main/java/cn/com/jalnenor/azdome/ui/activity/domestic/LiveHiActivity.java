/*
 * Runs the live preview screen for a Wi-Fi dash camera. An IjkVideoView plays the stream URL
 * passed in the launching intent, and one CamCommandClient sends the commands behind the record,
 * photo, gallery, settings, camera-switch, resolution, microphone and mirror buttons, which all
 * reach the code through onViewClicked. The BaseCompatActivity overrides initView and initData
 * send the first queries (SD card, rear camera, file types, record time, split length, resolution)
 * and build the player. onStart then starts the monitor services, asks for the preview camera and
 * recording state, and calls bindSettings to copy device values into AppConstants.CameraConfig;
 * onResume rebuilds the player that onPause releases. Device socket messages arrive as RxBus code
 * 9002 in rxBusEvent, which turns each event id into a numbered message for ActivityHandler, while
 * isRecording, the two chronometers and the single countdown in timerDisposable carry the
 * recording display.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import calverel.lib.app.camera.api.HiApi;
import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;
import calverel.lib.app.camera.model.wifi.WifiSettingsHolder;
import calverel.lib.app.camera.util.CommandParams;
import calverel.modules.app.core.util.ResponseParser;
import calverel.modules.app.core.util.ResponseUtils;
import calverel.lib.app.ui.popup.ListPopup;
import calverel.lib.app.ui.popup.listener.PopupListener;
import shared.core.library.net.RetrofitFactory;
import shared.core.library.net.RxSchedulerUtils;
import app.common.util.FileUtils;
import calverel.lib.base.util.LogUtils;
import calverel.lib.base.util.PrefsHelper;
import calverel.modules.common.toast.ToastUtil;
import calverel.lib.base.util.ViewAnimator;
import calverel.modules.common.view.dialog.DialogHelper;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.hi.HiSocketMessage;
import cn.com.jalnenor.azdome.model.bean.hi.HiViewModel;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.HiCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.widgets.DialogActivity;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.jalnenor.lddialog.LDDialog;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;

import com.blackview.calverel.vietmap.R;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LiveHiActivity extends BaseCompatActivity implements OnVideoViewStateChangeListener {
    /**
     * Stream URL read from the intent extra in initData. When it is null, startPlayer and the two
     * camera-switch callbacks skip setting the URL.
     */
    private String fileBrowseUrl;
    /**
     * Created in initData. It holds the split length under REC_SPLIT_TIME (read by
     * syncRecordTime), the Domestic flag and one long per edog folder that initData compares with
     * the device's version info.
     */
    private PrefsHelper prefs;
    /**
     * Set from the "previewcamid" key in onStart and passed to Integer.parseInt for switchCamera,
     * so that key must hold a numeric string.
     */
    private String previewCamId;
    /**
     * Current MEDIAMODE value stored by queryCurRes. toggleCamera calls contains on it, so it has
     * to be set before the camera-switch button is used.
     */
    private String curr_res;
    /**
     * Last MIRROR value read by queryMirror. The mirror button sends "0" when this is "1" and
     * sends "1" for any other value, including null.
     */
    private String mMirrorState;
    private Disposable timerDisposable;
    private HiViewModel hiViewModel;
    /**
     * Firmware "softversion" read in onStart. The mirror button compares it with one fixed version
     * string to choose a local mirror flip over a device command.
     */
    private String version;
    AppBarLayout app_bar;
    /**
     * ActivityHandler created in initData. It is tied to the looper of the thread running
     * initData, and rxBusEvent posts numbered messages to it so UI changes run on that looper.
     */
    Handler uiHandler;
    FrameLayout frameLayout;
    GifImageView gifImageView;
    ImageView ijk_img_sd;
    TextImageView ijk_img_sd_no;
    TextImageView ijk_record;
    TextImageView ijk_voice;
    LinearLayout linear_rec;
    LinearLayout liveSnapshot;
    ConstraintLayout mFunction;
    LinearLayout mLinearBottom;
    LinearLayout mLinearHead;
    LinearLayout mLive;
    TextImageView mLiveRecordH;
    Chronometer mLiveVideoTimeH;
    ImageView mMicImage;
    LinearLayout mMic_pic;
    ImageView mMirror;
    CardView mPicInPic;
    ImageView mProgress;
    TextView mResolutionText;
    CardView mSwitch;
    /**
     * mTimer and mLiveVideoTimeH are set, started and stopped together by setRecordTime and
     * resetTimers, so both always show the same elapsed time.
     */
    Chronometer mTimer;
    TextImageView mTvLiveText;
    TextImageView mTvModel;
    TextImageView tvRes;
    TextImageView tvSnapshot;
    IjkVideoView video_view;
    /**
     * True while the screen is portrait. toggleOrientation flips it after adjusting the bars, so
     * setTopBarVisible and setBottomVisible see the orientation being left when they check it.
     */
    private boolean isVertical = true;
    /**
     * Portrait height of frameLayout taken in initView and restored when going back to portrait. A
     * value of 0 skips the restore.
     */
    private int frameLayoutRelHeight = 0;
    private CamCommandClient camClient = new CamCommandClient();
    /**
     * Starts as ten null entries and is replaced by the split capability list in queryCurRes.
     * showResolutionDialog shows it, and openSettings shares the same array with
     * CameraConfig.resolutionList.
     */
    private String[] resolutionlist = new String[10];
    protected int DELAY_RECORD = 1;
    /**
     * Passed to setMirrorRotation and then inverted on each rear-camera report in toggleCamera and
     * on each local mirror tap, so successive calls alternate the mirrored state.
     */
    private boolean isMirror = true;
    /**
     * Gate for takePic. It is false while a photo trigger is in flight and reopens on the reply,
     * on error, or one second after a failed capture.
     */
    private boolean mScreenshot = true;
    /**
     * Allows one extra video_view.refresh on the first player error. It is cleared on that error
     * and just before opening the settings screen.
     */
    private boolean needReplay = true;
    /**
     * Makes initPlayer add this activity as a state listener only on its first call, although
     * initPlayer runs again from onResume and after each player error.
     */
    private boolean mListen = true;
    /**
     * Starts true and is overwritten from "brecing" replies, socket events and setRecordState
     * outcomes. It decides whether the record button sends start or stop and whether the
     * resolution dialog opens.
     */
    private boolean isRecording = true;
    private boolean barOff = false;
    /**
     * Whether the overlay controls are visible. toggleControls reads and flips it on each tap on
     * the video frame.
     */
    private boolean controlsShown = true;
    /**
     * Set from the BLACK_VIEW query. While true, toggleCamera shows the no-rear-camera tip and
     * sends nothing.
     */
    private boolean rearCameraOff = false;
    private boolean isOnclick = false;
    /**
     * False from initView until the first STATE_PLAYING, so the loading dialog opened in initView
     * is dismissed by playback only once.
     */
    private boolean playbackShown = false;
    /**
     * True means device audio is on. The hiViewModel observer keeps it equal to the LiveData
     * value, and toggleMic reads it to decide which AUDIO value to send.
     */
    private boolean mMic = true;
    /**
     * Split segment length in seconds (60, 180 or 300) from REC_SPLIT_TIME. It stays 0 until the
     * reply arrives, and refreshTime reschedules full segments of this length only when it is
     * above 0.
     */
    private int recDiffTime = 0;
    /**
     * Last recordTimeCouter read by toggleOrientation. It is reused to set the chronometers in the
     * orientation that is being shown.
     */
    private int recordSecond = 0;
    /**
     * Position of the current resolution in resolutionlist. queryCurRes updates it on an exact
     * match and setResolution updates it after a successful set; the popup uses it to highlight
     * and to skip re-selection.
     */
    private int resolutionIndex = 0;
    /**
     * Positions in the three concatenated response streams of bindSettings. settings_counter is
     * also reset and used by openSettings.
     */
    private int modelButtonCounter = 0;
    private int settings_counter = 0;
    private int modelMenu_counter = 0;

    /**
     * Puts the record controls in the not-recording state: hides the record row, shows start icons
     * and text, zeroes and stops both chronometers and ends the countdown. It runs on stop, when
     * there is no card or the card is not ready, on a motion state other than "1", and when
     * switching to landscape.
     */
    private void resetRecordingUi() {
        linear_rec.setVisibility(View.GONE);
        ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
        mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
        ijk_record.setText(R.string.live_video_start);
        resetTimers();
        // refreshTime keeps a single countdown, the one held here.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * Both record buttons always get the stop icon. The row is shown when isRecording is true, or
     * in portrait otherwise, and the stop text is set only when isRecording and
     * AppConstants.recording are both true. Example: isRecording false in landscape leaves the row
     * as it was but still changes the icons.
     */
    private void showRecordingUi() {
        if (isRecording) {
            if (AppConstants.recording) {
                ijk_record.setText(R.string.live_video_stop);
            }
            linear_rec.setVisibility(View.VISIBLE);
        } else if (isVertical) {
            linear_rec.setVisibility(View.VISIBLE);
        }
        ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
        mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
    }

    /**
     * TipDialog.dismiss() is the call used throughout this screen to close the wait dialogs opened
     * by showWaitDialog as well as tips.
     */
    final void dismissStopWaitDialog() {
        LogUtils.debug("-----", "通用StopWaitDialog()执行了");
        TipDialog.dismiss();
    }

    private void toggleOrientation() {
        //isVertical为竖屏
        if (isRecording) {
            // The running countdown is ended before the record time is asked for again, because
            // the reply starts a new one. Example: recDiffTime 180 and recordTimeCouter 50 set
            // both chronometers to 00:50 and count down the remaining 130 s.
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            // The orientation change below does not wait for this reply. recordSecond may still
            // hold the previous reading when the branches below use it.
            camClient.getRecordTime(new CommandCallback<String>() {
                @Override
                protected void onSuccess(final String value) {
                    Map<String, String> dates = new TreeMap<>();
                    ResponseParser.parse(value, dates);
                    recordSecond = Integer.parseInt(Objects.requireNonNull(dates.get("recordTimeCouter")));
                    setRecordTime(recordSecond);
                    refreshTime(recDiffTime - recordSecond);
                }

                @Override
                protected void onError(final Throwable throwable) {
                }
            });
        }

        // Going to landscape: fullscreen, sensor landscape, and the video frame fills the window.
        if (isVertical) { //当前为竖屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // isVertical is still true here, so setTopBarVisible also hides the record row.
            // resetRecordingUi then stops the chronometers, and a record-time reply that arrives
            // later starts them again.
            setTopBarVisible(View.GONE);
            setBottomVisible(View.VISIBLE);
            resetRecordingUi();
            if (isRecording) {
                mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
                //刷新横屏时间
                setRecordTime(recordSecond);
            } else {
                mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
            }
            isVertical = !isVertical;
        } else { //当前为横屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // frameLayoutRelHeight is 0 only if initView read a height of 0. In that case the
            // frame keeps its landscape size.
            if (frameLayoutRelHeight != 0) {
                frameLayout.getLayoutParams().height = frameLayoutRelHeight;
                frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            setTopBarVisible(View.VISIBLE);
            // isVertical is false at this point, so setBottomVisible leaves the record row alone
            // and showRecordingUi decides whether it appears.
            setBottomVisible(View.GONE);
            showRecordingUi();
            if (isRecording) {
                ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
                //刷新竖屏时间
                setRecordTime(recordSecond);
            } else {
                ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
            }
            isVertical = true;
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and OK finishes the activity.
     * ActivityHandler shows it for code 16 (STATEMNG_SD_AVAILABLE).
     */
    private void showNoCardDialog() {
        MessageDialog messageDialog = MessageDialog.show(this, R.string.album_note, R.string.live_no_tf);
        messageDialog.setOnOkButtonClickListener((dialog, view) -> {
            finish();
            return false;
        });
        messageDialog.setCancelable(false);
    }

    /**
     * Reads the current MEDIAMODE, then the capability list, and updates both resolution labels
     * and resolutionIndex. The two requests are chained so that curr_res is set before the list
     * is compared with it.
     */
    private void queryCurRes() {
        camClient.getParam("NORM_REC", "MEDIAMODE", new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                LogUtils.info("ltnq 获取当前分辨率", ResponseUtils.extractValue(value));
                curr_res = ResponseUtils.extractValue(value);
                camClient.getCapability("NORM_REC", "MEDIAMODE", new CommandCallback<String>() {
                    @Override
                    protected void onSuccess(String value) {
                        Map<String, String> dates = new TreeMap<>();
                        ResponseParser.parse(value, dates);
                        LogUtils.info("ltnq 获取ALL分辨率", dates.get("capability"));
                        // A capability reply of exactly "1080P30" means a single choice.
                        // fixed1080p is set so showResolutionDialog shows a one-item list, and
                        // resolutionlist is left untouched.
                        if (Objects.equals(dates.get("capability"), "1080P30")) {
                            AppConstants.fixed1080p = true;
                            mResolutionText.setText(dates.get("capability"));
                            tvRes.setText(dates.get("capability"));
                        } else {
                            resolutionlist = null;
                            // The capability string is split on commas. Example:
                            // "2160P30,1440P30,1080P30" with curr_res "1440P30" gives
                            // resolutionIndex 1 and both labels "1440P30".
                            resolutionlist = Objects.requireNonNull(dates.get("capability")).split(",");
                            for (int i = 0; i < resolutionlist.length; i++) {
                                // resolutionIndex only moves on an exact match. If curr_res is
                                // not in the list, the index and labels keep their previous
                                // values.
                                if (resolutionlist[i].equals(curr_res)) {
                                    resolutionIndex = i;
                                    // For device names with this prefix, the "2160P30" value is
                                    // shown with the display label "4K UHD" instead of the raw
                                    // value.
                                    if (AppConstants.deviceName.startsWith("KPT")) {
                                        if (resolutionlist[i].equals("2160P30")) {
                                            mResolutionText.setText("4K UHD");
                                            tvRes.setText("4K UHD");
                                        } else {
                                            mResolutionText.setText(resolutionlist[i]);
                                            tvRes.setText(resolutionlist[i]);
                                        }
                                    } else {
                                        mResolutionText.setText(resolutionlist[i]);
                                        tvRes.setText(resolutionlist[i]);
                                    }
                                }
                            }
                            // After the match loop, the first entry (whatever its value) is
                            // replaced with the display label. showResolutionDialog maps that
                            // label back to "2160P30" before sending it.
                            if (AppConstants.deviceName.startsWith("KPT")) {
                                resolutionlist[0] = "4K UHD";
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable) {
                    }
                });
            }

            @Override
            protected void onError(Throwable throwable) {
            }
        });
    }

    /**
     * Stores the device's MIRROR value. It runs from initView and again after every successful
     * MIRROR set, so the next tap sends the opposite value.
     */
    private void queryMirror() {
        camClient.getValue("MIRROR", new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                Log.d("ltnq", value);
                mMirrorState = ResponseUtils.extractValue(value);
            }

            @Override
            protected void onError(Throwable throwable) {
            }
        });
    }

    /**
     * Sends "unregister" with the phone's local IP. Only on success is RxBus code 10008 posted
     * with 6, and both outcomes end in exitActivity, which stops WiFiMonitorService and finishes.
     */
    private void requestExit() {
        camClient.executeWithKey("unregister", AppConstants.localIp, new CommandCallback<String>() {
            @Override
            protected void onSuccess(final String value) {
                RxBus.getInstance().post(10008, Integer.valueOf(6));
                exitActivity();
            }

            @Override
            protected void onError(final Throwable throwable) {
                exitActivity();
            }
        });
    }

    /**
     * Runs from ActivityHandler code 7 when the rear camera plug changes. The front-camera icon is
     * set at once, before the reply, and the reply enables or disables picture-in-picture.
     */
    private void refreshRearCameraState() {
        showWaitDialog(getResources().getString(R.string.note_rear_camera));
        camClient.getParam("NORM_REC", "BLACK_VIEW", new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                Map<String, String> dates = new TreeMap<>();
                ResponseParser.parse(value, dates);
                // A BLACK_VIEW value of "OFF" marks the rear camera absent, clears fixed1080p and
                // greys the camera label. Any other value, or a missing key, re-enables it.
                if (Objects.equals(dates.get("value"), "OFF")) {
                    AppConstants.fixed1080p = false;
                    rearCameraOff = true;
                    mPicInPic.setEnabled(false);
                    mTvLiveText.setTextColor(getResources().getColor(R.color.mask_color));
                } else {
                    mPicInPic.setEnabled(true);
                    mTvLiveText.setTextColor(getResources().getColor(R.color.black));
                    rearCameraOff = false;
                }
                TipDialog.dismiss();
            }

            @Override
            protected void onError(Throwable throwable) {
                TipDialog.dismiss();
            }
        });
        mTvLiveText.setDrawableTop(mTvLiveText, R.mipmap.domestic_live_camera_f);
    }

    /**
     * 触发拍照
     */
    private void takePic() {
        // For this one device name a photo is refused with a not-supported tip and no command is
        // sent.
        if ("VIETMAP_R99".equals(AppConstants.deviceName)) {
            showTopTip(getResources().getString(R.string.note_not_support), TipDialog.TYPE.ERROR);
            return;
        }
        // With no ready card the tap does nothing and shows no message.
        if (AppConstants.sdCardReady) {
            if (mScreenshot) {
                mScreenshot = false;
                showWaitDialog(getResources().getString(R.string.main_loading));
                camClient.execute("trigger", new CommandCallback<String>() {
                    @Override
                    protected void onSuccess(String value) {
                        // Success is decided by the reply containing "Success". Only that path
                        // reopens mScreenshot at once.
                        if (value.contains("Success")) {
                            showTopTip(getResources().getString(R.string.live_captured), TipDialog.TYPE.SUCCESS);
                            mScreenshot = true;
                        } else {
                            showTopTip(getResources().getString(R.string.live_capture_failed), TipDialog.TYPE.ERROR);
                            // After a failed capture a one-shot timer fires after 1 second and its
                            // onComplete closes the dialog and reopens mScreenshot, so another
                            // trigger can be sent only after that second.
                            Observable.interval(1L, TimeUnit.SECONDS)
                                    .take(1L)
                                    .map(aLong -> DELAY_RECORD - aLong)
                                    .compose(RxSchedulerUtils.applySchedulers())
                                    .subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onNext(Long item) {
                                        }

                                        @Override
                                        public void onError(Throwable ex) {
                                        }

                                        @Override
                                        public void onComplete() {
                                            dismissStopWaitDialog();
                                            mScreenshot = true;
                                        }
                                    });
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable) {
                        LogUtils.info("ltnq throwable", String.valueOf(throwable));
                        dismissStopWaitDialog();
                        mScreenshot = true;
                        if (throwable instanceof SocketTimeoutException) {
                            ToastUtil.showLongSafe(R.string.dash_hi_setting_response);
                        } else {
                            ToastUtil.showShortSafe(R.string.dash_setting_error);
                        }
                    }
                });
            } else {
                // Reached only while a trigger is still pending. The tap shows the too-fast
                // warning and reopens the gate, so the next tap sends a new trigger even if the
                // first has not answered.
                mScreenshot = true;
                showTopTip(getResources().getString(R.string.dash_hi_setting_fast), TipDialog.TYPE.WARNING);
            }
        }
    }

    private void toGallery() {
        //判断是否是横屏，若为横屏则变竖屏
        if (!isVertical) {
            toggleOrientation();
        }
        if (AppConstants.deviceName != null) {
            // "0" means no card, "1" a usable card, and "2" to "4" a card problem. Other values do
            // nothing.
            switch (AppConstants.sdCardStatus) {
                case "0":
                    showTopTip(getResources().getString(R.string.live_no_tf), TipDialog.TYPE.WARNING);
                    break;
                case "1":
                    showWaitDialog(getResources().getString(R.string.main_loading));
                    // Devices without these two name prefixes get an unconditional "stop". Devices
                    // with them check the record status first and send "stop" only if "brecing" is
                    // "true".
                    if (!AppConstants.deviceName.startsWith("V380") && !AppConstants.deviceName.startsWith("KPT")) {
                        camClient.execute("stop", new CommandCallback<String>() {
                            @Override
                            protected void onSuccess(final String value) {
                                // For models that isHiModel accepts, APP_SET_PAGE is set to "1"
                                // and the photo screen opens directly. Other models go through
                                // enterPlayback, which first enters the PLAYBACK page.
                                if (ResponseUtils.isHiModel(AppConstants.deviceName)) {
                                    camClient.setValue("APP_SET_PAGE", "1", new CommandCallback<String>() {
                                        @Override
                                        protected void onSuccess(final String value) {
                                            dismissStopWaitDialog();
                                            //跳转到回放页面
                                            openActivity(HiCameraPhotosActivity.class);
                                            finish();
                                            //跳转到回放界面的动画
                                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                        }

                                        @Override
                                        protected void onError(Throwable throwable) {
                                            showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                                        }
                                    });
                                } else {
                                    enterPlayback();
                                }
                            }

                            @Override
                            protected void onError(Throwable throwable) {
                                dismissStopWaitDialog();
                                if (throwable instanceof SocketTimeoutException) {
                                    showTopTip(getResources().getString(R.string.dash_hi_setting_response), TipDialog.TYPE.WARNING);
                                } else {
                                    showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                                }
                            }
                        });
                    } else {
                        camClient.getRecordStatus(new CommandCallback<String>() {
                            @Override
                            protected void onSuccess(String value) {
                                Map<String, String> dates = new TreeMap<>();
                                ResponseParser.parse(value, dates);
                                if (Objects.equals(dates.get("brecing"), "true")) {
                                    camClient.execute("stop", new CommandCallback<String>() {
                                        @Override
                                        protected void onSuccess(String value) {
                                            // Continues only when the stop reply contains
                                            // "Success". Otherwise the wait dialog closes with an
                                            // error and the screen does not change.
                                            if (value.contains("Success")) {
                                                if (ResponseUtils.isHiModel(AppConstants.deviceName)) {
                                                    camClient.setValue("APP_SET_PAGE", "1", new CommandCallback<String>() {
                                                        @Override
                                                        protected void onSuccess(final String value) {
                                                            dismissStopWaitDialog();
                                                            //跳转到回放页面
                                                            openActivity(HiCameraPhotosActivity.class);
                                                            finish();
                                                            //跳转到回放界面的动画
                                                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                                        }

                                                        @Override
                                                        protected void onError(Throwable throwable) {
                                                            showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                                                        }
                                                    });
                                                } else {
                                                    enterPlayback();
                                                }
                                            } else {
                                                dismissStopWaitDialog();
                                                showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                                            }
                                        }

                                        @Override
                                        protected void onError(Throwable throwable) {
                                            dismissStopWaitDialog();
                                            showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                                        }
                                    });
                                } else if (ResponseUtils.isHiModel(AppConstants.deviceName)) {
                                    camClient.setValue("APP_SET_PAGE", "1", new CommandCallback<String>() {
                                        @Override
                                        protected void onSuccess(final String value) {
                                            dismissStopWaitDialog();
                                            //跳转到回放页面
                                            openActivity(HiCameraPhotosActivity.class);
                                            finish();
                                            //跳转到回放界面的动画
                                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                        }

                                        @Override
                                        protected void onError(Throwable throwable) {
                                            showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                                        }
                                    });
                                } else {
                                    enterPlayback();
                                }
                            }

                            @Override
                            protected void onError(Throwable throwable) {
                                dismissStopWaitDialog();
                                showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                            }
                        });
                    }
                    break;
                case "2":
                case "3":
                case "4":
                    showTopTip(getResources().getString(R.string.note_f_tf_card), TipDialog.TYPE.WARNING);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both requests must succeed before the photo screen opens and this activity finishes. A
     * failure in the second step closes the loading through DialogHelper.dismissLoading rather
     * than TipDialog.
     */
    private void enterPlayback() {
        camClient.enterPage("PLAYBACK", new CommandCallback<String>() {
            @Override
            protected void onSuccess(final String value) {
                camClient.setValue("APP_SET_PAGE", "1", new CommandCallback<String>() {
                    @Override
                    protected void onSuccess(final String value) {
                        dismissStopWaitDialog();
                        openActivity(HiCameraPhotosActivity.class);
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                    }

                    @Override
                    protected void onError(Throwable throwable) {
                        ToastUtil.showShortSafe(R.string.dash_setting_error);
                        DialogHelper.dismissLoading();
                    }
                });
            }

            @Override
            protected void onError(final Throwable throwable) {
                dismissStopWaitDialog();
                ToastUtil.showShortSafe(R.string.dash_setting_error);
            }
        });
    }

    private void toggleCamera() {
        LogUtils.info("ltnq", AppConstants.deviceModel);
        // isOnclick is never set to true in this class, so this branch always runs.
        if (!isOnclick) {
            showWaitDialog(getResources().getString(R.string.main_loading));
            if (!rearCameraOff) {
                // For one device model at one resolution, a warning toast is shown, but the switch
                // still goes ahead.
                if (AppConstants.deviceModel.contains("LS01-M6") && curr_res.contains("1080P60")) {
                    ToastUtil.showLongSafe(R.string.live_recording_m6);
                }
                camClient.getCameraStatus(new CommandCallback<String>() {
                    @Override
                    protected void onSuccess(String value) {
                        if (value.contains("Success")) {
                            Map<String, String> dates = new TreeMap<>();
                            ResponseParser.parse(value, dates);
                            // fixed1080p is true only when the reported camera is "1". The same
                            // reported number is then passed unchanged to switchCamera.
                            AppConstants.fixed1080p = Objects.equals(dates.get("camera"), "1");
                            // Camera "0" shows the front icon and unmirrors the video. Any other
                            // value shows the rear icon and applies the alternating mirror flag.
                            if (dates.get("camera").equals("0")) {
                                video_view.setMirrorRotation(false);
                                isMirror = true;
                                mTvLiveText.setDrawableTop(mTvLiveText, R.mipmap.domestic_live_camera_f);
                                mMirror.setVisibility(AppConstants.deviceName.startsWith("Vietmap_KC01") ? View.GONE : View.GONE);
                            } else {
                                video_view.setMirrorRotation(isMirror);
                                isMirror = !isMirror;
                                mTvLiveText.setDrawableTop(mTvLiveText, R.mipmap.domestic_live_camera_r);
                                mMirror.setVisibility(AppConstants.deviceName.startsWith("Vietmap_KC01") ? View.VISIBLE : View.GONE);
                            }
                            camClient.switchCamera(Integer.parseInt(Objects.requireNonNull(dates.get("camera"))), new CommandCallback<String>() {
                                @Override
                                protected void onSuccess(String value) {
                                    // The stream URL is set again after the switch, and for one
                                    // device name the player is also refreshed behind the spinner.
                                    // queryCurRes then reloads the resolution labels and list.
                                    if (null != fileBrowseUrl) {
                                        video_view.setUrl(fileBrowseUrl);
                                    }
                                    if (AppConstants.deviceName.startsWith("Vietmap_KC01")) {
                                        showProgress();
                                        video_view.refresh();
                                    }
                                    dismissStopWaitDialog();
                                    queryCurRes();
                                }

                                @Override
                                protected void onError(Throwable throwable) {
                                    dismissStopWaitDialog();
                                }
                            });
                        } else {
                            dismissStopWaitDialog();
                            showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable) {
                        dismissStopWaitDialog();
                    }
                });
            } else {
                dismissStopWaitDialog();
                showTopTip(getResources().getString(R.string.live_no_rear), TipDialog.TYPE.WARNING);
            }
        } else {
            showTopTip(getResources().getString(R.string.live_urgent_now), TipDialog.TYPE.WARNING);
        }
    }

    /**
     * Called from initView and from ActivityHandler codes 3 and 6. It reloads the resolution
     * labels and sets the chronometers to the device's current record time.
     */
    private void syncRecordTime() {
        queryCurRes();
        camClient.getRecordTime(new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                Map<String, String> dates = new TreeMap<>();
                ResponseParser.parse(value, dates);
                int recordTime = Integer.parseInt(Objects.requireNonNull(dates.get("recordTimeCouter")));
                setRecordTime(recordTime);
                // Uses the split length stored in prefs by initData, because recDiffTime may not
                // be set yet. Example: "180" stored and 40 s recorded gives 140 s. With no split
                // length stored the count is negative, and refreshTime schedules nothing.
                refreshTime(Integer.parseInt(prefs.getString("REC_SPLIT_TIME", "0")) - recordTime);
            }

            @Override
            protected void onError(Throwable throwable) {
            }
        });
    }

    /**
     * Both services start on every onStart. stopApService stops only WiFiMonitorService when the
     * screen exits.
     */
    private void startMonitorServices() {
        Intent wiFiMonitorService = new Intent(this, WiFiMonitorService.class);
        wiFiMonitorService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(wiFiMonitorService);
        Intent messageService = new Intent(this, MessageService.class);
        messageService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(messageService);
    }

    /**
     * 点击画面显示或隐藏控制栏
     */
    private void toggleControls() {
        // Portrait fades only the mLive row.
        // Landscape slides the head and mic rows out and fades the bottom row, all over 300 ms.
        if (isVertical) {
            if (controlsShown) {
                ViewAnimator.getInstance().fadeOut(mLive, 300L);
                // controlsShown is true in this branch, so the flip always makes it false.
                controlsShown = !controlsShown;
            } else {
                ViewAnimator.getInstance().fadeIn(mLive, 300L);
                controlsShown = true;
            }
        } else if (controlsShown) {
            ViewAnimator.getInstance().hideToBottom(mMic_pic, 300L);
            ViewAnimator.getInstance().hideToTop(mLinearHead, 300L);
            ViewAnimator.getInstance().fadeOut(mLinearBottom, 300L);
            controlsShown = !controlsShown;
        } else {
            ViewAnimator.getInstance().showFromBottom(mMic_pic, 300L);
            ViewAnimator.getInstance().showFromTop(mLinearHead, 300L);
            ViewAnimator.getInstance().fadeIn(mLinearBottom, 300L);
            controlsShown = true;
        }
    }

    /**
     * When fixed1080p is false the popup lists resolutionlist and sends the chosen value. When it
     * is true the popup shows only "1080P30" and its click handler does nothing.
     */
    private void showResolutionDialog() {
        if (!AppConstants.fixed1080p) {
            tvRes.setArrowState(getApplicationContext(), tvRes, true);
            ListPopup.PopupBuilder builder = new ListPopup.PopupBuilder(this);
            builder.setListener(new PopupListener() {
                @Override
                public void onDismiss() {
                    tvRes.setArrowState(getApplicationContext(), tvRes, false);
                }

                @Override
                public void onShow() {
                }
            });
            builder.setWidth(600);
            builder.setHeight(580);
            // Picking the entry that is already current returns before any wait dialog or request.
            builder.setItems(resolutionlist, resolutionIndex, R.color.ic_connection_cam, (position, title) -> {
                if (resolutionIndex == position) {
                    return;
                }
                showWaitDialog(getResources().getString(R.string.settings_in_settings));
                if (AppConstants.deviceName.startsWith("KPT")) {
                    // The display label "4K UHD" is sent as "2160P30". Every other entry is sent
                    // as shown.
                    if (resolutionlist[position].equals("4K UHD")) {
                        setResolution(position, "2160P30");
                    } else {
                        setResolution(position, resolutionlist[position]);
                    }
                } else {
                    setResolution(position, resolutionlist[position]);
                }
            }).show();
        } else {
            tvRes.setArrowState(getApplicationContext(), tvRes, true);
            ListPopup.PopupBuilder builder = new ListPopup.PopupBuilder(this);
            builder.setListener(new PopupListener() {
                @Override
                public void onDismiss() {
                    tvRes.setArrowState(getApplicationContext(), tvRes, false);
                }

                @Override
                public void onShow() {
                }
            });
            builder.setWidth(600);
            builder.setHeight(580);
            builder.setItems(new String[]{"1080P30"}, 0, R.color.ic_connection_cam, (position, title) -> {
            }).show();
        }
    }

    /**
     * mMic true means audio is on, so a tap sends AUDIO=0. The icons change before the reply.
     * Success flips mMic, and a failure or error puts mMic and the icons (through hiViewModel)
     * back to the state from before the tap.
     */
    private void toggleMic() {
        showWaitDialog(getResources().getString(R.string.main_loading));
        if (mMic) {
            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_off_r);
            mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_off_w));
            // AUDIO "0" is sent because mMic is true. A "Success" reply also sets
            // CameraConfig.micMuted so the stored setting matches.
            camClient.setValue("AUDIO", "0", new CommandCallback<String>() {
                @Override
                protected void onSuccess(String value) {
                    dismissStopWaitDialog();
                    if (value.contains("Success")) {
                        ijk_record.setSelected(true);
                        AppConstants.CameraConfig.micMuted = true;
                        mMic = !mMic;
                    } else {
                        hiViewModel.getCurrent().setValue(true);
                        showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                        ToastUtil.showShortSafe(R.string.dash_setting_error);
                    }
                }

                @Override
                protected void onError(Throwable throwable) {
                    dismissStopWaitDialog();
                    hiViewModel.getCurrent().setValue(true);
                    ToastUtil.showShortSafe(R.string.dash_setting_error);
                }
            });
        } else {
            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_on_r);
            mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_on_w));
            // AUDIO "1" turns audio back on. A "Success" reply sets mMic true directly, while the
            // observer later sees the LiveData only on failure.
            camClient.setValue("AUDIO", "1", new CommandCallback<String>() {
                @Override
                protected void onSuccess(String value) {
                    dismissStopWaitDialog();
                    if (value.contains("Success")) {
                        ijk_record.setSelected(false);
                        AppConstants.CameraConfig.micMuted = false;
                        mMic = true;
                    } else {
                        hiViewModel.getCurrent().setValue(false);
                        showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                        ToastUtil.showShortText(getResources().getString(R.string.dash_setting_error));
                    }
                }

                @Override
                protected void onError(Throwable throwable) {
                    dismissStopWaitDialog();
                    hiViewModel.getCurrent().setValue(false);
                    ToastUtil.showShortSafe(R.string.dash_setting_error);
                }
            });
        }
    }

    /**
     * 开始与停止录制
     */
    private void startRecord() {
        // onViewClicked calls this after refreshing isRecording from "brecing", or with the last
        // known value when the status query fails. The card status decides whether anything is
        // sent.
        switch (AppConstants.sdCardStatus) {
            case "0":
                showTopTip(getResources().getString(R.string.live_no_tf), TipDialog.TYPE.WARNING);
                break;
            case "1":
                showWaitDialog(getResources().getString(R.string.main_loading));
                if (isRecording) {
                    setRecordState("stop");
                } else {
                    setRecordState("start");
                }
                break;
            case "2":
            case "3":
            case "4":
                showTopTip(getResources().getString(R.string.note_f_tf_card), TipDialog.TYPE.WARNING);
                break;
            default:
                break;
        }
    }

    private void startPlayer() {
        if (null != fileBrowseUrl) {
            video_view.setUrl(fileBrowseUrl);
            video_view.start();
            video_view.setScreenScale(3);
        }
    }

    private void exitActivity() {
        stopApService();
        finish();
    }

    //停止服务
    private void stopApService() {
        stopService(new Intent(this, WiFiMonitorService.class));
    }

    /**
     * 重置定时器
     */
    private void resetTimers() {
        // Resetting the base to now before stopping makes both chronometers show 00:00.
        mTimer.setBase(SystemClock.elapsedRealtime());
        mTimer.stop();
        mLiveVideoTimeH.setBase(SystemClock.elapsedRealtime());
        mLiveVideoTimeH.stop();
    }

    @Override
    protected void initData() {
        super.initData();
        // This registration lets rxBusEvent receive code 9002 messages. onDestroy unregisters it.
        RxBus.getInstance().register(this);
        uiHandler = new ActivityHandler(this);
        prefs = new PrefsHelper(CalveRelApplication.getAppContext(), true);
        LogUtils.info("ltnq ssid", AppConstants.deviceName);
        Log.d("test", "ssid " + AppConstants.deviceName);
        // Only these three device names check for a stored edog data file. The folder name under
        // FileUtils.ROOT_PATH is chosen from the device name.
        if (AppConstants.deviceName.contains("Vietmap_G40") || AppConstants.deviceName.contains("VIETMAP_R99")
                || AppConstants.deviceName.contains("Vietmap_KC01")) {
            String edog_dir = "G40";
            if ("VIETMAP_R99".equals(AppConstants.deviceName)) {
                edog_dir = "R99";
            } else if ("Vietmap_KC01".equals(AppConstants.deviceName)) {
                edog_dir = "KC01";
            }
            if (FileUtils.fileExists(FileUtils.ROOT_PATH + "/" + edog_dir + "/edog_data.txt")) {
                camClient.getValue("EDOG_VERSION_INFO", new CommandCallback<String>() {
                    @Override
                    protected void onSuccess(String value) {
                        Log.d("test", "电子狗数据 sss " + value);
                        String edogFolder = "G40";
                        if ("VIETMAP_R99".equals(AppConstants.deviceName)) {
                            edogFolder = "R99";
                        } else if ("Vietmap_KC01".equals(AppConstants.deviceName)) {
                            edogFolder = "KC01";
                        }
                        // An upload is offered when the stored long for the folder is neither the
                        // default 1 nor 0, and the device reports "no data" or a smaller number.
                        // Example: stored 5 and device "3" shows the dialog; device "7" does not.
                        if (prefs.getLong(edogFolder + "L", 1L) != 1L && prefs.getLong(edogFolder + "L", 1L) != 0L
                                && (ResponseUtils.extractValue(value).equals("no data")
                                || prefs.getLong(edogFolder + "L", 1L) > Long.parseLong(ResponseUtils.extractValue(value).trim()))) {
                            showEdogUpdateDialog(edogFolder);
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable) {
                        Log.d("test", "电子狗数据 eee " + throwable.toString());
                    }
                });
            }
        }
        // Values 1 or 2 set AppConstants.isDomestic to true. Other values leave it as it was,
        // without setting it false.
        int isDomestic = prefs.getInt("Domestic", 0);
        if (isDomestic == 1 || isDomestic == 2) {
            AppConstants.isDomestic = true;
        }

        fileBrowseUrl = getIntent().getStringExtra("arg_key_file_browse_url");

        // The player is built here and again in every onResume, because onPause releases it.
        initPlayer();
        camClient.getValue("REC_SPLIT_TIME", new CommandCallback<String>() {
            @Override
            protected void onSuccess(final String value) {
                // "1MIN", "3MIN(S)" and "5MIN(S)" become 60, 180 and 300 seconds in both
                // recDiffTime and prefs. Other replies leave recDiffTime at 0 and prefs holding
                // any earlier value.
                switch (ResponseUtils.extractValue(value)) {
                    case "1MIN":
                        recDiffTime = 60;
                        prefs.putString("REC_SPLIT_TIME", "60");
                        break;
                    case "3MINS":
                    case "3MIN":
                        recDiffTime = 180;
                        prefs.putString("REC_SPLIT_TIME", "180");
                        break;
                    case "5MINS":
                    case "5MIN":
                        recDiffTime = 300;
                        prefs.putString("REC_SPLIT_TIME", "300");
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onError(final Throwable throwable) {
            }
        });
        // The resolution labels are loaded here, and queryCurRes runs again after each camera
        // switch and record-time sync.
        queryCurRes();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_connection_cam)
                .init();
    }

    /**
     * 隐藏进度圈
     */
    protected void hideProgress() {
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 显示进度圈
     */
    protected void showProgress() {
        if (mProgress.getVisibility() != View.VISIBLE) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call builds a new IjkPlayer with AppConstants.videoConfig, so it can follow a release
     * in onPause or after an error.
     */
    protected void initPlayer() {
        showProgress();
        IjkPlayer ijkPlayer = new IjkPlayer(this);
        ijkPlayer.setVideoConfiguration(AppConstants.videoConfig);
        video_view.setPlayerConfig(new PlayerConfig.Builder()
                .setCustomMediaPlayer(ijkPlayer)
                .build());
        video_view.setUrl(fileBrowseUrl);
        video_view.start();
        video_view.setScreenScale(3);
        //监听
        if (mListen) {
            video_view.addOnVideoViewStateChangeListener(this);
            mListen = !mListen;
        }
    }

    @SuppressLint("CheckResult")
    public void openSettings() {
        if (!isOnclick) {
            // isRecording is set to true before leaving, whatever the device reports.
            isRecording = true;
            if (null != AppConstants.deviceName) {
                // CameraConfig gets the same array as resolutionlist, including the display-label
                // entry queryCurRes may place at index 0.
                AppConstants.CameraConfig.resolutionList = resolutionlist;
                showWaitDialog(getResources().getString(R.string.main_loading));

                // For this one device name, the setting list and current values are fetched into
                // CalveRelApplication statics. The screen change below does not wait for either
                // reply.
                if ("VIETMAP_R99".equals(AppConstants.deviceName)) {
                    camClient.getSettingList(new CommandCallback<HiSettingListBean>() {
                        @Override
                        protected void onSuccess(final HiSettingListBean value) {
                            if (null != value) {
                                CalveRelApplication.hiSettingTopics = value.getMainTopic();
                            }
                        }

                        @Override
                        protected void onError(final Throwable throwable) {
                            LogUtils.debug("ltnq", String.valueOf(throwable));
                        }
                    });
                    camClient.getCurrentValues(new CommandCallback<HiGetSettingBean>() {
                        @Override
                        protected void onSuccess(final HiGetSettingBean value) {
                            if (null != value) {
                                CalveRelApplication.hiCurrentValues = value.getCurrentValues();
                            }
                        }

                        @Override
                        protected void onError(final Throwable throwable) {
                            LogUtils.debug("ltnq", String.valueOf(throwable));
                        }
                    });
                }

                if (ResponseUtils.isHiModel(AppConstants.deviceName)) {
                    HiApi hiApi = RetrofitFactory.create("http://192.168.0.1/cgi-bin/hisnet/", HiApi.class);
                    // the counter tells which of the concatenated responses arrives
                    settings_counter = 0;
                    // concat runs the four requests one after another, so emission n comes from
                    // request n: LDC sets switchOn, MEDIAMODE sets resolutionPos, OSD sets
                    // loopRecord and ENC_PAYLOAD_TYPE sets videoCodec. An error ends the chain,
                    // and the later values keep their previous state.
                    Observable.concat(hiApi.getParamValue("NORM_REC", "LDC"),
                            hiApi.getParamValue("NORM_REC", "MEDIAMODE"),
                            hiApi.getParamValue("NORM_REC", "OSD"),
                            hiApi.getParamValue("NORM_REC", "ENC_PAYLOAD_TYPE"))
                            .compose(RxSchedulerUtils.applySchedulers())
                            .subscribe(xmlStr -> {
                                settings_counter++;
                                switch (settings_counter) {
                                    case 1:
                                        if (ResponseUtils.extractValue(xmlStr) != null) {
                                            switch (ResponseUtils.extractValue(xmlStr)) {
                                                case "ON":
                                                    AppConstants.CameraConfig.switchOn = true;
                                                    break;
                                                case "OFF":
                                                    AppConstants.CameraConfig.switchOn = false;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        AppConstants.CameraConfig.resolution = ResponseUtils.extractValue(xmlStr);
                                        String[] resolutionArray = null;
                                        // The resolution array searched depends on model and name
                                        // prefixes. One model reuses resolutionlist and
                                        // resolutionIndex. A model matching the first prefix but
                                        // not its name prefix leaves the array null, so
                                        // resolutionPos is not changed here.
                                        if (AppConstants.deviceModel.startsWith("GS63S-ZX")) {
                                            if (AppConstants.deviceName.startsWith("GS63S")) {
                                                resolutionArray = getApplicationContext().getResources().getStringArray(R.array.hi_resolution_list_s_en);
                                            }
                                        } else if (AppConstants.deviceModel.startsWith("GS63E-Xblitz")) {
                                            resolutionArray = resolutionlist;
                                            AppConstants.CameraConfig.resolutionPos = resolutionIndex;
                                        } else {
                                            resolutionArray = getApplicationContext().getResources().getStringArray(R.array.hi_resolution_list_s_zx);
                                        }
                                        if (ResponseUtils.extractValue(xmlStr) != null && null != resolutionArray) {
                                            for (int i = 0; resolutionArray.length > i; i++) {
                                                if (resolutionArray[i].equals(ResponseUtils.extractValue(xmlStr))) {
                                                    AppConstants.CameraConfig.resolutionPos = i;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    case 3:
                                        if (ResponseUtils.extractValue(xmlStr) != null) {
                                            switch (ResponseUtils.extractValue(xmlStr)) {
                                                case "0":
                                                    AppConstants.CameraConfig.loopRecord = false;
                                                    break;
                                                case "1":
                                                    AppConstants.CameraConfig.loopRecord = true;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        break;
                                    case 4:
                                        if (ResponseUtils.extractValue(xmlStr) != null) {
                                            switch (ResponseUtils.extractValue(xmlStr)) {
                                                case "H264":
                                                    AppConstants.CameraConfig.videoCodec = 0;
                                                    break;
                                                case "H265":
                                                    AppConstants.CameraConfig.videoCodec = 1;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }, throwable -> LogUtils.debug("ltnq", throwable.toString()));

                    // This separate MEDIAMODE request also writes resolutionPos and runs alongside
                    // the concat chain, so the reply handled last decides the value.
                    camClient.getParam("NORM_REC", "MEDIAMODE", new CommandCallback<String>() {
                        @Override
                        protected void onSuccess(final String value) {
                            List<String> stringArrayList;
                            if (ResponseUtils.extractValue(value) != null) {
                                if (!AppConstants.deviceModel.startsWith("GS63E-Xblitz")) {
                                    stringArrayList = Arrays.asList(CalveRelApplication.getAppContext().getResources().getStringArray(R.array.hi_resolution_list_s_zx));
                                    for (int i = 0; stringArrayList.size() > i; i++) {
                                        if (stringArrayList.get(i).equals(ResponseUtils.extractValue(value))) {
                                            AppConstants.CameraConfig.resolutionPos = i;
                                            break;
                                        }
                                    }
                                } else {
                                    AppConstants.CameraConfig.resolutionPos = resolutionIndex;
                                }
                            }
                        }

                        @Override
                        protected void onError(final Throwable throwable) {
                        }
                    });

                    // Devices without the two name prefixes get "stop" and then open
                    // CameraSettingsActivity. needReplay is cleared first, and this activity
                    // finishes.
                    if (!AppConstants.deviceName.startsWith("V380") && !AppConstants.deviceName.startsWith("KPT")) {
                        camClient.execute("stop", new CommandCallback<String>() {
                            @Override
                            protected void onSuccess(final String value) {
                                dismissStopWaitDialog();
                                needReplay = false;
                                openActivity(CameraSettingsActivity.class);
                                finish();
                                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                            }

                            @Override
                            protected void onError(final Throwable throwable) {
                                dismissStopWaitDialog();
                                ToastUtil.showShortSafe(R.string.dash_setting_error);
                            }
                        });
                    } else {
                        camClient.getRecordStatus(new CommandCallback<String>() {
                            @Override
                            protected void onSuccess(final String value) {
                                // The outer status reply is not read. Only this second status
                                // query decides whether "stop" is sent before opening settings.
                                camClient.getRecordStatus(new CommandCallback<String>() {
                                    @Override
                                    protected void onSuccess(final String value) {
                                        Map<String, String> dates = new TreeMap<>();
                                        ResponseParser.parse(value, dates);
                                        if (Objects.equals(dates.get("brecing"), "true")) {
                                            camClient.execute("stop", new CommandCallback<String>() {
                                                @Override
                                                protected void onSuccess(String value) {
                                                    dismissStopWaitDialog();
                                                    needReplay = false;
                                                    openActivity(CameraSettingsActivity.class);
                                                    finish();
                                                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                                }

                                                @Override
                                                protected void onError(Throwable throwable) {
                                                    dismissStopWaitDialog();
                                                    ToastUtil.showShortSafe(R.string.dash_setting_error);
                                                }
                                            });
                                        } else {
                                            dismissStopWaitDialog();
                                            needReplay = false;
                                            openActivity(CameraSettingsActivity.class);
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                        }
                                    }

                                    @Override
                                    protected void onError(final Throwable throwable) {
                                        dismissStopWaitDialog();
                                        ToastUtil.showShortSafe(R.string.dash_setting_error);
                                    }
                                });
                            }

                            @Override
                            protected void onError(final Throwable throwable) {
                                dismissStopWaitDialog();
                                ToastUtil.showShortSafe(R.string.dash_setting_error);
                            }
                        });
                    }
                } else {
                    // Models that isHiModel rejects send "stop", then fetch current values. The
                    // application map is cleared and replaced only when a value arrives, and
                    // settings opens after that fetch succeeds.
                    camClient.execute("stop", new CommandCallback<String>() {
                        @Override
                        protected void onSuccess(final String value) {
                            camClient.getCurrentValues(new CommandCallback<HiGetSettingBean>() {
                                @Override
                                protected void onSuccess(final HiGetSettingBean value) {
                                    dismissStopWaitDialog();
                                    CalveRelApplication.hiCurrentValues.clear();
                                    if (null != value) {
                                        CalveRelApplication.hiCurrentValues = value.getCurrentValues();
                                    }
                                    needReplay = false;
                                    openActivity(CameraSettingsActivity.class);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                                }

                                @Override
                                protected void onError(final Throwable throwable) {
                                    dismissStopWaitDialog();
                                    ToastUtil.showShortSafe(R.string.dash_setting_error);
                                }
                            });
                        }

                        @Override
                        protected void onError(final Throwable throwable) {
                            dismissStopWaitDialog();
                            ToastUtil.showShortSafe(R.string.dash_setting_error);
                        }
                    });
                }
            }
        } else {
            ToastUtil.showShortText(getResources().getString(R.string.live_urgent_now));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initData, so no 9002 events reach a destroyed
        // activity.
        RxBus.getInstance().unregister(this);
        tvRes.release();
        // Disposes the countdown, the only one refreshTime keeps.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back in landscape only returns to portrait. In portrait it unregisters and exits. super
        // is not called for the back key, so the default back handling does not run from here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!isVertical) {
                toggleOrientation();
            } else {
                requestExit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released on every pause. onResume builds it again through initPlayer.
        video_view.stopPlayback();
        video_view.release();
    }

    @Override
    public void onPlayStateChanged(int playState) {
        LogUtils.info("kaka video info", String.valueOf(playState));
        switch (playState) {
            // An error rebuilds the player. needReplay allows one extra refresh after the first
            // error only.
            case IjkVideoView.STATE_ERROR:
                //当播放器发生错误时重新初始化播放器
                video_view.stopPlayback();
                video_view.release();
                initPlayer();
                if (needReplay) {
                    video_view.refresh();
                    needReplay = false;
                }
                break;
            case IjkVideoView.STATE_PREPARING:
                // Preparing shows a loading dialog and prepared closes it, once per stream start.
                WaitDialog.show(this, getResources().getString(R.string.main_loading));
                break;
            case IjkVideoView.STATE_PREPARED:
                TipDialog.dismiss();
                break;
            case IjkVideoView.STATE_PLAYING:
                // playbackShown limits the wait dialog dismissal to the first time playback starts
                // after initView.
                if (!playbackShown) {
                    dismissStopWaitDialog();
                    playbackShown = true;
                }
                hideProgress();
                // The flash animation is loaded only when the card is ready and
                // AppConstants.recording or barOff is set. A failure to load it is only printed.
                if (AppConstants.sdCardReady && (AppConstants.recording || barOff)) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.flash);
                        gifImageView.setImageDrawable(gifDrawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Playback completion restarts the stream with refresh.
            case IjkVideoView.STATE_PLAYBACK_COMPLETED:
                video_view.refresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The recording row is restored before the player is rebuilt. It is skipped without a
        // ready card.
        if (AppConstants.sdCardReady) {
            showRecordingUi();
        }
        initPlayer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startMonitorServices();
        // The device's preview camera is read and then switched to, and the camera icon follows
        // the reported id. The icon is set right after the switch request is sent, without waiting
        // for its result.
        camClient.getPreviewCamId(new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                Map<String, String> dates = new TreeMap<>();
                ResponseParser.parse(value, dates);
                previewCamId = dates.get("previewcamid");
                camClient.switchCamera(Integer.parseInt(previewCamId), new CommandCallback<String>() {
                    @Override
                    protected void onSuccess(String value) {
                        if (null != fileBrowseUrl) {
                            video_view.setUrl(fileBrowseUrl);
                        }
                        dismissStopWaitDialog();
                        queryCurRes();
                    }

                    @Override
                    protected void onError(Throwable throwable) {
                        dismissStopWaitDialog();
                    }
                });

                if (previewCamId.equals("0")) {
                    mTvLiveText.setDrawableTop(mTvLiveText, R.mipmap.domestic_live_camera_f);
                    mMirror.setVisibility(AppConstants.deviceName.startsWith("Vietmap_KC01") ? View.GONE : View.GONE);
                } else {
                    mTvLiveText.setDrawableTop(mTvLiveText, R.mipmap.domestic_live_camera_r);
                    mMirror.setVisibility(AppConstants.deviceName.startsWith("Vietmap_KC01") ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            protected void onError(Throwable throwable) {
            }
        });

        // "start" is sent on every onStart. The reply decides whether the screen shows the
        // recording state or the not-ready state.
        camClient.execute("start", new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                // The first 14 characters are dropped, the rest is split on double quotes, and the
                // second piece is kept. Example: a remainder of a="b_ready" gives b_ready. A
                // shorter reply or one with no quote throws here.
                String state = value.substring(14).split("\"")[1];
                if (state.endsWith("ready")) {
                    // A state ending in "ready" marks the card as inserted but not ready.
                    AppConstants.sdCardReady = false;
                    AppConstants.sdCardInserted = true;
                    resetRecordingUi();
                } else {
                    showRecordingUi();
                    isRecording = true;
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                resetRecordingUi();
            }
        });
        // A separate client instance is used for the version query. The result is stored only for
        // the mirror-button comparison.
        new CamCommandClient().getVersion(new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                Map<String, String> dates = new TreeMap<>();
                ResponseParser.parse(value, dates);
                version = dates.get("softversion");
                LogUtils.info("test", "version = " + version);
            }

            @Override
            protected void onError(Throwable throwable) {
            }
        });
        // hiViewModel comes from initView and must already exist here, since bindSettings writes
        // the AUDIO value into it.
        bindSettings(hiViewModel);
        if (AppConstants.sdCardReady) {
            showRecordingUi();
        }
        startPlayer();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_live_galley:
                // isFastClick is checked only for gallery, record, camera switch and settings.
                // Mic, resolution and mirror taps are not throttled.
                if (isFastClick()) return;
                toGallery();
                break;
            case R.id.cv_live_mic_v:
            case R.id.ll_live_mic_h:
                toggleMic();
                break;
            case R.id.cv_live_record:
            case R.id.tv_live_record_h:
                if (isFastClick()) return;
                // The record status is read first so startRecord sends stop or start to match the
                // device.
                camClient.getRecordStatus(new CommandCallback<String>() {
                    @Override
                    protected void onSuccess(final String value) {
                        Map<String, String> dates = new TreeMap<>();
                        ResponseParser.parse(value, dates);
                        isRecording = Objects.equals(dates.get("brecing"), "true");
                        startRecord();
                    }

                    @Override
                    protected void onError(final Throwable throwable) {
                        startRecord();
                    }
                });
                break;
            case R.id.cv_live_resolution:
            case R.id.tv_live_resolution_h:
                // Resolution can change only while not recording. The capability check can set
                // fixed1080p, and the dialog opens on both success and error.
                if (!isRecording) {
                    camClient.getCapability("NORM_REC", "MEDIAMODE", new CommandCallback<String>() {
                        @Override
                        protected void onSuccess(String value) {
                            Map<String, String> dates = new TreeMap<>();
                            ResponseParser.parse(value, dates);
                            if (Objects.equals(dates.get("capability"), "1080P30")) {
                                AppConstants.fixed1080p = true;
                            }
                            showResolutionDialog();
                        }

                        @Override
                        protected void onError(Throwable throwable) {
                            showResolutionDialog();
                        }
                    });
                    break;
                }
                showTopTip(getResources().getString(R.string.live_stop_video), TipDialog.TYPE.WARNING);
                break;
            case R.id.cv_live_s_camera:
                if (isFastClick()) return;
                toggleCamera();
                break;
            case R.id.domestic_mirror:
                LogUtils.info("ltnq 111", String.valueOf(isMirror));
                // With this one firmware version, mirroring is done locally in the player and no
                // command is sent. Otherwise MIRROR is toggled on the device and re-read.
                if ("1.0.2.9.20200525".equals(version)) {
                    video_view.setMirrorRotation(isMirror);
                    isMirror = !isMirror;
                    break;
                }
                showWaitDialog(getResources().getString(R.string.settings_in_settings));
                camClient.setValue("MIRROR", "1".equals(mMirrorState) ? "0" : "1", new CommandCallback<String>() {
                    @Override
                    protected void onSuccess(String value) {
                        queryMirror();
                        dismissStopWaitDialog();
                    }

                    @Override
                    protected void onError(Throwable throwable) {
                        dismissStopWaitDialog();
                    }
                });
                break;
            case R.id.frameLayout:
                toggleControls();
                break;
            case R.id.ijk_back:
                requestExit();
                break;
            case R.id.ijk_settings:
                if (isFastClick()) return;
                openSettings();
                break;
            case R.id.live_back:
            case R.id.live_horizontal_screen:
            case R.id.live_vertical_screen:
                toggleOrientation();
                break;
            case R.id.ll_live_shot_h:
            case R.id.tv_live_snap:
                // Snapshot taps are ignored for this device name.
                if (!AppConstants.deviceName.contains("Vietmap_G40")) {
                    takePic();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 收到监控消息处理
     *
     * @param message
     */
    @RxBusSubscribe(code = 9002)
    public void rxBusEvent(String message) {
        // A BindException message marks the port as in use and offers only an exit. The message is
        // then still parsed as JSON below.
        if (message.contains("BindException")) {
            MessageService.portInUse = true;
            MessageDialog.show(this, getResources().getString(R.string.album_note),
                    getResources().getString(R.string.settings_socket_port),
                    getResources().getString(R.string.cam_album_confirm))
                    .setOnOkButtonClickListener((dialog, v) -> {
                        requestExit();
                        return false;
                    });
        }
        LogUtils.info("kaka Socket", message);
        HiSocketMessage hiSocketMessage = new Gson().fromJson(message, HiSocketMessage.class);
        LogUtils.info("kaka Socket eventid", hiSocketMessage.getEventid());
        // Each event id maps to a handler code: reboot 1, start 3, stop 4, EMR begin 5, EMR end 6,
        // plug change 7, motion state 9 (with arg1 as obj) and SD available 16. Other ids are
        // ignored.
        switch (hiSocketMessage.getEventid()) {
            case "STATEMNG_SYSTEM_REBOOT":
                uiHandler.sendEmptyMessage(1);
                break;
            case "STATEMNG_START":
                uiHandler.sendEmptyMessage(3);
                break;
            case "STATEMNG_STOP":
                uiHandler.sendEmptyMessage(4);
                break;
            case "STATEMNG_EMR_BEGIN":
                uiHandler.sendEmptyMessage(5);
                break;
            case "STATEMNG_EMR_END":
                uiHandler.sendEmptyMessage(6);
                break;
            case "AHDMNG_PLUG_CHANGE":
                //当触发切换后置摄像头时改变按钮
                uiHandler.sendEmptyMessage(7);
                break;
            case "MD_MOTIONSTATE_CHANGE":
                Message motionMessage = new Message();
                motionMessage.what = 9;
                motionMessage.obj = hiSocketMessage.getArg1();
                uiHandler.sendMessage(motionMessage);
                break;
            case "STATEMNG_SD_AVAILABLE":
                uiHandler.sendEmptyMessage(16);
                break;
            default:
                break;
        }
    }

    /**
     * 设置后台录制状态
     *
     * @param state
     */
    private void setRecordState(String state) {
        // state is "start" or "stop", as sent by startRecord. Success applies the new state to
        // isRecording and the controls, and an error puts them back to the state before the tap
        // and shows an error tip.
        camClient.execute(state, new CommandCallback<String>() {
            @Override
            protected void onSuccess(final String value) {
                dismissStopWaitDialog();
                if (state.equals("stop")) {
                    isRecording = false;
                    ijk_record.setText(R.string.live_video_start);
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
                    resetRecordingUi();
                } else {
                    isRecording = true;
                    ijk_record.setText(R.string.live_video_stop);
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
                    showRecordingUi();
                }
            }

            @Override
            protected void onError(final Throwable throwable) {
                showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                if (state.equals("stop")) {
                    isRecording = true;
                    ijk_record.setText(R.string.live_video_stop);
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
                } else {
                    isRecording = false;
                    ijk_record.setText(R.string.live_video_start);
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
                }
            }
        });
    }

    /**
     * Confirming shows a wait dialog and uploads the stored file as multipart part "attach_file",
     * named "edog_data", with type text/plain. LiveHiPostFileCallback receives the result, and the
     * builder closes at once without waiting.
     */
    private void showEdogUpdateDialog(String edogFolder) {
        LDDialog.Builder builder = new LDDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.album_note));
        builder.setMessage(getResources().getString(R.string.is_hi_setting_bean_edgSound));
        builder.setWidthRatio(0.7f);
        builder.setPositiveButton(getResources().getString(R.string.cam_album_confirm), dialog -> {
            LogUtils.debug("-----", "ShowWaitDialog(updating)执行了");
            showWaitDialog(getResources().getString(R.string.is_edgSound));
            String path = FileUtils.ROOT_PATH + "/" + edogFolder + "/edog_data.txt";
            MultipartBody.Part file = MultipartBody.Part.createFormData("attach_file", "edog_data",
                    RequestBody.create(MediaType.parse("text/plain"), new File(path)));
            camClient.uploadFile(file, new LiveHiPostFileCallback(this));
            dialog.dismiss();
        });
        builder.setNegativeButton(getResources().getString(R.string.album_cancel), dialog -> dialog.dismiss());
        builder.show();
    }

    /**
     * The head, bottom and mic rows follow the given visibility. The record row follows it only
     * when isVertical is true.
     */
    private void setBottomVisible(int visibility) {
        mLinearHead.setVisibility(visibility);
        mLinearBottom.setVisibility(visibility);
        mMic_pic.setVisibility(visibility);
        if (isVertical) {
            linear_rec.setVisibility(visibility);
        }
    }

    protected void showWaitDialog(String msg) {
        WaitDialog.show(this, msg);
    }

    /**
     * position indexes resolutionlist, so the labels can show a display label while resolution
     * carries the value sent to the device. resolutionIndex moves only when the reply contains
     * "Success".
     */
    private void setResolution(int position, String resolution) {
        camClient.setParam("NORM_REC", "MEDIAMODE", resolution, new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                if (value.contains("Success")) {
                    mResolutionText.setText(resolutionlist[position]);
                    tvRes.setText(resolutionlist[position]);
                    resolutionIndex = position;
                    showTopTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);
                } else {
                    showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                showTopTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
            }
        });
    }

    /**
     * These views form the portrait top bar and function area. As in setBottomVisible, the record
     * row changes only while isVertical is true.
     */
    private void setTopBarVisible(int visibility) {
        app_bar.setVisibility(visibility);
        mFunction.setVisibility(visibility);
        mLive.setVisibility(visibility);
        if (isVertical) {
            linear_rec.setVisibility(visibility);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The portrait height must be captured here, before any orientation change sets the frame
        // to MATCH_PARENT.
        frameLayoutRelHeight = frameLayout.getLayoutParams().height;
        //未插入SD卡就禁止分辨率点击
        mSwitch.setEnabled(false);
        playbackShown = false;
        // This loading dialog is closed by the first STATE_PLAYING or by a camera-switch reply,
        // whichever comes first.
        showWaitDialog(getResources().getString(R.string.main_loading));
        queryMirror();

        // Models that isHiModel accepts hide both chronometers, but for one device name they are
        // shown again a few lines below.
        if (ResponseUtils.isHiModel(AppConstants.deviceName)) {
            mTimer.setVisibility(View.INVISIBLE);
            mLiveVideoTimeH.setVisibility(View.INVISIBLE);
        }
        mTvModel.setTextColor(getResources().getColor(R.color.mask_color));
        if ("VIETMAP_R99".equals(AppConstants.deviceName)) {
            tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
            liveSnapshot.setVisibility(View.GONE);
            mTimer.setVisibility(View.VISIBLE);
            mLiveVideoTimeH.setVisibility(View.VISIBLE);
        }

        // The ViewModel must exist before the observer below and before bindSettings in onStart
        // use it.
        hiViewModel = ViewModelProviders.of(this).get(HiViewModel.class);

        // The phone's current date and time are sent to the device. The reply is only logged.
        camClient.sendParams(CommandParams.currentDate(), CommandParams.currentTime(), new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                LogUtils.debug("nq", value);
            }

            @Override
            protected void onError(Throwable throwable) {
                LogUtils.debug("nq", String.valueOf(throwable));
            }
        });
        // The raw status is stored in AppConstants.sdCardStatus even when null, for toGallery and
        // startRecord. "0" means no card, "1" ready, and "2" to "4" inserted but unusable; null
        // changes no flags.
        camClient.getSdStatus(new CommandCallback<String>() {
            @Override
            protected void onSuccess(final String value) {
                Map<String, String> dates = new TreeMap<>();
                ResponseParser.parse(value, dates);
                String sdStatus = dates.get("sdstatus");
                LogUtils.info("ltnq SD卡状态", sdStatus + " 正常");
                AppConstants.sdCardStatus = sdStatus;
                if (null != sdStatus) {
                    switch (sdStatus) {
                        case "0":
                            AppConstants.sdCardReady = false;
                            AppConstants.sdCardInserted = false;
                            isRecording = false;
                            resetRecordingUi();
                            ijk_img_sd.setVisibility(View.GONE);
                            ijk_img_sd_no.setVisibility(View.VISIBLE);
                            ijk_record.setText(R.string.live_video_start);
                            ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
                            tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
                            showTopTip(getResources().getString(R.string.live_no_tf), TipDialog.TYPE.WARNING);
                            break;
                        case "1":
                            AppConstants.sdCardReady = true;
                            AppConstants.sdCardInserted = true;
                            showRecordingUi();
                            ijk_img_sd_no.setVisibility(View.GONE);
                            ijk_img_sd.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                        case "3":
                        case "4":
                            AppConstants.sdCardReady = false;
                            AppConstants.sdCardInserted = true;
                            isRecording = false;
                            resetRecordingUi();
                            ijk_img_sd.setVisibility(View.GONE);
                            ijk_img_sd_no.setVisibility(View.VISIBLE);
                            ijk_record.setText(R.string.live_video_start);
                            ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
                            tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
                            showTopTip(getResources().getString(R.string.note_f_tf_card), TipDialog.TYPE.WARNING);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            protected void onError(Throwable throwable) {
            }
        });
        // Every change to the LiveData redraws both mic icons and copies the value into mMic. This
        // is how toggleMic failures and bindSettings' AUDIO value reach the screen.
        hiViewModel.getCurrent().observe(this, isOn -> {
            if (isOn != null) {
                if (isOn) {
                    ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_on_r);
                    mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_on_w));
                } else {
                    ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_off_r);
                    mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_off_w));
                }
                mMic = isOn;
            }
        });
        camClient.getParam("NORM_REC", "BLACK_VIEW", new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                // A reply containing "2222" is treated the same as a BLACK_VIEW value of "OFF":
                // the rear camera is marked off and picture-in-picture is disabled.
                if (value.contains("2222")) {
                    rearCameraOff = true;
                    mPicInPic.setEnabled(false);
                    mTvLiveText.setTextColor(getResources().getColor(R.color.mask_color));
                } else {
                    Map<String, String> dates = new TreeMap<>();
                    ResponseParser.parse(value, dates);
                    if (Objects.equals(dates.get("value"), "OFF")) {
                        rearCameraOff = true;
                        mPicInPic.setEnabled(false);
                        mTvLiveText.setTextColor(getResources().getColor(R.color.mask_color));
                    } else {
                        rearCameraOff = false;
                    }
                }
            }

            @Override
            protected void onError(Throwable throwable) {
            }
        });
        // The capability list becomes AppConstants.fileTypes. A null reply or an error uses the
        // default list, whose trailing comma yields no empty entry, so it holds six types.
        camClient.getFileTypes(new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                if (value != null) {
                    Map<String, String> dates = new TreeMap<>();
                    ResponseParser.parse(value, dates);
                    AppConstants.fileTypes = dates.get("capability").split(",");
                    LogUtils.info("ltnq", "文件列表: " + dates.get("capability"));
                } else {
                    AppConstants.fileTypes = "front_emr,front_norm,back_emr,back_norm,front_photo,back_photo,".split(",");
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                AppConstants.fileTypes = "front_emr,front_norm,back_emr,back_norm,front_photo,back_photo,".split(",");
            }
        });
        // This sync runs once the first queries have been sent. It restarts the chronometers from
        // the device's record counter.
        syncRecordTime();
    }

    /**
     * Makes the chronometers show elapsedSeconds as already passed. Example: 75 gives a base of now
     * minus 75,000 ms, and the display starts at 01:15. The product is computed in int before
     * widening, so it wraps for elapsedSeconds above 2,147,483.
     */
    private void setRecordTime(int elapsedSeconds) {
        long offset = elapsedSeconds * -1000;
        mTimer.setBase(SystemClock.elapsedRealtime() + offset);
        mTimer.start();
        mLiveVideoTimeH.setBase(offset + SystemClock.elapsedRealtime());
        mLiveVideoTimeH.start();
    }

    /**
     * Counts down remainingTime seconds, then restarts the chronometers at zero and schedules the
     * next full segment of recDiffTime while that is known. A count of 0 completes at once, and a
     * negative count (split length unknown) schedules nothing.
     */
    private void refreshTime(int remainingTime) {
        if (remainingTime < 0) {
            return;
        }
        //倒计时刷新
        Observable.interval(1L, TimeUnit.SECONDS)
                .take(remainingTime)
                .map(aLong -> remainingTime - aLong)
                .compose(RxSchedulerUtils.applySchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {
                        // Example: with 130 s left, after 130 s both chronometers restart at
                        // 00:00, and with recDiffTime 180 the next countdown runs for 180 s.
                        setRecordTime(0);
                        if (recDiffTime > 0) {
                            refreshTime(recDiffTime);
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        resetTimers();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // A new countdown ends the one before it, so only the one held here
                        // runs and resetRecordingUi and onDestroy can cancel it.
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                        }
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long item) {
                    }
                });
    }

    void showTopTip(String tip, TipDialog.TYPE type) {
        TipDialog.show(this, tip, type);
    }

    @SuppressLint("CheckResult")
    public void bindSettings(HiViewModel model) {
        HiApi api = RetrofitFactory.create("http://192.168.0.1/cgi-bin/hisnet/", HiApi.class);
        Observable<String> getStatus = api.getStatus();
        Observable<String> getMediaMode = api.getParamValue("NORM_REC", "MEDIAMODE");
        Observable<String> getDormant = api.getValue("SCREEN_DORMANT");
        Observable<String> getSensitivity = api.getValue("GSR_SENSITIVITY");
        Observable<String> getLdc = api.getParamValue("NORM_REC", "LDC");
        Observable<String> getOSD = api.getParamValue("NORM_REC", "OSD");
        Observable<String> getAUDIO = api.getValue("AUDIO");
        Observable<String> getCodec = api.getParamValue("NORM_REC", "ENC_PAYLOAD_TYPE");
        Observable<String> getBootSound = api.getValue("BOOTSOUND");
        Observable<String> getGSR_Parking = api.getValue("GSR_PARKING");
        Observable<String> getLapse = api.getValue("LAPSE_INTERVAL");

        // each counter tells which of its concatenated responses arrives
        modelButtonCounter = 0;
        settings_counter = 0;
        modelMenu_counter = 0;

        // The first chain reads status, MEDIAMODE, SCREEN_DORMANT and GSR_SENSITIVITY in order.
        // The status fills WifiSettingsHolder with SSID, key and channel, and the others set index
        // fields from the string arrays.
        Observable.concat(getStatus, getMediaMode, getDormant, getSensitivity)
                .compose(RxSchedulerUtils.applySchedulers())
                .subscribe(xmlStr -> {
                    modelButtonCounter++;
                    switch (modelButtonCounter) {
                        case 1:
                            Map<String, String> dates = new TreeMap<>();
                            ResponseParser.parse(xmlStr, dates);
                            if (xmlStr != null) {
                                WifiSettingsHolder.wifiSettings.setWifissid(dates.get("wifissid"));
                                WifiSettingsHolder.wifiSettings.setWifiPassword(dates.get("wifikey"));
                                WifiSettingsHolder.wifiSettings.setWifichannel(dates.get("wifichannel"));
                            }
                            break;
                        case 2:
                            if (ResponseUtils.extractValue(xmlStr) != null) {
                                List<String> stringArrayList = Arrays.asList(CalveRelApplication.getAppContext().getResources().getStringArray(R.array.hi_resolution_list_s_zx));
                                for (int i = 0; stringArrayList.size() > i; i++) {
                                    if (stringArrayList.get(i).equals(ResponseUtils.extractValue(xmlStr))) {
                                        AppConstants.CameraConfig.resolutionPos = i;
                                        break;
                                    }
                                }
                            }
                            // the MEDIAMODE response is also looked up in the duration list
                        case 3:
                            if (ResponseUtils.extractValue(xmlStr) != null) {
                                List<String> stringArrayList = Arrays.asList(CalveRelApplication.getAppContext().getResources().getStringArray(R.array.hi_duration_list_en));
                                for (int i = 0; stringArrayList.size() > i; i++) {
                                    if (stringArrayList.get(i).equals(ResponseUtils.extractValue(xmlStr))) {
                                        AppConstants.CameraConfig.durationIndex = i;
                                        break;
                                    }
                                }
                            }
                            break;
                        case 4:
                            if (ResponseUtils.extractValue(xmlStr) != null) {
                                // Without a break, the last matching entry sets sensitivityIndex.
                                // The same pattern decides gsensorLevel and reductionIndex below.
                                List<String> stringArrayList = Arrays.asList(CalveRelApplication.getAppContext().getResources().getStringArray(R.array.hi_sensitivity_list_en));
                                for (int i = 0; stringArrayList.size() > i; i++) {
                                    if (stringArrayList.get(i).equals(ResponseUtils.extractValue(xmlStr))) {
                                        AppConstants.CameraConfig.sensitivityIndex = i;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }, throwable -> LogUtils.debug("ltnq", throwable.toString()));

        // The second chain reads LDC, OSD and AUDIO. AUDIO also goes into the ViewModel, so the
        // mic icons and mMic match the device.
        Observable.concat(getLdc, getOSD, getAUDIO)
                .compose(RxSchedulerUtils.applySchedulers())
                .subscribe(xmlStr -> {
                    settings_counter++;
                    switch (settings_counter) {
                        case 1:
                            if (ResponseUtils.extractValue(xmlStr) != null) {
                                switch (ResponseUtils.extractValue(xmlStr)) {
                                    case "ON":
                                        AppConstants.CameraConfig.switchOn = true;
                                        break;
                                    case "OFF":
                                        AppConstants.CameraConfig.switchOn = false;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 2:
                            if (ResponseUtils.extractValue(xmlStr) != null) {
                                switch (ResponseUtils.extractValue(xmlStr)) {
                                    case "0":
                                        AppConstants.CameraConfig.loopRecord = false;
                                        break;
                                    case "1":
                                        AppConstants.CameraConfig.loopRecord = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 3:
                            if (ResponseUtils.extractValue(xmlStr) != null) {
                                // "1" pushes true (audio on) to the observer and any other value
                                // pushes false. micMuted changes only for "0" or "1".
                                model.getCurrent().setValue(ResponseUtils.extractValue(xmlStr).equals("1"));
                                switch (ResponseUtils.extractValue(xmlStr)) {
                                    case "0":
                                        AppConstants.CameraConfig.micMuted = true;
                                        break;
                                    case "1":
                                        AppConstants.CameraConfig.micMuted = false;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }, throwable -> LogUtils.debug("ltnq", throwable.toString()));

        // The third chain reads ENC_PAYLOAD_TYPE, BOOTSOUND, GSR_PARKING and LAPSE_INTERVAL,
        // setting videoCodec, bootSoundOn, gsensorLevel and reductionIndex in that order.
        Observable.concat(getCodec, getBootSound, getGSR_Parking, getLapse)
                .compose(RxSchedulerUtils.applySchedulers())
                .subscribe(xmlStr -> {
                    modelMenu_counter++;
                    switch (modelMenu_counter) {
                        case 1:
                            if (ResponseUtils.extractValue(xmlStr) != null) {
                                switch (ResponseUtils.extractValue(xmlStr)) {
                                    case "H264":
                                        AppConstants.CameraConfig.videoCodec = 0;
                                        break;
                                    case "H265":
                                        AppConstants.CameraConfig.videoCodec = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 2:
                            if (ResponseUtils.extractValue(xmlStr) != null) {
                                switch (ResponseUtils.extractValue(xmlStr)) {
                                    case "0":
                                        AppConstants.CameraConfig.bootSoundOn = false;
                                        break;
                                    case "1":
                                        AppConstants.CameraConfig.bootSoundOn = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 3:
                            if (ResponseUtils.extractValue(xmlStr) != null) {
                                List<String> stringArrayList = Arrays.asList(CalveRelApplication.getAppContext().getResources().getStringArray(R.array.hi_sensitivity_list_en));
                                for (int i = 0; stringArrayList.size() > i; i++) {
                                    if (stringArrayList.get(i).equals(ResponseUtils.extractValue(xmlStr))) {
                                        AppConstants.CameraConfig.gsensorLevel = i;
                                    }
                                }
                            }
                            break;
                        case 4:
                            if (ResponseUtils.extractValue(xmlStr) != null) {
                                List<String> stringArrayList = Arrays.asList(CalveRelApplication.getAppContext().getResources().getStringArray(R.array.hi_reduction_list_s));
                                for (int i = 0; stringArrayList.size() > i; i++) {
                                    if (stringArrayList.get(i).equals(ResponseUtils.extractValue(xmlStr))) {
                                        AppConstants.CameraConfig.reductionIndex = i;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }, throwable -> LogUtils.debug("ltnq", throwable.toString()));

        // REC_SPLIT_TIME is matched against the duration list and also writes durationIndex, so
        // this reply and the first chain's third value overwrite each other by arrival order.
        camClient.getValue("REC_SPLIT_TIME", new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                if (ResponseUtils.extractValue(value) != null) {
                    List<String> stringArrayList = Arrays.asList(CalveRelApplication.getAppContext().getResources().getStringArray(R.array.hi_duration_list_en));
                    for (int i = 0; stringArrayList.size() > i; i++) {
                        if (stringArrayList.get(i).equals(ResponseUtils.extractValue(value))) {
                            AppConstants.CameraConfig.durationIndex = i;
                        }
                    }
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                ToastUtil.showShortSafe(R.string.dash_setting_error);
            }
        });

        // The setting list and current values are stored in CalveRelApplication statics for the
        // settings screen. Failures are only logged.
        camClient.getSettingList(new CommandCallback<HiSettingListBean>() {
            @Override
            protected void onSuccess(final HiSettingListBean value) {
                if (null != value) {
                    CalveRelApplication.hiSettingTopics = value.getMainTopic();
                }
            }

            @Override
            protected void onError(final Throwable throwable) {
                LogUtils.debug("ltnq", String.valueOf(throwable));
            }
        });
        camClient.getCurrentValues(new CommandCallback<HiGetSettingBean>() {
            @Override
            protected void onSuccess(final HiGetSettingBean value) {
                if (null != value) {
                    CalveRelApplication.hiCurrentValues = value.getCurrentValues();
                }
            }

            @Override
            protected void onError(final Throwable throwable) {
                LogUtils.debug("ltnq", String.valueOf(throwable));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    /**
     * Turns the numbered messages from rxBusEvent into UI changes on the activity. Every case
     * except code 1 goes through the weak reference.
     */
    public static class ActivityHandler extends Handler {
        Activity hostActivity;
        WeakReference<LiveHiActivity> activityRef;

        ActivityHandler(LiveHiActivity activity) {
            hostActivity = activity;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Code 1 (system reboot) opens DialogActivity in a new task.
                    Intent intent = new Intent(hostActivity, DialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityRef.get().startActivity(intent);
                    break;
                case 9:
                    //移动侦测锁帧
                    if (msg.obj.equals("1")) {
                        activityRef.get().showRecordingUi();
                    } else {
                        activityRef.get().resetRecordingUi();
                    }
                    break;
                case 16:
                    activityRef.get().showNoCardDialog();
                    break;
                case 3:
                    //当收到开始录制广播的时候开始录制闪烁与定时器
                    activityRef.get().isRecording = true;
                    activityRef.get().showRecordingUi();
                    activityRef.get().syncRecordTime();
                    break;
                case 4:
                    //当收到结束录制广播的时候结束录制闪烁与定时器
                    activityRef.get().isRecording = false;
                    activityRef.get().resetRecordingUi();
                    break;
                case 5:
                    // Code 5 blocks the screen with the "urgent now" wait dialog and shows
                    // not-recording, but only when the card is ready.
                    if (AppConstants.sdCardReady) {
                        activityRef.get().showWaitDialog(activityRef.get().getResources().getString(R.string.live_urgent_now));
                        activityRef.get().isRecording = false;
                        activityRef.get().resetRecordingUi();
                    }
                    break;
                case 6:
                    activityRef.get().dismissStopWaitDialog();
                    activityRef.get().isRecording = true;
                    activityRef.get().showRecordingUi();
                    // Code 6 closes that dialog and restores recording. The record time is re-read
                    // after a one-second delay rather than at once.
                    activityRef.get().uiHandler.postDelayed(() -> activityRef.get().syncRecordTime(), 1000L);
                    break;
                case 7:
                    //当触发切换镜头时切换图标
                    if (AppConstants.sdCardReady) {
                        activityRef.get().refreshRearCameraState();
                        ToastUtil.showLongSafe(R.string.note_rear_camera);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
