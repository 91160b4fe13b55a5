/*
 * Shows a dash camera's live stream in an IjkVideoView and drives the camera through numbered
 * CamCommandClient requests, keeping the on-screen controls in step with the replies. initView
 * starts a chain of five queries run one after another; their replies fill the shared cmdList and
 * statusList, the global settings and resolution lists, and preferences keyed by command number,
 * and later lookups such as getCurrentResolutionIndex, getLoopSeconds and showPipDialog read those
 * caches. Taps arrive through onViewClicked and mostly change the UI at once, then send a request
 * whose reply may undo the change. The recording flag, two chronometers and a repeating loop
 * countdown track the camera's recording, while status pushes on RxBus code 9002 are passed to
 * ActivityHandler. toggleFullScreen swaps between a portrait and a landscape set of views, and the
 * portrait flag tells the helpers which set is showing.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import calverel.lib.app.camera.api.HiApi;
import calverel.modules.app.core.api.json.JsonUtils;
import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;
import common.core.app.data.util.FormatUtils;
import common.core.app.data.util.NovaSettingUtils;
import calverel.lib.app.ui.popup.listener.PopupListener;
import calverel.lib.app.ui.popup.ListPopup.PopupBuilder;
import shared.core.library.net.RetrofitFactory;
import shared.core.library.net.RxSchedulerUtils;
import app.common.util.FileUtils;
import calverel.lib.base.util.LogUtils;
import calverel.lib.base.util.PrefsHelper;
import calverel.modules.common.toast.ToastUtil;
import calverel.lib.base.util.ViewAnimator;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamDongleDataBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamResolutionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CalveRelResolutionListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.G70VersionBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamPhotoBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSDBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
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
import com.dueeeke.videoplayer.util.L;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Registers itself once, in initPlayer, as the video view's state listener, so onPlayStateChanged
 * is where stream errors, loading dialogs and the flash overlay are handled.
 */
public class LiveNovaActivity extends BaseCompatActivity implements OnVideoViewStateChangeListener {
    private final String TAG = LiveNovaActivity.class.getName();
    /**
     * None of the view fields is assigned in this class, yet initData and initView read them
     * straight away, so they must already be bound when those methods run.
     */
    IjkVideoView video_view;
    ImageView ijk_img_sd;
    TextImageView ijk_img_sd_no;
    TextImageView ijk_voice;
    TextImageView ijk_record;
    LinearLayout mMic_pic;
    ImageView mMicImage;
    CardView mSwitch;
    LinearLayout mHorizontal;
    LinearLayout mVertical;
    LinearLayout mLiveBack;
    ImageView mProgress;
    ImageView mMirror;
    GifImageView gifImageView;
    CardView mGalley;
    CardView mResolution;
    CardView mRecord;
    TextImageView mTvModel;
    CardView mVoice;
    TextImageView mLiveResolution;
    TextView mResolutionText;
    LinearLayout mLive;
    TextImageView mLiveRecordH;
    TextImageView tvRes;
    TextImageView mTvLiveText;
    CardView mPicInPic;
    LinearLayout liveSnapshot;
    Chronometer mLiveVideoTimeH;
    Chronometer mTimer;
    FrameLayout frameLayout;
    LinearLayout mLinearHead;
    LinearLayout mLinearBottom;
    LinearLayout linear_rec;
    ConstraintLayout mFunction;
    AppBarLayout app_bar;
    TextImageView tvSnapshot;
    RelativeLayout mSettings;


    /**
     * True while the portrait layout is showing. toggleFullScreen flips it as the last step of
     * each branch, so the helpers it calls still see the old orientation.
     */
    private boolean portrait = true;
    /**
     * Static, so the formatted free-space text set by fetchAvailableSpace outlives this activity;
     * it stays null until that query answers.
     */
    public static String availableStorage;
    /**
     * Height of the video frame as laid out, taken in initView before fullscreen replaces it with
     * MATCH_PARENT; a value of 0 makes toggleFullScreen leave the height alone when returning to
     * portrait.
     */
    private int originalFrameHeight = 0;
    /**
     * Stream address from the intent extra; when it is null, playVideo does nothing.
     */
    private String videoUrl;
    /**
     * Parallel to statusList: entry i of one pairs with entry i of the other. Both are replaced on
     * every 3014 reply (fetchStatus, the query after a resolution change, openSettings) and are
     * null until the first reply arrives.
     */
    private List<Integer> cmdList;
    private List<String> statusList;
    /**
     * One client carries every command sent from this screen; each call here passes 1 as its first
     * argument.
     */
    private CamCommandClient api = new CamCommandClient();
    private boolean listenerAdded = true;
    /**
     * Starts true and follows the camera's recording state through the status reply,
     * ActivityHandler, the record toggle and restoreRecordState. Settings, resolution, mic, mode
     * and gallery taps are refused while it is true.
     */
    private boolean recording = true;
    /**
     * Set only after the camera accepts a start with status 0 and cleared in initView; together
     * with video mode it lets onPlayStateChanged show the flash overlay.
     */
    private boolean recordingStarted = false;
    /**
     * One flag shared by both orientations; toggleControls reads it and flips it, and nothing
     * resets it when the orientation changes.
     */
    private boolean controlsVisible = true;
    /**
     * Set by enablePip and disablePip according to whether 3028 appears in the settings or status
     * replies; it also decides whether fetchStatus prunes 3028 from the settings list.
     */
    private boolean pipEnabled = false;
    private boolean pipSupported = true;
    /**
     * Local view of the camera's mic state, taken from the 2007 status and flipped by toggleMic
     * before the camera answers.
     */
    private boolean micEnabled = true;
    /**
     * Length of one loop recording segment in seconds, from getLoopSeconds; 0 means it is unknown,
     * and then no countdown is started.
     */
    private int loopSeconds = 0;
    /**
     * Last elapsed recording time read from 2016; the chronometers and the remaining-segment
     * arithmetic both start from it.
     */
    private int recordedSeconds = 0;
    /**
     * Holds only the most recent countdown subscription; each startCountdown overwrites it, and it
     * is disposed before leaving for another screen and in onDestroy.
     */
    private Disposable countdownDisposable;
    /**
     * Created in initView as an ActivityHandler; rxBusEvent sends status messages to it and
     * initView posts the delayed countdown start on it.
     */
    private Handler handler;
    /**
     * Display names built by fetchResolutions, index-aligned with
     * CalveRelApplication.resolutionList, so popup position n names list entry n.
     */
    private String[] resolutionNames;
    /**
     * Holds each camera status under its command number as a string key, such as "2003", plus
     * per-model long values that initData compares with the camera's version.
     */
    PrefsHelper preferences;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    // Handles the status codes the camera pushes through rxBusEvent
    public static class ActivityHandler extends Handler {
        /**
         * A weak reference, so a message still queued does not keep the finished activity
         * reachable.
         */
        WeakReference<LiveNovaActivity> activityRef;

        ActivityHandler(LiveNovaActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           // Only statuses 1, 2 and 8 are acted on; any other status the camera pushes is ignored.
           switch (msg.what){
               // Status 1 marks recording and redraws the recording UI, then sends 2001 with mode
               // 1 and showToast false, so a refusal shows a tip but never calls
               // restoreRecordState, and finally reloads the elapsed time.
               case 1:
                   activityRef.get().recording = true;
                   activityRef.get().showRecordingUi();
                   activityRef.get().setRecordingState(1, false);
                   activityRef.get().syncRecordedTime();
                   break;
               // Status 2 clears the flag and returns the record controls, timers and countdown to
               // their stopped state.
               case 2:
                   activityRef.get().recording = false;
                   activityRef.get().resetRecordState();
                   break;
               // Status 8 opens a confirm dialog whose confirm action finishes this activity.
               case 8:
                   activityRef.get().showRearCameraNote();

                   break;
           }
        }
    }

    @Override
    protected void initData() {
        super.initData();

        mMirror.setVisibility(View.GONE);
        // From here rxBusEvent receives code 9002 events for this instance until onDestroy
        // unregisters it.
        RxBus.getInstance().register(this);
        preferences = new PrefsHelper(CalveRelApplication.getAppContext(), true);

        // Only stored values 1 and 2 set the global connected flag; any other value, including the
        // default 0, leaves it as it was.
        int domestic = preferences.getInt("Domestic", 0);
        if (domestic == 1 || domestic == 2)
        {
            AppConstants.connected = true;
        }

        videoUrl = getIntent().getStringExtra("arg_key_file_browse_url");


        // The player starts before the model checks below, so every device gets the stream even
        // when initData returns early.
        initPlayer();
        // The version check and upload offer below only run for device names containing one of
        // five markers; any other name returns here.
        boolean supportedModel= AppConstants.deviceName.contains("VIETMAP_R4A")|| AppConstants.deviceName.contains("VIETMAP_C65")
            ||  AppConstants.deviceName.contains("VIETMAP_R1")||  AppConstants.deviceName.contains("VIETMAP_C62S")
                 || AppConstants.deviceName.contains("VM_C61Pro");
        if (!supportedModel) return;

        // Each marker is tested in turn and the first match names the folder; because contains is
        // used, a name holding two markers takes the earlier branch.
        String models = null;
        if(AppConstants.deviceName.contains("VIETMAP_R4A")){
            models = "R4A";
        }else if(AppConstants.deviceName.contains("VIETMAP_C65")){
            models = "C65";
        }else if(AppConstants.deviceName.contains("VIETMAP_R1")){
            models = "R1";
        }else if(AppConstants.deviceName.contains("VIETMAP_C62S")){
            models = "C62S";
        }else if(AppConstants.deviceName.contains("VM_C61Pro")){
            models = "C61Pro";
        }
        // Without the .bin file in that model's folder under FileUtils.ROOT_PATH there is nothing
        // to upload, so the camera is not asked for its version.
        boolean binExists = FileUtils.fileExists(FileUtils.ROOT_PATH + "/"+models+"/secrect.bin");
        if (!binExists) return;

        String finalModels = models;
        // Asks the camera over HTTP for its version info through HiApi.getInfo;
        // RxSchedulerUtils.applySchedulers sets the threads, and the reply lands in the callback
        // below.
        RetrofitFactory.create("http://192.168.1.254/cgi-bin/hisnet/",
                HiApi.class)
                .getInfo("EDOG_VERSION_INFO")
                .compose(RxSchedulerUtils.applySchedulers())
                .subscribe(new CommandCallback<CamDongleDataBean>() {
                    @Override
                    protected void onSuccess(CamDongleDataBean data) {


                        Log.d("test", "--电子狗-- = " + data.toString());

                        Log.d("test", "preferencesUtil = " + preferences.getLong(finalModels+"L", 1L));
                        Log.d("test", "VER = " + data.getVer().trim());
                        // The stored long under models plus "L" defaults to 1; the upload dialog
                        // appears only when that value is neither 1 nor 0 and the camera either
                        // reports "no data" or an older version. Example: stored 20 and camera
                        // "15" opens the dialog, camera "25" does not, and a missing key (1) never
                        // does.
                        if (preferences.getLong( finalModels+"L", 1L)!=1&&preferences.getLong( finalModels+"L", 1L)!=0&&(data.getVer().equals("no data")||
                                preferences.getLong( finalModels+"L", 1L) > Long.parseLong(data.getVer().trim()))) {
                            showUploadDialog(finalModels);
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        // A failed query only shows a toast with the error text; no dialog is
                        // offered.
                        ToastUtil.show("电子狗版本错误：" + e.toString());

                    }
                }.asObserver());

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sets a status bar in the app's red with light icons and lets the layout fit the system
        // windows.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.domestic_main_red)
                .init();



    }

    protected void hideProgress() {
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
    }

    protected void showProgress() {
        if (mProgress.getVisibility() != View.VISIBLE) {
            mProgress.setVisibility(View.VISIBLE);
        }

    }

    protected void initPlayer() {

        // The progress view stays visible until onPlayStateChanged reports STATE_PLAYING and calls
        // hideProgress.
        showProgress();
        // A new IjkPlayer is built on every call, including the rebuild after a playback error,
        // each one configured from AppConstants.videoConfig and drawn on a SurfaceView.
        IjkPlayer player = new IjkPlayer(this);
        player.setVideoConfiguration(AppConstants.videoConfig);
        video_view.setPlayerConfig(new PlayerConfig.Builder()
                .usingSurfaceView()
                .setCustomMediaPlayer(player)
                .build());
        video_view.setUrl(videoUrl);
        video_view.start();
        video_view.setScreenScale(3);
        // listenerAdded starts true and is cleared after the first registration. initPlayer runs
        // again when playback reports an error, and this keeps the listener from being added twice.
        if (listenerAdded) {
            video_view.addOnVideoViewStateChangeListener(this);
            listenerAdded = !listenerAdded;
        }


    }

    /**
     * Puts the record controls in their stopped look: hides linear_rec, greys the snapshot text,
     * shows start icons, zeroes both chronometers and cancels the loop countdown. It leaves the
     * recording flag to its callers.
     */
    private void resetRecordState() {
        linear_rec.setVisibility(View.GONE);
        tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
        ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
        mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
        ijk_record.setText(R.string.live_video_start);
        resetTimers();
        if (countdownDisposable != null)
            countdownDisposable.dispose();

    }

    /**
     * Puts the record controls in their recording look without touching the recording flag.
     * linear_rec shows while recording, or in portrait when not; the stop label is only set in
     * video mode.
     */
    private void showRecordingUi() {
        if (recording) {
            if (AppConstants.videoEnabled) {
                ijk_record.setText(R.string.live_video_stop);
            }
            linear_rec.setVisibility(View.VISIBLE);
        } else {
            if (portrait)
                linear_rec.setVisibility(View.VISIBLE);
        }
        tvSnapshot.setTextColor(getResources().getColor(R.color.white));
        ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
        mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
    }

    private void dismissTip() {
        TipDialog.dismiss();
    }

    @Override
    protected void initView(Bundle bundle) {
        // Read before anything can switch to fullscreen, because toggleFullScreen later overwrites
        // this same layout params object.
        originalFrameHeight = frameLayout.getLayoutParams().height;
        // The handler must exist before any 9002 event arrives, since rxBusEvent sends to it
        // without a null check.
        handler = new ActivityHandler(this);

        // PiP starts disabled; only a settings or status reply that lists 3028 enables it.
        disablePip();
        // Returns at once; the five queries answer later and then correct the record, mic and
        // resolution controls drawn below.
        loadInitialState();

        // recording starts true, so with a card the controls are first drawn as recording until
        // the status reply says otherwise. Without a card, the mode switch is disabled, several
        // labels are greyed and a toast explains why.
        if (AppConstants.hasSdCard) {
            ijk_img_sd.setVisibility(View.VISIBLE);
            ijk_img_sd_no.setVisibility(View.GONE);
            showRecordingUi();

        } else {
            ijk_img_sd.setVisibility(View.GONE);
            ijk_img_sd_no.setVisibility(View.VISIBLE);

            mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);


            mSwitch.setEnabled(false);
            mTvModel.setTextColor(this.getResources().getColor(R.color.mask_color));
            tvSnapshot.setTextColor(this.getResources().getColor(R.color.mask_color));
            mTvLiveText.setTextColor(this.getResources().getColor(R.color.mask_color));
            ToastUtil.show(getResources().getString(R.string.live_no_tf));

        }
        // Cleared so the flash overlay waits for a start the camera has accepted in this session,
        // unless the camera is already in video mode.
        recordingStarted = false;
        playVideo();
        // After 2000 ms, the countdown for the segment in progress is started from values the
        // initial queries fill; if they have not answered, getLoopSeconds may return 0 and nothing
        // starts. Example: a loop of 180 s and 400 s recorded gives 400 % 180 = 40, so the
        // countdown runs 140 s.
        handler.postDelayed(() -> {
            loopSeconds = getLoopSeconds();
            if (recording && recordedSeconds != 0 && loopSeconds != 0) {
                startCountdown(loopSeconds - recordedSeconds % loopSeconds);
                LogUtils.d("ltnq loop-have", String.valueOf(loopSeconds - recordedSeconds % loopSeconds));
            }
        }, 2000);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The player is stopped and released on every pause; onResume restarts it on the same view
        // through playVideo rather than building a new player.
        video_view.stopPlayback();
        video_view.release();
    }


    @Override
    protected void onResume() {
        super.onResume();
        playVideo();
    }


    private void playVideo() {
        // Without a stream address there is nothing to play, so the call does nothing.
        if (videoUrl != null) {
            video_view.setUrl(videoUrl);
            video_view.start();
            video_view.setScreenScale(3);
        }
    }

    private void startServices() {
        // Both services start on every onStart; only exit() stops them, so leaving by the other
        // paths that finish the activity leaves them running.
        Intent intent = new Intent(this, WiFiMonitorService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LiveNovaActivity.this.startService(intent);
        Intent messageIntent = new Intent(this, NovaMessageService.class);
        messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LiveNovaActivity.this.startService(messageIntent);
    }


    private void stopServices() {
        stopService(new Intent(this, WiFiMonitorService.class));
        stopService(new Intent(this, NovaMessageService.class));
    }


    void showTip(String message, TipDialog.TYPE type) {

        TipDialog.show(this, message, type);
    }


    @Override
    protected void onStart() {
        super.onStart();

        startServices();

    }

    private void showUploadDialog(String models) {

        // On confirm, the .bin file from that model's folder is sent as multipart field
        // "attach_file" with a text/plain body through HiApi.upload, and the dialog closes without
        // waiting for the reply; cancel only closes the dialog.
        LDDialog.Builder builder = new LDDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.album_note));
        builder.setMessage(getResources().getString(R.string.is_hi_setting_bean_edgSound));
        builder.setWidthRatio(0.7f);
        builder.setPositiveButton(getResources().getString(R.string.cam_album_confirm),
                dialog -> {
                    showLoading(getResources().getString(R.string.is_edgSound));
                    String path = FileUtils.ROOT_PATH + "/"+models+"/secrect.bin";

                    MultipartBody.Part file = MultipartBody.Part.createFormData("attach_file", "secrect.bin", RequestBody.create(MediaType.parse("text/plain"), new File(path)));
                    RetrofitFactory
                            .createForUpload("http://192.168.1.254/cgi-bin/hisnet/", HiApi.class)
                            .upload(file)
                            .compose(RxSchedulerUtils.applySchedulers())
                            .subscribe(new LiveNovaLogCallback(this).asObserver());
                    dialog.dismiss();
                });
        builder.setNegativeButton(getResources().getString(R.string.album_cancel),
                ((dialog) -> dialog.dismiss()));
        builder.show();

    }



    /**
     * Shows or hides the portrait-only views. linear_rec is only touched while portrait is true.
     */
    private void setHeaderVisibility(int visibility) {
        app_bar.setVisibility(visibility);
        mFunction.setVisibility(visibility);
        mLive.setVisibility(visibility);
        if (portrait)
            linear_rec.setVisibility(visibility);
    }

    /**
     * Shows or hides the landscape-only views, with the same portrait rule for linear_rec.
     */
    private void setBottomVisibility(int visibility) {
        mLinearHead.setVisibility(visibility);
        mLinearBottom.setVisibility(visibility);
        mMic_pic.setVisibility(visibility);

        if (portrait)
            linear_rec.setVisibility(visibility);
    }

    private void toggleFullScreen() {
        // While recording, the elapsed time is read again so the chronometers and the countdown
        // restart from the camera's value; the orientation switch below goes ahead without waiting
        // for that reply.
        if (recording) {
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            api.queryValue(1, 2016, new CommandCallback<NovaCamSDBean>() {
                @Override
                protected void onSuccess(NovaCamSDBean data) {
                    // The value is taken as whole seconds of the current recording, and it also
                    // becomes the base for startTimers and the remainder sent to startCountdown.
                    recordedSeconds = Integer.parseInt(data.getValue());
                    startTimers(recordedSeconds);
                    if (countdownDisposable != null)
                        countdownDisposable.dispose();
                    // Only with a known loop length; the count is what is left of the segment
                    // being written, so a recording longer than one loop gives no negative count.
                    if (loopSeconds != 0)
                        startCountdown(loopSeconds - recordedSeconds % loopSeconds);
                    LogUtils.d("ltnq have", String.valueOf(recordedSeconds));

                }

                @Override
                protected void onFailure(Throwable e) {

                }
            });
        }


        // Portrait to landscape: fullscreen flag, sensor landscape and a frame that fills the
        // parent. portrait is still true here, so both helpers touch linear_rec, and
        // resetRecordState then hides it before the horizontal record icon is set.
        if (portrait) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            setHeaderVisibility(View.GONE);
            setBottomVisibility(View.VISIBLE);
            resetRecordState();
            if (recording) {

                mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
                // Restarts the timers from the last known elapsed time; the 2016 reply above may
                // restart them again with a fresher value.
                startTimers(recordedSeconds);
            } else {

                mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
            }

            portrait = !portrait;
        } else {
            // Landscape to portrait: the fullscreen flag is cleared and the saved frame height
            // restored. Because portrait is still false, the helpers leave linear_rec alone and
            // showRecordingUi decides it.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // With no saved height, the frame keeps the MATCH_PARENT size it got in landscape.
            if (originalFrameHeight != 0) {
                frameLayout.getLayoutParams().height = originalFrameHeight;
                frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            setHeaderVisibility(View.VISIBLE);
            setBottomVisibility(View.GONE);
            showRecordingUi();
            if (recording) {
                ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
                startTimers(recordedSeconds);
            } else {
                ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
            }
            portrait = !portrait;
        }
    }

    /**
     * Sends the requested mic state as 2007 through changeParameter. Success needs nothing,
     * because toggleMic has already changed the icons; on failure, state 0 puts micEnabled back to
     * true and state 1 back to false.
     */
    private void setMicState(int state) {
        api.changeParameter(1, 2007, state, new CommandCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean data) {


            }

            @Override
            protected void onFailure(Throwable e) {
                // The camera kept its mic state: the flag and icons go back to it.
                micEnabled = state == 0;
                ijk_voice.setDrawableTop(ijk_voice, micEnabled ? R.mipmap.domestic_live_mic_on_r : R.mipmap.domestic_live_mic_off_r);
                mMicImage.setImageDrawable(getResources().getDrawable(micEnabled ? R.mipmap.domestic_live_mic_on_w : R.mipmap.domestic_live_mic_off_w));
            }

        });
    }

    /**
     * Sends the mode as 3001. On success, playback restarts through playVideo, because switchMode
     * releases the player before calling here; on failure only an error tip appears and the
     * switched UI stays.
     */
    private void setCameraMode(int mode) {
        api.changeParameter(1, 3001, mode, new CommandCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean data) {
                showTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);
                playVideo();

            }

            @Override
            protected void onFailure(Throwable e) {

                showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);

            }


        });
    }

    /**
     * Sets 2001 to mode: 0 stops and 1 starts, per the branches below. The UI follows only a
     * status-0 reply; -13 gets its own warning tip, and any other status gets the generic error.
     * When the camera does not take a tap's change (showToast), the screen shows again what the
     * camera does. Mode 1 also sets recordingStarted, which lets the flash overlay appear in
     * onPlayStateChanged.
     */
    private void setRecordingState(int mode, boolean showToast) {


        api.setParameter(1, 2001, mode, new CommandCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean data) {
                if (data.getStatus() == 0) {
                    if (mode == 0) {
                        resetRecordState();
                    } else if (mode == 1) {
                        showRecordingUi();
                        recordingStarted = true;
                        syncRecordedTime();
                    }
                    if (showToast)
                        showTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);

                } else if (data.getStatus() == -13) {

                    showTip(getResources().getString(R.string.dash_hi_setting_fast), TipDialog.TYPE.WARNING);
                } else {

                    showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
                }
                if (data.getStatus() != 0 && showToast)
                    restoreRecordState(mode);


            }

            @Override
            protected void onFailure(Throwable e) {

                // A transport failure logs the error and dismisses the loading dialog without
                // showing an error tip.
                com.orhanobut.logger.Logger.e(String.valueOf(e));
                dismissTip();
                if (showToast)
                    restoreRecordState(mode);

            }


        });
    }

    /**
     * Undoes what toggleRecord showed before the reply: a stop not taken leaves the camera
     * recording, a start not taken leaves it stopped.
     */
    private void restoreRecordState(int mode) {
        recording = mode == 0;
        if (recording) {
            showRecordingUi();
            syncRecordedTime();
        } else {
            resetRecordState();
        }
    }

    /**
     * Sends 2015 with the given state and only then stops or starts the local player, so an
     * unanswered request leaves playback as it was. setResolution uses it to pause the stream
     * around the change.
     */
    private void setStreamPlaying(int state) {
        Log.d("ltnq", AppConstants.deviceName);
        api.setParameter(1, 2015, state, new CommandCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean data) {
                if (state == 0) {
                    video_view.stopPlayback();
                } else {
                    video_view.start();
                }
            }

            @Override
            protected void onFailure(Throwable e) {


            }
        });
    }

    /**
     * Setting the base to now minus time*1000 makes both chronometers show time seconds already
     * elapsed, e.g. 95 shows 01:35. Without an SD card the record UI is reset instead of started.
     */
    private void startTimers(int time) {
        if (AppConstants.hasSdCard) {
            mTimer.setBase(SystemClock.elapsedRealtime() - time * 1000);
            mTimer.start();


            mLiveVideoTimeH.setBase(SystemClock.elapsedRealtime() - time * 1000);
            mLiveVideoTimeH.start();
        } else {
            resetRecordState();
        }
    }

    /**
     * Setting the base to now before stopping leaves both chronometers showing zero.
     */
    private void resetTimers() {
        mTimer.setBase(SystemClock.elapsedRealtime());
        mTimer.stop();


        mLiveVideoTimeH.setBase(SystemClock.elapsedRealtime());
        mLiveVideoTimeH.stop();
    }


    /**
     * Each task ends when its callback calls onComplete or onError, and concat subscribes the next
     * only after the previous completes. Resolutions come before status because fetchStatus turns
     * the 2002 status into a name from resolutionNames; settings come before status because the
     * PiP pruning walks novaSettings. An error from settings, resolutions or status stops the
     * chain, so the later queries never run.
     */
    private void loadInitialState() {
        List<Observable<Void>> tasks = new ArrayList<>();

        Observable<Void> settingsTask = Observable.create(emitter -> fetchSettings(emitter));
        Observable<Void> resolutionsTask = Observable.create(emitter -> fetchResolutions(emitter));
        Observable<Void> statusTask = Observable.create(emitter -> fetchStatus(emitter));
        Observable<Void> version = Observable.create(emitter -> fetchRecorderVersion(emitter));
        Observable<Void> space = Observable.create(emitter -> fetchAvailableSpace(emitter));

        tasks.add(settingsTask);
        tasks.add(resolutionsTask);
        tasks.add(statusTask);
        tasks.add(version);
        tasks.add(space);

        // The queries run one after another in this order
        Observable.concat(tasks)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> { }, throwable -> LogUtils.d(TAG, throwable.toString()));
    }

    private void fetchAvailableSpace(ObservableEmitter<Void> emitter) {
        // Parses the 3017 value as a long and formats it with FormatUtils.formatSize into the
        // static availableStorage. A failure is only logged and still completes, so the chain is
        // never stopped here.
        api.queryValue(1, 3017, new CommandCallback<NovaCamSDBean>() {
            @Override
            protected void onSuccess(NovaCamSDBean data) {
                availableStorage = FormatUtils.formatSize(Long.parseLong(data.getValue()));
                emitter.onComplete();
            }

            @Override
            protected void onFailure(Throwable e) {
                Log.e(TAG, "查询可用空间异常: " + e.getMessage());
                emitter.onComplete();
            }
        });
    }

    private void fetchRecorderVersion(ObservableEmitter<Void> emitter) {
        // Stores the 3012 version string in AppConstants.CameraConfig.version; like the space
        // query, it completes even on failure.
        api.queryVersion(1, 3012, new CommandCallback<G70VersionBean>() {
            @Override
            protected void onSuccess(G70VersionBean data) {
                AppConstants.CameraConfig.version = data.getString();
                emitter.onComplete();
            }

            @Override
            protected void onFailure(Throwable e) {
                Log.e(TAG, "查询记录仪版本: " + e.getMessage());
                emitter.onComplete();
            }
        });
    }

    private void fetchSettings(ObservableEmitter<Void> emitter) {
        // Replaces the global settings list with the full 3031 reply; PiP ends up enabled when any
        // item has cmd 3028, disabled otherwise. A failure ends the whole startup chain.
        api.querySettings(1, 3031, "all", new CommandCallback<NovaCamBean>() {
            @Override
            protected void onSuccess(NovaCamBean data) {
                CalveRelApplication.novaSettings = data.getItem();
                disablePip();
                for (NovaCamSettingBean setting : data.getItem()) {
                    if (setting.getCmd() == 3028) {
                        enablePip();
                    }
                }
                emitter.onComplete();
            }

            @Override
            protected void onFailure(Throwable e) {
                Log.e(TAG, "查询设置项: " + e.getMessage());
                emitter.onError(e);
            }
        });
    }

    private void fetchStatus(ObservableEmitter<Void> emitter) {
        api.queryStatus(1, 3014, new CommandCallback<NovaCamGetBean>() {
            @Override
            protected void onSuccess(NovaCamGetBean data) {
                // Both shared lists are replaced together, so indexes stay paired for later
                // readers.
                cmdList = data.getCmd();
                statusList = data.getStatus();
                // PiP is cleared first, so only a 3028 entry in this reply can enable it again.
                disablePip();
                for (int i = 0; i < cmdList.size(); i++) {
                    if (cmdList.get(i) == 2001) {
                        // A status of "1" for 2001 means the camera is recording; anything else
                        // clears recording and resets the record UI.
                        if (statusList.get(i).equals("1")) {
                            showRecordingUi();

                            syncRecordedTime();
                        } else {
                            recording = false;
                            resetRecordState();
                        }
                    }
                    // The 2002 status is matched against each resolution entry's own index, and
                    // the name at that list position is shown. Example: status "3" and the entry
                    // at position 1 having index 3 shows resolutionNames[1]; no match shows an
                    // empty label.
                    if (cmdList.get(i) == 2002) {
                        int current = Integer.parseInt(statusList.get(i));
                        String resolutionName = "";
                        for (int j = 0; j < CalveRelApplication.resolutionList.size(); j++) {
                            if (CalveRelApplication.resolutionList.get(j).getIndex() == current) {
                                resolutionName = resolutionNames[j];
                                break;
                            }
                        }

                        mResolutionText.setText(resolutionName);
                        tvRes.setText(resolutionName);

                    }

                    // Preferences get this reply's value for 2003 only at the end of the loop
                    // iteration, so getLoopSeconds here still reads the value stored by an earlier
                    // reply.
                    if (cmdList.get(i) == 2003) {
                        loopSeconds = getLoopSeconds();
                    }
                    // Status "1" turns the mic on in both the flag and the icons; any other value
                    // turns it off.
                    if (cmdList.get(i) == 2007) {
                        if (statusList.get(i).equals("1")) {
                            micEnabled = true;
                            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_on_r);

                            mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_on_w));
                        } else {
                            micEnabled = false;
                            ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_off_r);
                            mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_off_w));
                        }
                    }
                    if (cmdList.get(i) == 3028) {
                        enablePip();
                    }
                    // Every status is cached under its command number as a string key;
                    // getLoopSeconds reads "2003" and showPipDialog reads "3028" from here.
                    preferences.putString(cmdList.get(i).toString(), statusList.get(i));


                }
                // When the status reply has no 3028, that entry is removed from the global
                // settings list, so later lookups for 3028 find nothing; the iterator's remove
                // avoids a ConcurrentModificationException while walking the list.
                if (!pipEnabled) {
                    Iterator<NovaCamSettingBean> it = CalveRelApplication.novaSettings.iterator();
                    while (it.hasNext()) {
                        if (it.next().getCmd() == 3028) {
                            it.remove();
                        }
                    }
                }
                emitter.onComplete();
            }

            @Override
            protected void onFailure(Throwable e) {
                Log.e(TAG, "查询当前状态: " + e.getMessage());
                emitter.onError(e);
            }
        });
    }


    private void fetchResolutions(ObservableEmitter<Void> emitter) {
        api.queryResolutions(1, 3030, new CommandCallback<CamResolutionBean>() {
            @Override
            protected void onSuccess(CamResolutionBean data) {
                // clear() empties the old list object before the field is pointed at the reply's
                // list, so any other holder of the old list sees it empty.
                CalveRelApplication.resolutionList.clear();
                CalveRelApplication.resolutionList = data.getItem();
                resolutionNames = new String[CalveRelApplication.resolutionList.size()];
                for (int i = 0; i < CalveRelApplication.resolutionList.size(); ++i) {
                    CalveRelResolutionListBean r = CalveRelApplication.resolutionList.get(i);
                    LogUtils.d(TAG,"-getSize--" + r.getSize() + "getFrameRate" + r.getFrameRate() );
                    // Each name is "size Pframerate", and FHD sizes use the item's name instead;
                    // in both cases "*" becomes " x ". Example: size "1280*720" at 30 becomes
                    // "1280*720 P30", then "1280 x 720 P30".
                    resolutionNames[i] = String.format("%s P%d", r.getSize(), r.getFrameRate());
                    if (r.getSize().startsWith("FHD")) {
                        resolutionNames[i] = r.getName();
                    }
                    resolutionNames[i] = resolutionNames[i].replace("*", " x ");
                }
                // A failure calls onError and stops the startup chain, leaving resolutionNames
                // unset.
                emitter.onComplete();
            }

            @Override
            protected void onFailure(Throwable e) {
                Log.e(TAG, "查询分辨率列表: " + e.getMessage());
                emitter.onError(e);
            }
        });
    }

    private void showLoading(String content) {

        WaitDialog.show(this, content);

    }

    private void setResolution(int position) {
        // The stream is paused before the change and resumed in both callbacks below.
        setStreamPlaying(0);
        // position is the popup position; the camera expects that item's own index.
        int resolutionIndex = CalveRelApplication.resolutionList.get(position).getIndex();
        LogUtils.d(TAG, "当前选中分辨率的索引 = " + resolutionIndex);

        api.setParameter(1, 2002, resolutionIndex, new CommandCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean data) {

                // On success the cached 2002 status and the stored preference are updated to the
                // new index, so the next popup preselects it without another query.
                showTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);

                String resolution = Integer.toString(resolutionIndex);
                updateStatus(2002, resolution);
                preferences.putString(Integer.toString(2002), resolution);
                setStreamPlaying(1);
                String resolutionName = resolutionNames[position];

                mResolutionText.setText(resolutionName);
                tvRes.setText(resolutionName);


                // The status is read again after the change, replacing both shared lists and
                // deciding PiP again from whether 3028 is listed.
                api.queryStatus(1, 3014, new CommandCallback<NovaCamGetBean>() {
                    @Override
                    protected void onSuccess(NovaCamGetBean data) {
                        cmdList = data.getCmd();
                        statusList = data.getStatus();
                        LogUtils.d(TAG, "查询设置后的状态  ");
                        disablePip();
                        for (int i = 0; i < cmdList.size(); i++) {

                            if (cmdList.get(i) == 3028) {
                                enablePip();

                            }
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e) {

                    }
                });

            }

            @Override
            protected void onFailure(Throwable e) {

                // On failure only the stream is resumed; no tip replaces the loading dialog.
                setStreamPlaying(1);

            }


        });


    }

    /**
     * Disables the PiP control and greys its label; enablePip below does the opposite with a black
     * label.
     */
    private void disablePip() {
        Log.d(TAG, "disablePip()");
        pipEnabled = false;
        mPicInPic.setEnabled(false);
        mTvLiveText.setTextColor(getResources().getColor(R.color.mask_color));
    }

    private void enablePip() {
        Log.d(TAG, "enablePip()");
        pipEnabled = true;
        mPicInPic.setEnabled(true);
        mTvLiveText.setTextColor(getResources().getColor(R.color.black));
    }


    private void showResolutionDialog() {
        // The portrait resolution popup preselects the camera's current entry and hands the chosen
        // popup position to setResolution after showing the loading dialog.
        int currentResolution = getCurrentResolutionIndex();
        LogUtils.d(TAG, "上一次选中分辨率的索引 = " + currentResolution);
        PopupBuilder popupBuilder = new PopupBuilder(this);
        popupBuilder.setHeight(900);
        popupBuilder.setItems(resolutionNames, currentResolution,
                R.color.ic_connection_cam,
                (n, content) -> {
                    showLoading(getResources().getString(R.string.settings_in_settings));
                    setResolution(n);
                }).
                show();
    }

    /**
     * Receives the camera's pushed text on code 9002. Any message without "Upgrade success" sets
     * four model keys to "1"; either way, the text is parsed as a CamListCmdBean, and only cmd
     * "3020" forwards its status to ActivityHandler as the message code.
     */
    @RxBusSubscribe(code = 9002)
    public void rxBusEvent(String data) {
        Log.d("test", "data = " + data);
        if (data == null) return;
        if (data.contains("Upgrade success")) {

            Log.d("test", "电子狗升级成功");
        } else {
            preferences.putString( "C65",  "1");
            preferences.putString( "C62S",  "1");
            preferences.putString( "R4A",  "1");
            preferences.putString( "C61Pro",  "1");
        }
        CamListCmdBean cmdBean = JsonUtils.fromJson(data, CamListCmdBean.class);
        Log.d("test", "dataBean = " + cmdBean.toString());
        if ("3020".equals(cmdBean.getCmd())) {

            handler.sendEmptyMessage(cmdBean.getStatus());
        }

    }



    /**
     * Landscape version of the resolution popup: it flips the arrow on tvRes while open, and the
     * dismiss listener turns it back.
     */
    private void showResolutionPicker() {
        int currentResolution = getCurrentResolutionIndex();
        tvRes.setArrowState(getApplicationContext(), tvRes, true);
        PopupBuilder popupBuilder = new PopupBuilder(this);
        popupBuilder.setHeight(900);
        popupBuilder.setListener(new PopupListener(){
            @Override
            public void onDismiss() {tvRes.setArrowState(getApplicationContext(), tvRes, false);}

            @Override
            public void onShow() {

            }
        });


        popupBuilder.setItems(resolutionNames, currentResolution,
                R.color.ic_connection_cam,
                (n, content) -> {
                    showLoading(getResources().getString(R.string.settings_in_settings));
                    setResolution(n);


                }).
                show();
    }

    /**
     * Routes every clickable view to its action; settings, record and gallery return early when
     * isFastClick reports true.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_settings:
                if(isFastClick())return;
                onSettingsClick();
                break;
            case R.id.ijk_back:
                exit();

                break;
            // Back arrow and both orientation buttons all toggle between portrait and landscape.
            case R.id.live_back:
            case R.id.live_horizontal_screen:
            case R.id.live_vertical_screen:

                toggleFullScreen();
                break;
            case R.id.ll_live_mic_h:
            case R.id.cv_live_mic_v:
                toggleMic();
                break;
            case R.id.tv_live_record_h:
            case R.id.cv_live_record:
                if(isFastClick())return;
                toggleRecord();
                break;
            case R.id.frameLayout:
                toggleControls();
                break;
            case R.id.cv_live_resolution:
                onResolutionClick();
                break;
            case R.id.tv_live_resolution_h:
                checkResolutionPicker();
                break;
            case R.id.cv_live_s_camera:
                showPipDialog();
                break;
            case R.id.cv_live_s_mode:
                switchMode();
                break;
            case R.id.tv_live_snap:
            case R.id.ll_live_shot_h:
                takeSnapshot();
                break;
            case R.id.cv_live_galley:
                if(isFastClick())return;
                openGallery();
                break;
            default:
                break;


        }
    }

    /**
     * With an SD card, settings open only when not recording; without one they open directly.
     */
    public void onSettingsClick() {
        AppConstants.connected = true;

        if (AppConstants.hasSdCard) {
            if (!recording) {

                openSettings();

            } else {
                ToastUtil.show(getResources().getString(R.string.live_stop_video));
            }

        } else {

            openSettings();


        }
    }


    /**
     * In video mode the current statuses are cached into preferences before switching to the
     * settings screen, and the switch happens even when the query fails. In photo mode 3001 is
     * first set to 1; both outcomes cancel the countdown, set videoEnabled and open settings,
     * differing only in the tip shown.
     */
    private void openSettings() {
        if (AppConstants.videoEnabled) {

            api.queryStatus(1, 3014, new CommandCallback<NovaCamGetBean>() {
                @Override
                protected void onSuccess(NovaCamGetBean data) {

                    cmdList = data.getCmd();
                    statusList = data.getStatus();
                    for (int i = 0; i < cmdList.size(); i++) {
                        preferences.putString(cmdList.get(i).toString(), statusList.get(i));


                    }


                    openActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }

                @Override
                protected void onFailure(Throwable e) {
                    openActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }


            });

        } else {


            showLoading(getResources().getString(R.string.main_loading));
            api.setParameter(1, 3001, 1, new CommandCallback<CamListCmdBean>() {
                @Override
                protected void onSuccess(CamListCmdBean data) {

                    if (countdownDisposable != null)
                        countdownDisposable.dispose();

                    AppConstants.videoEnabled = true;
                    showTip(getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);

                    openActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);

                }

                @Override
                protected void onFailure(Throwable e) {
                    if (countdownDisposable != null)
                        countdownDisposable.dispose();

                    AppConstants.videoEnabled = true;
                    showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);


                    openActivity(CameraSettingsActivity.class);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
                }


            });
        }
    }


    // Counts down the remaining seconds of the current loop segment, then restarts the timers for the next one
    private void startCountdown(int seconds) {


        // interval ticks once a second and take(seconds) stops after that many ticks, so the
        // mapped values count seconds, seconds-1 down to 1. Example: 3 emits 3, 2, 1 and completes
        // after about three seconds.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(seconds)
                .map(i -> seconds - i)
                .compose(RxSchedulerUtils.applySchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long secondsLeft) {

                        LogUtils.d("ltnq onNext", String.valueOf(secondsLeft));
                    }

                    // At the end of a segment the chronometers restart from zero and a full-length
                    // countdown begins, so counting repeats until the subscription is disposed.
                    @Override
                    public void onComplete() {
                        startTimers(0);
                        startCountdown(loopSeconds);
                    }

                    @Override
                    public void onError(Throwable e) {

                        resetTimers();

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the newest subscription is kept; a countdown already running is not
                        // disposed here.
                        countdownDisposable = d;


                    }
                });


    }


    /**
     * Portrait resolution changes are refused while recording.
     */
    private void onResolutionClick() {
        if (!recording) {
            showResolutionDialog();
        } else {
            ToastUtil.show(getResources().getString(R.string.live_stop_video));

        }
    }

    /**
     * With an SD card the picker needs video mode and no recording; without a card neither is
     * checked. In every case, PiP on with pipSupported false shows a not-supported toast, and
     * every other path opens the picker.
     */
    private void checkResolutionPicker() {
        if (AppConstants.hasSdCard) {
            if (AppConstants.videoEnabled) {
                if (!recording) {
                    if (pipEnabled) {
                        if (!pipSupported) {
                            ToastUtil.show(R.string.note_not_support);
                        } else {
                            showResolutionPicker();
                        }
                    } else {
                        showResolutionPicker();
                    }
                } else {
                    ToastUtil.show(getResources().getString(R.string.live_stop_video));
                }
            } else {

                ToastUtil.show(R.string.note_not_support_on_photo);
            }

        } else {
            if (pipEnabled) {
                if (!pipSupported) {
                    ToastUtil.show(R.string.note_not_support);
                } else {
                    showResolutionPicker();
                }
            } else {
                showResolutionPicker();
            }

        }

    }

    private void showPipDialog() {
        // Each 3028 option shows the string resource named "pip_" plus its id when one exists, and
        // its raw id otherwise.
        List<NovaCamSettingItemBean> items = NovaSettingUtils.getItems(CalveRelApplication.novaSettings, 3028);
        String[] labels = new String[items.size()];
        int n = 0;
        for (NovaCamSettingItemBean item : items) {
            String content = item.getId();
            String key = String.format("pip_%s", item.getId());
            int resId = getResources().getIdentifier(key, "string", getPackageName());
            if (resId > 0) {
                content = getResources().getString(resId);
            }
            labels[n++] = content;
        }
        // The cached 3028 value, default "0", is turned into a popup position to preselect; on
        // selection the position is turned back into the camera value before it is sent.
        int value = Integer.parseInt(preferences.getString(Integer.toString(3028), "0"));
        int index = NovaSettingUtils.getPosition(CalveRelApplication.novaSettings, 3028, value);
        PopupBuilder popupBuilder = new PopupBuilder(this);
        popupBuilder.setCancelable(true);
        popupBuilder.setHeight(600);
        popupBuilder.setItems(labels, index, R.color.ic_connection_cam, (i, content) -> {
            showLoading(getResources().getString(R.string.settings_in_settings));
            int v = NovaSettingUtils.getIndex(CalveRelApplication.novaSettings, 3028, i);
            api.setParameter(1, 3028, v, new LiveNovaCommandCallback(this, v));
        }).
                show();
    }

    private void takeSnapshot() {
        // While recording, a still is taken with 2017, once the camera has answered 2019. When
        // not recording, only photo mode (videoEnabled false) captures, using 1001. Every other
        // combination does nothing.
        if (recording) {
            // Nothing happens unless AppConstants.novaConnected is true.
            if (AppConstants.novaConnected) {
                showLoading(getResources().getString(R.string.main_loading));

                // Either reply replaces the loading dialog with a success or failure tip.
                api.sendCommand(1, 2017, new CommandCallback<CamListCmdBean>() {
                    @Override
                    protected void onSuccess(CamListCmdBean data) {

                        showTip(getResources().getString(R.string.live_captured), TipDialog.TYPE.SUCCESS);
                    }

                    @Override
                    protected void onFailure(Throwable e) {


                        showTip(getResources().getString(R.string.live_capture_failed), TipDialog.TYPE.ERROR);

                    }

                });
            }

        } else {
            if (!AppConstants.videoEnabled) {
                showLoading(getResources().getString(R.string.main_loading));

                // The photo-mode capture reports its result the same way, and also logs a failure.
                api.capturePhoto(1, 1001, new CommandCallback<NovaCamPhotoBean>() {
                    @Override
                    protected void onSuccess(NovaCamPhotoBean data) {

                        showTip(getResources().getString(R.string.live_captured), TipDialog.TYPE.SUCCESS);
                    }

                    @Override
                    protected void onFailure(Throwable e) {


                        showTip(getResources().getString(R.string.live_capture_failed), TipDialog.TYPE.ERROR);
                        LogUtils.d("ltnq", String.valueOf(e));
                    }

                });

            }

        }

    }

    /**
     * Reads the camera's elapsed recording seconds and restarts both chronometers from them;
     * unlike the fullscreen path, the loop countdown is left alone. A failure leaves the timers as
     * they were.
     */
    private void syncRecordedTime() {
        api.queryValue(1, 2016, new CommandCallback<NovaCamSDBean>() {
            @Override
            protected void onSuccess(NovaCamSDBean data) {
                recordedSeconds = Integer.parseInt(data.getValue());
                startTimers(recordedSeconds);
                LogUtils.d("ltnq have", String.valueOf(recordedSeconds));

            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });
    }

    /**
     * Confirming the note finishes this activity.
     */
    private void showRearCameraNote() {

        ConfirmDialog confirmDialog = ConfirmDialog.create(this);
        confirmDialog.show(confirmDialog, false,
                R.string.album_note, R.string.note_rear_camera, this::finish);

    }

    /**
     * Turns the cached 2002 status into a popup position by finding the resolution entry with that
     * index; it returns 0 when there is no 2002 entry or no entry matches. It reads cmdList and
     * statusList, so a 3014 reply must have filled them first.
     */
    private int getCurrentResolutionIndex() {
        int currentResolution = 0;
        for (int i = 0; i < statusList.size(); i++) {

            LogUtils.d(TAG, "getStatus = " + statusList.get(i) + " n = " + i);
        }
        for (int i = 0; i < cmdList.size(); i++) {
            if (cmdList.get(i) == 2002) {
                LogUtils.d(TAG, "ii = " + i);
                String status = statusList.get(i);
                int current = Integer.parseInt(status);
                LogUtils.d(TAG, "currentIndex = " + current);
                for (int j = 0; j < CalveRelApplication.resolutionList.size(); j++) {
                    if (CalveRelApplication.resolutionList.get(j).getIndex() == current) {
                        currentResolution = j;
                        LogUtils.d(TAG, "jjj = " + j);
                        break;
                    }
                }
                break;
            }
        }
        return currentResolution;
    }

    /**
     * Looks up the 2003 option for the cached value (default "1") and reads the minutes before
     * "MIN" in its id. Example: "3MIN" gives 3, so 180 seconds. An id without "MIN" makes indexOf
     * return -1, substring throws, the catch leaves 0, and the method returns 0, as it does when
     * no option matches.
     */
    private int getLoopSeconds() {

        int value = Integer.parseInt(preferences.getString("2003", "1"));
        NovaCamSettingItemBean item = NovaSettingUtils.getItem(CalveRelApplication.novaSettings, 2003, value);
        if (item == null) {
            LogUtils.i(TAG, String.format("找不到循环录像的选项, index: %d", value));
            return 0;
        }
        int loopMinutes = 0;
        try {
            loopMinutes = Integer.parseInt(item.getId().substring(0, item.getId().indexOf("MIN")));
        } catch (Exception e) {

        }
        LogUtils.i(TAG, String.format("循环录像的选项, novaCamSettingItemBean: %s, loopMinutes: %d", item, loopMinutes));
        return loopMinutes * 60;
    }

    private void openGallery() {
        AppConstants.connected = true;
        // In landscape the screen returns to portrait before anything else.
        if (!portrait) {
            toggleFullScreen();
        }

        if (AppConstants.hasSdCard) {
            if (!recording) {
                // videoEnabled is set before the 3001 request with value 2 answers. Only on
                // success are the countdown cancelled and the photos screen opened; on failure the
                // screen stays with an error tip.
                AppConstants.videoEnabled = true;

                showLoading(getResources().getString(R.string.main_loading));
                api.changeParameter(1, 3001, 2, new CommandCallback<CamListCmdBean>() {
                    @Override
                    protected void onSuccess(CamListCmdBean data) {
                        TipDialog.dismiss();
                        if (countdownDisposable != null)
                            countdownDisposable.dispose();

                        openActivity(CameraPhotosActivity.class);
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);

                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        if (countdownDisposable != null)
                            countdownDisposable.dispose();

                        showTip(getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);


                    }


                });


            } else {
                ToastUtil.show(getResources().getString(R.string.live_stop_video));

            }

        } else {

            ToastUtil.show(getResources().getString(R.string.live_no_tf));

        }


    }


    /**
     * The only path that stops the two services before finishing.
     */
    private void exit() {

        stopServices();

        finish();

    }

    private void toggleMic() {
        // Mic changes are refused while recording. The icons change before the 2007 request is
        // sent, without waiting for its reply; a failed request turns them back.
        if (!recording) {
            if (micEnabled) {
                ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_off_r);
                mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_off_w));
                setMicState(0);
                ijk_record.setSelected(true);
                micEnabled = !micEnabled;
            } else {

                ijk_voice.setDrawableTop(ijk_voice, R.mipmap.domestic_live_mic_on_r);
                mMicImage.setImageDrawable(getResources().getDrawable(R.mipmap.domestic_live_mic_on_w));

                setMicState(1);
                ijk_record.setSelected(false);
                micEnabled = true;
            }
        } else {
            ToastUtil.show(getResources().getString(R.string.live_stop_video));
        }
    }

    /**
     * Acts only with an SD card and in video mode; in photo mode a tap does nothing. The UI,
     * timers and flag switch before the 2001 reply, which can undo them through
     * restoreRecordState. A stop leaves any countdown running until a status-0 reply calls
     * resetRecordState, while a start begins a full-loop countdown when the loop length is known.
     */
    private void toggleRecord() {
        if (AppConstants.hasSdCard) {
            if (AppConstants.videoEnabled) {
                if (recording) {
                    showLoading(getResources().getString(R.string.main_loading));
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_start_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_start_video);
                    setRecordingState(0, true);
                    resetTimers();
                    tvSnapshot.setTextColor(getResources().getColor(R.color.mask_color));
                    ijk_record.setText(R.string.live_video_start);
                    recording = !recording;

                } else {
                    showLoading(getResources().getString(R.string.main_loading));
                    ijk_record.setDrawableTop(ijk_record, R.mipmap.domestic_live_stop_video);
                    mLiveRecordH.setDrawableLeft(mLiveRecordH, R.mipmap.domestic_live_stop_video);
                    setRecordingState(1, true);

                    tvSnapshot.setTextColor(getResources().getColor(R.color.white));
                    ijk_record.setText(R.string.live_video_stop);
                    loopSeconds = getLoopSeconds();
                    if (loopSeconds != 0) {
                        startCountdown(loopSeconds);

                    }
                    recording = true;
                }
            }

        } else {
            ToastUtil.show(getResources().getString(R.string.live_no_tf));
        }
    }

    /**
     * Refused while recording. The UI switches before the 3001 reply, and the player is released
     * here so setCameraMode's success can restart it. Video to photo disables the record and
     * resolution controls; photo to video enables them again.
     */
    private void switchMode() {
        if (!recording) {
            if (AppConstants.videoEnabled) {
                showLoading(getResources().getString(R.string.settings_in_settings));
                setCameraMode(0);
                resetRecordState();
                recording = false;
                video_view.release();
                mTvModel.setDrawableTop(mTvModel, R.mipmap.domestic_live_switch_photo);
                ijk_record.setTextColor(this.getResources().getColor(R.color.mask_color));
                mLiveResolution.setTextColor(this.getResources().getColor(R.color.mask_color));
                tvSnapshot.setTextColor(this.getResources().getColor(R.color.white));
                mRecord.setEnabled(false);
                mResolution.setEnabled(false);
                resetTimers();
                AppConstants.videoEnabled = !AppConstants.videoEnabled;


            } else {

                showLoading(getResources().getString(R.string.settings_in_settings));
                setCameraMode(1);
                recording = false;
                video_view.release();
                mTvModel.setDrawableTop(mTvModel, R.mipmap.domestic_live_switch_mode);
                ijk_record.setTextColor(this.getResources().getColor(R.color.black));
                tvSnapshot.setTextColor(this.getResources().getColor(R.color.mask_color));
                mRecord.setEnabled(true);
                if (pipEnabled) {
                    if (pipSupported) {
                        mResolution.setEnabled(true);
                        mLiveResolution.setTextColor(this.getResources().getColor(R.color.black));
                    } else {
                        mResolution.setEnabled(true);
                        mLiveResolution.setTextColor(this.getResources().getColor(R.color.black));
                    }
                } else {
                    mResolution.setEnabled(true);
                    mLiveResolution.setTextColor(this.getResources().getColor(R.color.black));
                }


                AppConstants.videoEnabled = true;
            }
        } else {

            ToastUtil.show(getResources().getString(R.string.live_stop_video));

        }
    }

    /**
     * Animates over 300 ms: portrait slides only mLive, landscape slides the side, top and bottom
     * bars.
     */
    private void toggleControls() {

        if (portrait) {
            if (controlsVisible) {
                ViewAnimator.getInstance().hideToBottom(mLive, 300);
                controlsVisible = !controlsVisible;
            } else {
                ViewAnimator.getInstance().showFromBottom(mLive, 300);
                controlsVisible = true;
            }
        } else {
            if (controlsVisible) {
                ViewAnimator.getInstance().hideToSide(mMic_pic, 300);
                ViewAnimator.getInstance().hideToTop(mLinearHead, 300);
                ViewAnimator.getInstance().hideToBottom(mLinearBottom, 300);

                controlsVisible = !controlsVisible;
            } else {
                ViewAnimator.getInstance().showFromSide(mMic_pic, 300);
                ViewAnimator.getInstance().showFromTop(mLinearHead, 300);
                ViewAnimator.getInstance().showFromBottom(mLinearBottom, 300);
                controlsVisible = true;
            }
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops 9002 events from reaching this instance. Disposing the countdown
        // keeps its onComplete from restarting the timers afterwards. The delayed countdown start
        // of initView is dropped too, so it cannot start one after this.
        RxBus.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
        tvRes.release();
        if (countdownDisposable != null)
            countdownDisposable.dispose();
        Log.d("test", "LiveNovaActivityOnDestroy");
    }

    /**
     * Back in landscape returns to portrait, and in portrait it stops the services and finishes.
     * Returning false without calling super keeps the default back handling from running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!portrait) {
                toggleFullScreen();
            } else {
                exit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Overwrites only the first cached status whose command matches key; an unknown key changes
     * nothing.
     */
    final void updateStatus(int key, String value) {
        for (int i = 0; i < cmdList.size(); i++) {
            if (cmdList.get(i) == key) {
                statusList.set(i, value);
                LogUtils.d(TAG, "存进去的是 " + statusList.get(i) + "  index = " + i);
                break;
            }
        }

        for (int i = 0; i < statusList.size(); i++) {

            LogUtils.d(TAG, "setstatus = " + statusList.get(i));
        }

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        LogUtils.d(" playState", String.valueOf(playState));
        switch (playState) {
            // An error tears the player down and builds a new one; initPlayer does not register this
            // listener again.
            case IjkVideoView.STATE_ERROR: {
                video_view.stopPlayback();
                video_view.release();
                initPlayer();


            }
            break;
            // A wait dialog covers the stream while it prepares, and TipDialog.dismiss is called
            // once it is prepared.
            case IjkVideoView.STATE_PREPARING:
                WaitDialog.show(this, getResources().getString(R.string.main_loading));
                break;
            case IjkVideoView.STATE_PREPARED:
                TipDialog.dismiss();
                int[] videoSize = video_view.getVideoSize();

                L.d("视频宽：" + videoSize[0]);
                L.d("视频高：" + videoSize[1]);
                break;
            // Once frames play, the progress view is hidden and, with a card and either video mode
            // or a confirmed start, the flash GIF is loaded into gifImageView; a failure to load
            // it is only printed.
            case IjkVideoView.STATE_PLAYING: {
                hideProgress();


                if (AppConstants.hasSdCard &&
                        (AppConstants.videoEnabled || recordingStarted)) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.flash);
                        gifImageView.setImageDrawable(gifDrawable);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
            }
            break;
            // At the end of playback the view is refreshed.
            case IjkVideoView.STATE_PLAYBACK_COMPLETED:
                video_view.refresh();
                break;
            default:
                break;
        }
    }


}
