/*
 * Lets the user choose a time range of a video on a scrollable thumbnail timeline, replay that
 * range with a moving marker, and export it for sharing through the system share sheet. initView
 * reads the path, loads the video, builds the exporter and its callbacks, and only then installs
 * the prepared listener. Once the player is prepared, the view is resized, the seek bar and
 * thumbnails are set up a single time, and playback starts. The range bounds leftProgressPos and
 * rightProgressPos are shared by the seek-bar listener, the timeline scroll listener and the
 * playback poll, and each computes them as a seek-bar value plus scrollOffsetMs. The poll re-posts
 * itself until the play position reaches the right bound.
 */
package cn.com.jalnenor.azdome.ui.activity.video;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.modules.app.main.utils.FileProviderUtils;
import common.modules.app.main.utils.video.VideoExporter;
import common.modules.app.main.ui.adapter.ThumbAdapter;
import app.common.util.FileUtils;
import calverel.lib.base.util.LogUtils;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.ui.widgets.video.RangeSeekBarView;
import cn.com.jalnenor.azdome.ui.widgets.video.ThumbSpacingDecoration;
import cn.com.jalnenor.azdome.ui.widgets.video.ZVideoView;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.rxbus.RxBus;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;

import sharing.system.intent.ShareIntent;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

public class VideoShareActivity extends BaseCompatActivity {

    private static final String TAG = VideoShareActivity.class.getSimpleName();

    /**
     * These are assigned directly by VideoShareActivity_ViewBinding, so they cannot be private.
     */
    ZVideoView mVideoView;
    RecyclerView mVideoThumbRecyclerView;
    ImageView mRedProgressIcon;
    TextView mVideoShootTipTv;

    RelativeLayout mLinearVideo;
    LinearLayout mSeekBarLayout;
    /**
     * Created only by initSeekBar; once it is non-null, the seek bar and the thumbnail spacing
     * decoration have already been added.
     */
    private RangeSeekBarView rangeSeekBar;
    /**
     * Moves the progress marker; startProgressAnimation replaces it on each start.
     */
    private ValueAnimator progressAnimator;
    private ThumbAdapter thumbAdapter;

    /**
     * Parsed from the same intent extra as filePath.
     */
    private Uri videoUri ;

    /**
     * Used only to test for "Movie" when choosing the export folder.
     */
    private String filePath ;
    //视频总时间长度
    private int videoDuration = 0;
    /**
     * Set by a seek-bar drag or by a timeline scroll away from the start; the scroll-state
     * listener pauses or resumes playback only while it is true.
     */
    private boolean mIsScrollBySeekBar;
    //每毫秒对应的像素数
    private float pixelsPerMs;
    //每个像素对应的毫秒数
    private float msPerPixel;
    //缩略图总数
    private int thumbCount;
    //剪切区间的右端位置
    private long rightProgressPos;
    //拉完之后，最小切割值初始为0
    private long leftProgressPos;
    /**
     * Built in loadVideo. initView calls setExportCallback on it afterwards, so loadVideo has to
     * come first.
     */
    private VideoExporter exporter;
    //缩略图总宽度
    private int totalWidth = VideoExporter.THUMB_TOTAL_WIDTH;
    //偏移量
    private long scrollOffsetMs = 0;
    //保存的播放位置
    private long savedPosition = 0;
    //上一次的滚动偏移量
    private int lastScrollOffset;
    private boolean seekingByScroll;
    private int scrollThreshold;
    private boolean scrollApplied;
    private boolean resumeAfterPrepare = false;
    /**
     * Bound to the looper of the thread that creates the activity; pollRunnable is posted to it.
     */
    private Handler handler = new Handler();

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false)
                .fitsSystemWindows(true)//保证View不被状态栏覆盖
                .statusBarColor(R.color.black)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_share;
    }

    /**
     * The view binding calls this for the complete and back buttons.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_complete:
                // Playback and the marker are stopped before export starts. The result arrives
                // through the callback set in initView.
                if (mVideoView.isPlaying()){
                    mVideoView.pause();
                    this.stopProgressAnimation();
                }

                // A source path containing "Movie" is exported into Movie under ROOT_PATH; any
                // other path goes into Ro. The bounds are absolute milliseconds.
                if (filePath.contains("Movie")) {
                    exporter.exportVideo(true, FileUtils.ROOT_PATH + "/Movie/", leftProgressPos, rightProgressPos);

                } else {
                    exporter.exportVideo(true, FileUtils.ROOT_PATH + "/Ro/", leftProgressPos, rightProgressPos);
                }
                break;
            case R.id.ijk_back:
                finish();
                break;
        }
    }

    @Override
    protected void initView(Bundle bundle) {
        FileUtils.createFolder(FileUtils.ROOT_PATH + "/VideoShare/",
                "VideoShare");
        //获取视频的传递参数
        Intent intent = getIntent();
        // The same extra supplies both the plain path, which picks the export folder, and the URI,
        // which loadVideo needs already set.
        filePath=intent.getStringExtra("arg_key_file_browse_url");
        videoUri = Uri.parse(intent.getStringExtra("arg_key_file_browse_url"));
        this.loadVideo();

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mVideoThumbRecyclerView.setLayoutManager(manager);
        thumbAdapter = new ThumbAdapter(mContext);
        mVideoThumbRecyclerView.setAdapter(thumbAdapter);

        // Timeline scrolling shifts the selected range through scrollListener.
        mVideoThumbRecyclerView.addOnScrollListener(this.scrollListener);

        exporter.setExportCallback(new VideoExporter.ExportCallback() {
            @Override
            public void onSuccess(String savePath) {
                // Posts code 10008 with value 6 on RxBus before the share chooser opens.
                RxBus.getInstance().post(10008, 6);
                ShareIntent.Builder builder = new ShareIntent.Builder(VideoShareActivity.this);
                builder.setContentType("video/*");
                // The saved file is shared as a content URI from FileProviderUtils, not as a raw
                // file path.
                builder.setShareFileUri(FileProviderUtils.getUriForFile(VideoShareActivity.this.mContext,new File(savePath)));
                builder.setTitle(getResources().getString(R.string.settings_video_settings));
                builder.build().shareBySystem();
            }

            @Override
            public void onCancel() {
                // Cancelling an export stops the running FFmpeg command.
                RxFFmpegInvoke.getInstance().exit();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(message);
            }
        });
        setPreparedListener();
    }


    /**
     * Gives the URI to the player and to a new exporter, and replaces exporter on each call. The
     * tip text fills its format argument with 10, the same 10 seconds that initSeekBar uses as the
     * default range length.
     */
    public void loadVideo() {
        this.mVideoView.setVideoURI(videoUri);
        this.mVideoView.requestFocus();

        VideoExporter.Builder builder = new VideoExporter.Builder(this);
        builder.setVideoUri(videoUri);
        exporter = builder.build();

        String keepSecond = String.format(mContext.getResources().getString(R.string.video_shoot_tip), 10);
        mVideoShootTipTv.setText(keepSecond);

    }

    private void setPreparedListener() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Scales the video to fit the view.
                player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                // adjustVideoLayout sets videoDuration and the range that togglePlayback and the
                // marker rely on, so it has to run first.
                adjustVideoLayout(player);
                VideoShareActivity.this.togglePlayback();
            }
        });
    }

    //更改视频的大小
    private void adjustVideoLayout(MediaPlayer player) {
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        int viewWidth = mLinearVideo.getWidth();
        int viewHeight = mLinearVideo.getHeight();

        if (videoHeight > videoWidth) {
            params.width = viewWidth;
            params.height = viewHeight;
        } else {
            float videoProportion = (float) videoHeight / videoWidth;
            params.width = viewWidth;
            params.height = (int) ((float) params.width * videoProportion);
        }
        mVideoView.setLayoutParams(params);

        // initSeekBar derives the range and the scale factors from this duration, so it must be
        // read before that call.
        videoDuration = mVideoView.getDuration();
        // Both branches seek to savedPosition; the second one also clears the resume flag.
        if (!isResumeAfterPrepare()) {
            seekTo(savedPosition);
        } else {
            setResumeAfterPrepare(false);
            seekTo(savedPosition);
        }


        //初始化seekbar和缩略图
        this.initSeekBar();
        LogUtils.debug("ltnq mThumbsTotalCount","-------------->>>"+thumbCount);
        // Frames are extracted only while the adapter is empty, so a later prepare does not append
        // a second set.
        if (thumbAdapter.getItemCount() == 0) {
            this.generateThumbnails(thumbCount, videoDuration);
        }

    }

    //初始化seekbar的大小
    private void initSeekBar() {
        //只初始化一次
        //防止相同的添加
        if (rangeSeekBar != null) {
            return;
        }
        leftProgressPos = 0;
        int thumbWidth;
        //时间不超过十秒时，剪切区间为视频总长度
        if (videoDuration <= 10000) {
            thumbCount = 10;
            rightProgressPos = videoDuration;
            thumbWidth = totalWidth;
        } else {
            // This equals videoDuration / 1000, and the cast truncates it, so 25,400 ms gives 25
            // thumbnails.
            float durationSeconds = videoDuration * 1.0f / 10000.0f * 10.0f;
            thumbCount = (int) durationSeconds;
            int itemWidth = totalWidth / 10;
            thumbWidth = thumbCount * itemWidth;
            rightProgressPos = 10000L;
        }

        // Spacing depends on thumbCount, so thumbCount must be set before this line.
        mVideoThumbRecyclerView.addItemDecoration(new ThumbSpacingDecoration(VideoExporter.RECYCLER_PADDING, thumbCount));
        rangeSeekBar = new RangeSeekBarView(mContext, leftProgressPos, rightProgressPos);
        rangeSeekBar.setSelectedMinValue(leftProgressPos);
        rangeSeekBar.setSelectedMaxValue(rightProgressPos);
        rangeSeekBar.setStartEndTime(leftProgressPos, rightProgressPos);
        // The seek bar is given a minimum range length of 3000 ms.
        rangeSeekBar.setMinShootTime(3000L);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
        mSeekBarLayout.addView(rangeSeekBar);

        //每像素的毫秒
        msPerPixel = videoDuration * 1.0f / thumbWidth * 1.0f;
        //每毫秒的像素
        pixelsPerMs = totalWidth * 1.0f / (rightProgressPos - leftProgressPos);

    }



    @SuppressLint("CheckResult")
    private void generateThumbnails(int thumbnailsCount, final long durationMs) {
        exporter.extractFrames(thumbnailsCount, 0L, durationMs, new VideoExporter.GetFrameCallback() {

            @Override
            public void onFinish(final Bitmap bitmap, final int index) {
                if (bitmap != null) {
                    thumbAdapter.addBitmap(bitmap);
                }
            }
        });

    }

    private void seekTo(long msec) {
        // Narrows the ms value to int for the video view.
        mVideoView.seekTo((int) msec);
        LogUtils.debug("ltnq", "seekTo = " + msec);
    }

    //暂停播放
    public void pausePlayback() {
        if (this.mVideoView.isPlaying()){
            this.seekTo(leftProgressPos);
            this.mVideoView.pause();
            mRedProgressIcon.setVisibility(View.GONE);

        }
    }

    //停止动画
    private void stopProgressAnimation() {
        // clearAnimation does not stop a ValueAnimator, so the animator is cancelled separately.
        // The polling stops too, even once the animation has ended.
        mRedProgressIcon.clearAnimation();

        handler.removeCallbacks(pollRunnable);
        // isRunning is false once the animator has ended, so only a live animator is cancelled.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    //启动动画
    private void startProgressAnimation() {
        if (mRedProgressIcon.getVisibility() == View.GONE) {
            mRedProgressIcon.setVisibility(View.VISIBLE);
        }
        final FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) mRedProgressIcon.getLayoutParams();

        int start = (int) (VideoExporter.RECYCLER_PADDING
                + (savedPosition - scrollOffsetMs) * pixelsPerMs);
        int end = (int) (VideoExporter.RECYCLER_PADDING
                + (rightProgressPos - scrollOffsetMs) * pixelsPerMs);
        progressAnimator =
                ValueAnimator.ofInt(start, end).setDuration((rightProgressPos - scrollOffsetMs) - (savedPosition - scrollOffsetMs));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                params.leftMargin = (int) animation.getAnimatedValue();
                mRedProgressIcon.setLayoutParams(params);
            }
        });
        progressAnimator.start();

    }

    //重新启动动画
    private void restartProgress() {
        stopProgressAnimation();
        startProgressAnimation();
        handler.post(pollRunnable);
    }

    //切换
    private void togglePlayback() {
        // Records the position before toggling, so the marker starts from where playback resumes.
        savedPosition = mVideoView.getCurrentPosition();
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            stopProgressAnimation();
        } else {
            mVideoView.start();
            restartProgress();
        }
    }

    /**
     * First posted by restartProgress; updateProgressMarker then re-posts it.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgressMarker();
        }
    };

    // 播放到剪切区间右端时停止，否则继续轮询
    private void updateProgressMarker() {
        long pos = mVideoView.getCurrentPosition();
        // At the range end, savedPosition rewinds to the range start so the next play repeats the
        // range. Otherwise pollRunnable re-posts itself to poll again one frame (16 ms) later.
        if (pos >= rightProgressPos) {
            savedPosition = leftProgressPos;
            VideoShareActivity.this.stopProgressAnimation();
            pausePlayback();
        } else {
            handler.postDelayed(pollRunnable, 16);
        }
    }

    //获取偏移量
    private int getScrollOffset() {
        LinearLayoutManager linearLayoutManager =
                (LinearLayoutManager) mVideoThumbRecyclerView.getLayoutManager();
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = linearLayoutManager.findViewByPosition(position);
        int itemWidth = firstVisibleChildView.getWidth();
        return (position) * itemWidth - firstVisibleChildView.getLeft();
    }

    //Seekbar添加光标事件
    private final RangeSeekBarView.OnRangeSeekBarChangeListener rangeChangeListener =
            new RangeSeekBarView.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBarView rangeSeekBarView, long minValue, long maxValue, int action,
                                        boolean isMin, RangeSeekBarView.Thumb pressedThumb) {
                    LogUtils.debug(TAG, "-----minValue----->>>>>>" + minValue);
                    LogUtils.debug(TAG, "-----maxValue----->>>>>>" + maxValue);

                    leftProgressPos = minValue + scrollOffsetMs;
                    savedPosition = leftProgressPos;
                    rightProgressPos = maxValue + scrollOffsetMs;
                    LogUtils.debug(TAG, "-----mLeftProgressPos----->>>>>>" + leftProgressPos);
                    LogUtils.debug(TAG, "-----mRightProgressPos----->>>>>>" + rightProgressPos);
                    LogUtils.debug(TAG, "-----action----->>>>>>" + action);
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            mIsScrollBySeekBar = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            pausePlayback();
                            mIsScrollBySeekBar = true;
                            seekTo(leftProgressPos);
                            break;
                        case MotionEvent.ACTION_UP:
                            togglePlayback();
                            mIsScrollBySeekBar = false;
                            seekTo(leftProgressPos);
                            break;
                        default:
                            break;
                    }
                    // Gives the absolute bounds back to the seek bar.
                    VideoShareActivity.this.rangeSeekBar.setStartEndTime(leftProgressPos, rightProgressPos);
                }
            };

    //时间线向左或向右滚动时更新剪切区间
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LogUtils.debug("ltnq", "newState = " + newState);
            // Playback resumes on idle and pauses while settling, but only after a range move.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mIsScrollBySeekBar) {
                    if (!mVideoView.isPlaying()) {
                        VideoShareActivity.this.togglePlayback();
                    }
                }
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                if (mIsScrollBySeekBar) {
                    if (mVideoView.isPlaying()) {
                        VideoShareActivity.this.pausePlayback();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Cleared on every scroll callback; it is set again only when the offset moves away
            // from the start.
            mIsScrollBySeekBar = false;
            int scrollOffset = VideoShareActivity.this.getScrollOffset();
            int diff = lastScrollOffset - scrollOffset;
            // Offset changes smaller than scrollThreshold leave the range alone and keep the
            // previous lastScrollOffset.
            if (Math.abs(diff) < scrollThreshold) {
                scrollApplied = false;
                return;
            }

            scrollApplied = true;
            // getScrollOffset returns minus the padding when item 0 sits at its padded start.
            if (scrollOffset == -VideoExporter.RECYCLER_PADDING) {
                // Back at the start: the range is the seek-bar values again.
                scrollOffsetMs = 0;
                leftProgressPos = rangeSeekBar.getSelectedMinValue();
                rightProgressPos = rangeSeekBar.getSelectedMaxValue();
                savedPosition = leftProgressPos;
                seekTo(leftProgressPos);
                rangeSeekBar.setStartEndTime(leftProgressPos, rightProgressPos);
            } else {
                //Seekbar根据滚动动态替换状态
                mIsScrollBySeekBar = true;
                // Pixels scrolled past the start become ms. For the 25,000 ms example, msPerPixel
                // is 10000/totalWidth, so scrolling half of totalWidth shifts the range by 5000
                // ms.
                scrollOffsetMs = (long) (msPerPixel * (scrollOffset + VideoExporter.RECYCLER_PADDING));
                leftProgressPos =
                        rangeSeekBar.getSelectedMinValue() + scrollOffsetMs;
                rightProgressPos =
                        rangeSeekBar.getSelectedMaxValue() + scrollOffsetMs;
                LogUtils.debug("ltnq", "onScrolled >>>> mLeftProgressPos = " + leftProgressPos);
                savedPosition = leftProgressPos;
                // The marker stays hidden while scrolling until startProgressAnimation shows it
                // again.
                mRedProgressIcon.setVisibility(View.GONE);
                seekTo(leftProgressPos);
                rangeSeekBar.setStartEndTime(leftProgressPos, rightProgressPos);
                rangeSeekBar.invalidate();
            }
            lastScrollOffset = scrollOffset;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the marker animation and the polling of the play position.
        stopProgressAnimation();
    }

    private boolean isResumeAfterPrepare() {
        return resumeAfterPrepare;
    }

    public void setResumeAfterPrepare(boolean resumeAfterPrepare) {
        this.resumeAfterPrepare = resumeAfterPrepare;
    }
}
