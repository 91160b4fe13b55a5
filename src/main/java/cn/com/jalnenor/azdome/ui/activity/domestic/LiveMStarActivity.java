package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calverel.lib.app.camera.command.CamCommandClient;
import calverel.lib.app.camera.command.CommandCallback;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.service.MstarMessageService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;

import com.blackview.calverel.vietmap.R;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifImageView;

/**
 * Live view of the MStar camera (platformType 3). It plays the URL from arg_key_file_browse_url,
 * starts and stops recording, takes photos, and opens the camera album and the settings. Commands
 * go to Config.cgi: "get Camera.Preview.MJPEG.status.*" reads the record state (the reply names
 * Videomode with Recording or Standby), "set Video record" starts or stops recording, "set Video
 * capture" takes a photo; a reply holding "OK" is a success.
 * Like its siblings it closes itself when it opens the album or the settings, which open it again
 * on their way back. MstarMessageService keeps running meanwhile (the settings wait for its format
 * events); going back home from here, by the back key or RxBus 2021, stops it.
 */
public class LiveMStarActivity extends BaseCompatActivity implements OnVideoViewStateChangeListener {
    IjkVideoView video_view;
    ImageView mProgress;
    LinearLayout linear_rec;
    GifImageView gifImageView;
    TextView tvRecord;
    View recordButton;
    /**
     * Set by LiveMStarStatusCallback from the camera's status reply.
     */
    boolean isRecording;
    Handler handler;
    private final CamCommandClient camClient = new CamCommandClient();
    private RecordStateQuery recordStateQuery;
    private String videoUrl;
    /**
     * One new attempt after the first player error.
     */
    private boolean needReplay = true;

    /**
     * Asks the camera for its record state; LiveMStarStatusCallback applies the reply to activity.
     */
    static class RecordStateQuery {
        final LiveMStarActivity activity;

        RecordStateQuery(LiveMStarActivity activity) {
            this.activity = activity;
        }

        /**
         * showWaitDialog: a wait dialog is up for a record command; the reply closes it. Without
         * it the reply also enables the record button.
         */
        void send(boolean showWaitDialog) {
            activity.camClient.sendCommand("get", "Camera.Preview.MJPEG.status.*",
                    new LiveMStarStatusCallback(this, showWaitDialog));
        }
    }

    /**
     * Message 2: the camera records.
     */
    static class ActivityHandler extends Handler {
        final WeakReference<LiveMStarActivity> activityRef;

        ActivityHandler(LiveMStarActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveMStarActivity activity = activityRef.get();
            if (activity != null && msg.what == 2) {
                updateRecordingState(activity, true);
            }
        }
    }

    /**
     * The record button offers to stop while recording and to start otherwise.
     */
    static void updateRecordingState(LiveMStarActivity activity, boolean recording) {
        activity.tvRecord.setText(recording ? R.string.live_video_stop : R.string.live_video_start);
    }

    /**
     * Shows the recording indicator; LiveMStarStatusCallback puts the flash GIF into it.
     */
    void prepareRecordingView() {
        linear_rec.setVisibility(View.VISIBLE);
    }

    void showStandby() {
        linear_rec.setVisibility(View.GONE);
        gifImageView.setImageDrawable(null);
    }

    /**
     * The record state is known, so the record button can be used.
     */
    void refreshStatus() {
        recordButton.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_mstar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        video_view = findViewById(R.id.live_video);
        mProgress = findViewById(R.id.live_progress);
        linear_rec = findViewById(R.id.linear_gif_rec);
        gifImageView = findViewById(R.id.giv_domestic);
        tvRecord = findViewById(R.id.tv_live_record);
        recordButton = findViewById(R.id.cv_live_record);
        findViewById(R.id.ijk_back).setOnClickListener(v -> exit());
        findViewById(R.id.ijk_settings).setOnClickListener(v -> openSettings());
        findViewById(R.id.cv_live_galley).setOnClickListener(v -> openAlbum());
        recordButton.setOnClickListener(v -> toggleRecord());
        findViewById(R.id.cv_live_snap).setOnClickListener(v -> takeSnapshot());

        handler = new ActivityHandler(this);
        videoUrl = getIntent().getStringExtra("arg_key_file_browse_url");
        video_view.setPlayerConfig(new PlayerConfig.Builder()
                .setCustomMediaPlayer(new IjkPlayer(this))
                .build());
        video_view.addOnVideoViewStateChangeListener(this);
        RxBus.getDefault().register(this);
        recordStateQuery = new RecordStateQuery(this);
        recordStateQuery.send(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startService(new Intent(this, MstarMessageService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProgress.setVisibility(View.VISIBLE);
        video_view.setUrl(videoUrl);
        video_view.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_view.stopPlayback();
        video_view.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case IjkVideoView.STATE_ERROR:
                if (needReplay) {
                    needReplay = false;
                    video_view.refresh();
                }
                break;
            case IjkVideoView.STATE_PREPARING:
                mProgress.setVisibility(View.VISIBLE);
                break;
            case IjkVideoView.STATE_PLAYING:
                mProgress.setVisibility(View.GONE);
                break;
            case IjkVideoView.STATE_PLAYBACK_COMPLETED:
                video_view.refresh();
                break;
            default:
                break;
        }
    }

    /**
     * Events of MstarMessageService: a rear camera plugged in or out, or recording switched on at
     * the camera.
     */
    @RxBusSubscribe(code = 2020)
    public void rxBusEvent(String message) {
        if ("RearCamera=INSERT".equals(message) || "RearCamera=PULLOUT".equals(message)) {
            ToastUtil.show(R.string.note_rear_camera);
        } else if ("VideoRecord=ON".equals(message)) {
            recordStateQuery.send(false);
        }
    }

    /**
     * "backMainActivity" from the settings screens.
     */
    @RxBusSubscribe(code = 2021)
    public void backMainEvent(String message) {
        exit();
    }

    private void exit() {
        stopService(new Intent(this, MstarMessageService.class));
        finish();
    }

    private void showTip(int resId, TipDialog.TYPE type) {
        TipDialog.show(this, getResources().getString(resId), type);
    }

    /**
     * "set Video record" switches recording on or off; the state is read back afterwards.
     */
    private void toggleRecord() {
        if (isFastClick()) return;
        WaitDialog.show(this, getResources().getString(R.string.main_loading));
        camClient.sendCommand("set", "Video", "record", new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                if (value.contains("OK")) {
                    recordStateQuery.send(true);
                } else {
                    showTip(R.string.dash_setting_error, TipDialog.TYPE.ERROR);
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                showTip(R.string.dash_setting_error, TipDialog.TYPE.ERROR);
            }
        });
    }

    private void takeSnapshot() {
        if (isFastClick()) return;
        camClient.sendCommand("set", "Video", "capture", new CommandCallback<String>() {
            @Override
            protected void onSuccess(String value) {
                if (value.contains("OK")) {
                    showTip(R.string.live_captured, TipDialog.TYPE.SUCCESS);
                } else {
                    showTip(R.string.live_capture_failed, TipDialog.TYPE.ERROR);
                }
            }

            @Override
            protected void onError(Throwable throwable) {
                showTip(R.string.live_capture_failed, TipDialog.TYPE.ERROR);
            }
        });
    }

    private void openAlbum() {
        if (isFastClick()) return;
        if (isRecording) {
            ToastUtil.show(R.string.live_stop_video);
            return;
        }
        openActivity(MstarCameraPhotosActivity.class);
        finish();
    }

    private void openSettings() {
        if (isFastClick()) return;
        if (isRecording) {
            ToastUtil.show(R.string.live_stop_video);
            return;
        }
        openActivity(CameraSettingsActivity.class);
        finish();
    }
}
