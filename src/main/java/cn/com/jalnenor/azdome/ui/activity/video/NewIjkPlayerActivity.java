/*
 * Plays a dash-cam video, either streamed from the camera (deviceType 0) or from a local file
 * (deviceType 1), and offers share, delete, download and clip on it. initData reads the intent
 * extras into fields, and initView then builds the progress dialog, the map, the player and the
 * clip editor from those fields. stateListener reacts to player states: it drives the map-track
 * helper for local files and rebuilds the player with the other engine once on error 117. The
 * lifecycle callbacks forward to the video view and the MapView. Download progress crosses onPause
 * and onRestart through downloadPending and a stored path marker.
 */
package cn.com.jalnenor.azdome.ui.activity.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import shared.core.app.main.player.ClipTask;
import shared.core.app.main.player.PlayerHelper;
import shared.core.app.main.util.FileNameUtils;
import shared.core.app.main.util.FileUriUtils;
import shared.core.app.main.util.clip.ClipEditor;
import calverel.lib.app.camera.api.HiApi;
import shared.core.library.net.RetrofitFactory;
import shared.core.library.net.RxSchedulerUtils;
import shared.core.library.download.DownloadListener;
import shared.core.library.download.DownloadManager;
import calverel.lib.base.util.LogUtils;
import calverel.modules.common.toast.ToastUtil;
import app.common.util.FileUtils;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.jalnenor.azdome.ui.widgets.dialog.ConfirmDialog;
import cn.com.jalnenor.lddialog.LDDialog;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.rxbus.RxBus;

import com.blackview.calverel.vietmap.R;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.ExoMediaPlayer;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.maps.MapView;

import share.system.util.SystemShare;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

/**
 *  视频回放界面
 */
public class NewIjkPlayerActivity extends BaseCompatActivity {

    IjkVideoView videoView;

    TextView tvPathName;

    MapView mMapbox;

    RelativeLayout ijk_share;

    RelativeLayout mVideoDel;

    RelativeLayout video_down;

    TextImageView videoViewdown;

    /**
     * 0 means a camera file played from a URL, and 1 means a local file. readIntent sets it,
     * defaulting to 0. It is static, so the value is shared by all instances and outlives this
     * activity.
     */
    public static int deviceType = 0;

    /**
     * For deviceType 0 this is the remote URL, and for 1 a local path. setupPlayer, share, delete
     * and clip all read it.
     */
    private String filePath;
    private String fileName;
    private String startTime = null;
    private String endTime = null;
    /**
     * The file path on the camera, which the delete requests send.
     */
    private String localFilePath;
    private String localFileName;
    /**
     * localDir + localFileName is where a downloaded copy of a camera file is stored and looked
     * for.
     */
    private String localDir;
    /**
     * The list position sent back as "index" after a successful remote delete.
     */
    private int filePosition;
    /**
     * setupPlayer runs again after error 117, so this flag makes sure stateListener is added only
     * once.
     */
    private boolean firstLoad = true;
    private boolean useFirstPlayerChoice = true;
    /**
     * Stays true unless onPause cancels a download before it finishes. onRestart then reports the
     * failure and sets it back to true.
     */
    private boolean downloadPending = true;
    /**
     * Only set for local files, from the intent. Camera files keep 0, so their share always uses
     * the system chooser.
     */
    private int videoDuration;
    /**
     * Player position at the first clip mark, compared at the second mark to put the two times in
     * order.
     */
    private int clipStartPosition = 0;
    /**
     * Used to close the progress dialog 2000 ms after a download completes.
     */
    private Handler handler = new Handler();
    private ConfirmDialog loadingDialog;
    private ClipEditor clipper;
    private ClipTask clipTask;
    private PlayerHelper playerHelper;
    private OnVideoViewStateChangeListener stateListener = new OnVideoViewStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // STATE_ERROR and STATE_PLAYING belong together. STATE_ERROR releases the clip task if
            // there is one and only otherwise the map helper, so at most one of them is released
            // per event.
            switch (playState) {
                case IjkVideoView.STATE_ERROR:
                    if (clipTask != null) {
                        clipTask.cancel();
                        clipTask = null;
                    } else if (playerHelper != null) {
                        playerHelper.release();
                        playerHelper = null;
                    }
                    break;
                case IjkVideoView.STATE_PREPARING:
                    // Also shown when the player is rebuilt after error 117, because the new
                    // source prepares again.
                    WaitDialog.show(NewIjkPlayerActivity.this, NewIjkPlayerActivity.this.getResources().getString(R.string.main_loading));
                    break;
                case IjkVideoView.STATE_PREPARED:

                    TipDialog.dismiss();

                    break;
                case IjkVideoView.STATE_PLAYING:
                    // The map-track helper exists only for local files. It is created on the first
                    // play and resumed on later plays, and it is created again if STATE_ERROR or
                    // onDestroy has cleared it.
                    if (deviceType == 1) {
                        if (playerHelper == null) {
                            playerHelper = new PlayerHelper(filePath);
                            playerHelper.init(NewIjkPlayerActivity.this, mMapbox, videoView);
                        } else {
                            playerHelper.resume();
                        }
                    }

                    break;
                // the current player cannot handle the file: rebuild with the other player
                case 117:
                    // After this, setupPlayer picks the player it did not pick first. Only the
                    // first failure switches; a second one leaves the error showing.
                    if (!useFirstPlayerChoice) break;
                    useFirstPlayerChoice = false;
                    videoView.release();
                    setupPlayer();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        // The Mapbox SDK needs getInstance with the access token before a MapView is created, so
        // it runs here, ahead of returning the layout that holds mMapbox.
        Mapbox.getInstance(this, getString(R.string.access_token));
        return R.layout.activity_new_ijkplayer;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered for RxBus events here and unregistered in onDestroy.
        RxBus.getDefault().register(this);
        // readIntent must run before initView, which needs fileName and filePath to choose the
        // source and player.
        readIntent();
        // An existing downloaded copy dims the download control with mask_color. Tapping it then
        // only shows the file-exists toast.
        if (FileUtils.fileExists(localDir + localFileName)) {
            videoViewdown.setTextColor(getResources().getColor(R.color.mask_color));
        }

    }



    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_connection_cam)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Same either-or teardown as the STATE_ERROR play state: a pending clip task takes priority
        // over the map helper.
        if (clipTask != null) {
            clipTask.cancel();
            clipTask = null;
        } else if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
        RxBus.getDefault().unregister(this);
        videoView.removeOnVideoViewStateChangeListener(stateListener);
        releasePlayer();
        // Ends the MapView lifecycle that initView started with onCreate.
        mMapbox.onDestroy();
    }




    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_back:
                finish();
                break;
            case R.id.ijk_share:
                // Playback is paused before handing the file to another screen or app.
                videoView.pause();
                LogUtils.d("ltnq share", filePath);
                // Example: a local file with videoDuration 20 on Android N or later opens
                // VideoShareActivity. With 10, or on an older system, the system chooser opens
                // with a content URI from FileUriUtils and no chooser wrapper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && videoDuration >= 15) {
                    Intent intent = new Intent();
                    intent.putExtra("arg_key_file_browse_url", filePath);
                    openActivity(VideoShareActivity.class, intent);
                } else {
                    SystemShare.Builder shareBuilder = new SystemShare.Builder(this);
                    shareBuilder.setType("video/*");
                    shareBuilder.setStream(FileUriUtils.getUri(mContext, new File(filePath)));
                    shareBuilder.setChooserTitle(getResources().getString(R.string.settings_video_settings));
                    shareBuilder.setChooserEnabled(false);
                    shareBuilder.build().startChooser();
                }

                break;
            case R.id.video_del:
                deleteVideo();
                break;
            case R.id.video_down:
                downloadVideo();
                break;
        }
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView.setKeepScreenOn(true);
        if (deviceType == 0) {
            // Camera files whose fileName is "Ro" get the delete control hidden on every platform
            // type.
            if (fileName.equals("Ro")) {
                if (AppConstants.platformType == 3 || AppConstants.platformType == 2) {
                    mVideoDel.setVisibility(View.GONE);
                } else {
                    mVideoDel.setVisibility(View.GONE);

                }
            }
        }

        // A cancelable dialog with style 0. downloadVideo reuses it for progress, and onPause
        // treats it showing as a running download.
        ConfirmDialog.Builder downloadBuilder = new ConfirmDialog.Builder(this);
        downloadBuilder.setStyle(0);
        downloadBuilder.setCancelable(true);
        loadingDialog = downloadBuilder.build();
        loadingDialog.setListener(new PlayerDialogListener(this));

        // The MapView needs onCreate before use. onStart, onPause, onStop and onDestroy pass on
        // the other lifecycle calls it gets.
        mMapbox.onCreate(savedInstanceState);
        // setupEditing hooks the clip marks into videoView, so the player is configured first.
        setupPlayer();
        setupEditing();
    }


    private void readIntent() {
        Intent intent = getIntent();
        Bundle bundle = this.getIntent().getExtras();
        if (intent != null) {
            // A missing extra gives 0. A value other than 0 or 1 reads no paths, and they stay
            // null.
            deviceType = intent.getIntExtra("arg_key_device", 0);
            if (deviceType != 0) {
                if (deviceType == 1) {
                    //本地文件
                    if (bundle != null) {
                        // bundle is the extras of the same intent, so it and intent.getStringExtra
                        // read the same set of extras.
                        filePath = bundle.getString("arg_key_file_browse_local");
                        fileName = intent.getStringExtra("arg_key_file_browse_file");
                        videoDuration = bundle.getInt("arg_key_file_browse_videotime");
                    }
                    // Local files can't be downloaded but can be shared, and they show the map
                    // track.
                    video_down.setVisibility(View.GONE);
                    ijk_share.setVisibility(View.VISIBLE);
                    tvPathName.setText(FileNameUtils.getName(filePath));
                    mMapbox.setVisibility(View.VISIBLE);
                }
            } else {
                // A camera file opened without the "arg_key_file_browse_url" extra leaves filePath
                // null, and the toUpperCase call below then throws.
                filePath = intent.getStringExtra("arg_key_file_browse_url");
                fileName = intent.getStringExtra("arg_key_file_browse_file");
                localFilePath = intent.getStringExtra("arg_key_file_browse_local_file");
                localFileName = intent.getStringExtra("arg_key_file_browse_name");
                filePosition = intent.getIntExtra("arg_key_file_browse_file_pos", 0);
                if (filePath.toUpperCase().contains("EMER")) {
                    // Example: fileName "Ro" with localFileName "a.MP4" gives the local copy path
                    // FileUtils.ROOT_PATH + "/Ro/a.MP4".
                    localDir = FileUtils.ROOT_PATH + "/" + fileName + "/";
                } else
                    localDir = FileUtils.ROOT_PATH + "/" + fileName + "/";

                tvPathName.setText(FileNameUtils.getName(filePath));
                // Camera files have no map track.
                mMapbox.setVisibility(View.GONE);
            }
        }
    }


    private void setupPlayer() {
        // This controller is configured per source below and becomes the final controller.
        StandardVideoController controller = new StandardVideoController(this);

        // The match is case-sensitive: ".MOV" is checked in the path and ".mov" in the fileName.
        // Example: ".../A.MOV" uses IjkPlayer until play state 117 clears useFirstPlayerChoice,
        // then ExoMediaPlayer; any other file uses ExoMediaPlayer first, then IjkPlayer.
        if ((filePath.contains(".MOV") || fileName.contains(".mov")) == useFirstPlayerChoice) {
            videoView.setPlayerConfig(new PlayerConfig.Builder()
                    .autoRotate()
                    .setCustomMediaPlayer(new IjkPlayer(this))
                    .build());
        } else {
            videoView.setPlayerConfig(new PlayerConfig.Builder()
                    .autoRotate()
                    .setCustomMediaPlayer(new ExoMediaPlayer(this))
                    .build());
        }


        videoView.setVideoController(new StandardVideoController(this));
        // firstLoad is true only on the first call, so the listener is not added again on a
        // rebuild.
        if (firstLoad) {
            videoView.addOnVideoViewStateChangeListener(stateListener);
            firstLoad = !firstLoad;
        }

        if (deviceType == 1) {
            videoView.setVideoController(controller);
            videoView.setUrl("file://" + filePath);
            videoView.start();
            controller.setVideoEdit(false);
        } else if (deviceType == 0) {
            if (FileUtils.fileExists(localDir + localFileName)) {
                videoView.setUrl("file://" + localDir + localFileName);
                videoView.start();
                controller.setVideoEdit(false);
            } else {
                videoView.setUrl(filePath);
                videoView.start();
                controller.setVideoEdit(true);
            }
        }
        // The controller set last is the one in use, so controller replaces the one set above.
        videoView.setVideoController(controller);
        videoView.setScreenScale(3);
    }

    private void deleteVideo() {
        // Remote delete stops playback first, then calls the camera API that matches
        // AppConstants.platformType. A platform outside 1 to 3 sends nothing.
        if (deviceType == 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getResources().getString(R.string.album_del_undone));
            dialog.setPositiveButton(getResources().getString(R.string.album_del),
                    (dialogInterface, which) -> {
                        // Playback is stopped before the request. On failure only a toast shows,
                        // and the player stays stopped.
                        videoView.pause();
                        videoView.stopPlayback();
                        switch (AppConstants.platformType) {
                            // Each platform branch reports success the same way: a toast, result
                            // code -8 carrying filePosition under "index", then finish.
                            case 1:
                                RetrofitFactory.create("http://192.168.0.1/cgi-bin/hisnet/", HiApi.class)
                                        .deleteByPath(localFilePath)
                                        .compose(RxSchedulerUtils.applySchedulers())
                                        .subscribe(backBean -> {
                                            LogUtils.e("nq", String.valueOf(backBean));
                                            ToastUtil.showShort(getResources().getString(R.string.album_del_done));
                                            Intent intent = new Intent();
                                            intent.putExtra("index", filePosition);
                                            setResult(-8, intent);
                                            finish();
                                        }, throwable -> {
                                            LogUtils.e("nq", String.valueOf(throwable));
                                            ToastUtil.showShort(getResources().getString(R.string.album_del_failed));
                                        });
                                break;
                            case 2:
                                RetrofitFactory.createPlain("http://192.168.1.254", HiApi.class)
                                        .deleteFile(1, 4003, localFilePath)
                                        .compose(RxSchedulerUtils.applySchedulers())
                                        .subscribe(backBean -> {
                                            LogUtils.e("ltnq", String.valueOf(backBean));
                                            ToastUtil.showShort(getResources().getString(R.string.album_del_done));
                                            Intent intent = new Intent();
                                            intent.putExtra("index", filePosition);
                                            setResult(-8, intent);
                                            finish();
                                        }, throwable -> {
                                            LogUtils.e("ltnq", String.valueOf(throwable));
                                            ToastUtil.showShort(getResources().getString(R.string.album_del_failed));
                                        });
                                break;
                            case 3:
                                RetrofitFactory.create("http://192.72.1.1/cgi-bin/", HiApi.class)
                                        .deleteFile("del", localFilePath)
                                        .compose(RxSchedulerUtils.applySchedulers())
                                        .subscribe(name -> {
                                            LogUtils.e("nq", String.valueOf(name));
                                            videoView.pause();
                                            videoView.stopPlayback();
                                            ToastUtil.showShort(getResources().getString(R.string.album_del_done));
                                            Intent intent = new Intent();
                                            intent.putExtra("index", filePosition);
                                            setResult(-8, intent);
                                            finish();
                                        }, throwable -> {
                                            LogUtils.e("nq", String.valueOf(throwable));
                                            ToastUtil.showShort(getResources().getString(R.string.album_del_failed));
                                        });
                                break;
                        }
                    });
            dialog.setNegativeButton(getResources().getString(R.string.album_cancel), null);
            dialog.create().show();
        } else if (deviceType == 1) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getResources().getString(R.string.album_del_confirm));
            dialog.setPositiveButton(getResources().getString(R.string.album_del),
                    (dialogInterface, which) -> {
                        // A local delete removes the file and posts event 10008 with value 6 on
                        // RxBus. It finishes without setting a result.
                        FileUtils.deleteFile(NewIjkPlayerActivity.this, FileUtils.toPath(filePath));
                        RxBus.getDefault().post(10008, 6);
                        finish();
                    });
            dialog.setNegativeButton(getResources().getString(R.string.album_cancel), null);
            dialog.create().show();
        }
    }

    /**
     * Runs only when no local copy exists. While a download runs, its target path is stored under
     * "arg_key_calverel_setting_video_down". Error and completion both remove that marker, and
     * onPause uses it to tell a cancelled download from a finished one.
     */
    private void downloadVideo() {
        if (!FileUtils.fileExists(localDir + localFileName)) {
            downloadPending = true;
            CalveRelApplication.appHelper.putString("arg_key_calverel_setting_video_down", localDir + localFileName);
            loadingDialog.showProgress(0, R.string.main_loading, true);
            DownloadManager.download(filePath, localDir, localFileName, new DownloadListener() {
                @Override
                public void onProgress(int progress, long bytesRead, long contentLength) {
                    // The dialog is updated in place with each progress value, keeping the same
                    // dialog that onPause checks.
                    loadingDialog.showProgress(progress, R.string.Downloading, true);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed download only removes the marker and closes the dialog, with no
                    // message.
                    CalveRelApplication.appHelper.remove("arg_key_calverel_setting_video_down");
                    loadingDialog.dismiss();
                }

                @Override
                public void onComplete(File file) {
                    CalveRelApplication.appHelper.remove("arg_key_calverel_setting_video_down");
                    // Completion shows 100 percent with the saved text, then closes the dialog
                    // after 2000 ms.
                    loadingDialog.showProgress(100, R.string.album_download_saved, true);
                    handler.postDelayed(() -> NewIjkPlayerActivity.this.loadingDialog.dismiss(), 2000);
                    // The media scanner broadcast makes the new file visible to other apps that
                    // read the media store.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
            });
        } else {
            ToastUtil.showShort(getResources().getString(R.string.album_file_exist));
        }
    }


    /**
     * The editor clips filePath. Its callback resumes playback and clears both marks only on
     * success.
     */
    private void setupEditing() {
        ClipEditor.Builder builder = new ClipEditor.Builder(NewIjkPlayerActivity.this);
        builder.setFilePath(filePath);
        clipper = builder.build();
        clipper.setCallback(new ClipEditor.Callback() {
            @Override
            public void onSuccess(final String msg) {
                ToastUtil.showShort(msg);
                startTime = null;
                endTime = null;
                videoView.start();

            }

            @Override
            public void onCancel() {
                // Cancelling stops the running RxFFmpeg job.
                RxFFmpegInvoke.getInstance().exit();
            }

            @Override
            public void onError(final String msg) {
                ToastUtil.showShort(msg);
            }
        });
        // Each mark prefixes "00:" to the reported time. Example: a first mark "01:30" at position
        // 90000 and a second mark "00:40" at 40000 clip from "00:00:40" to "00:01:30". While both
        // marks are set, further marks are ignored until onSuccess or the dialog's negative button
        // clears them.
        videoView.setVideoEdit(time -> {
            // Clipping runs only on Android M or later. Older systems get a not-supported toast
            // and set no marks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (startTime == null) {
                    startTime = "00:" + time;
                    clipStartPosition = (int) videoView.getCurrentPosition();
                } else if (endTime == null) {
                    endTime = "00:" + time;
                    if (clipStartPosition < (int) videoView.getCurrentPosition()) {
                        clipVideo(startTime, endTime);
                    } else {
                        clipVideo(endTime, startTime);
                    }
                }
            } else {
                ToastUtil.showShort(R.string.note_not_support);
            }
        });
    }

    private void clipVideo(String start, String end) {
        LDDialog.Builder builder = new LDDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.video_ijk_edittitle));
        // Each time is formatted into its own string resource, and the two lines are joined with a
        // newline.
        String message = String.format(getResources().getString(R.string.video_ijk_edittitle_starttime), start) + "\n" + String.format(getResources().getString(R.string.video_ijk_edittitle_endtime), end);
        builder.setMessage(message);
        builder.setWidthRatio(0.8F);
        builder.setPositiveButton(dialog -> {

            videoView.pause();
            // The clip output goes to ROOT_PATH/Movie. The player stays paused until
            // onSuccess starts it again.
            clipper.clip(FileUtils.ROOT_PATH + "/Movie/", start, end);

            dialog.dismiss();
        });
        // Declining clears both marks so the next tap starts a new clip.
        builder.setNegativeButton(dialog -> {
            startTime = null;
            endTime = null;
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Called from onDestroy and from the back key. After the back key it runs again in onDestroy.
     */
    private void releasePlayer() {
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
            videoView.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A showing dialog means a download may still be running. Leaving the screen cancels it,
        // and the failure is reported in onRestart unless the download had already completed.
        if (loadingDialog.isShowing()) {
            DownloadManager.cancel();
            loadingDialog.dismiss();
            // Example: cancelled mid-download, the marker is still stored, so this becomes false
            // and onRestart shows the failure. If the download had already ended, the marker is
            // gone and this stays true.
            downloadPending = CalveRelApplication.appHelper.getString("arg_key_calverel_setting_video_down", null) == null;
        }
        if (videoView != null) {
            videoView.pause();
        }
        if (mMapbox != null) {
            mMapbox.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reports a download that onPause cancelled, once, then resets the flag.
        if (!downloadPending) {
            ToastUtil.showShort(R.string.album_download_failed);
            downloadPending = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (videoView != null) {
            // Playback resumes every time the screen becomes visible again, for example after the
            // share screen closes.
            videoView.start();
        }
        if (mMapbox != null) {
            mMapbox.onStart();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapbox != null) {
            mMapbox.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back releases the player before finish and returns true, which skips the default
            // back handling.
            case KeyEvent.KEYCODE_BACK:
                if (videoView != null) {
                    releasePlayer();
                }
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
