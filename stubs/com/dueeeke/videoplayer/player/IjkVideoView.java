// Stand-in for com.dueeeke.videoplayer.player.IjkVideoView (DKPlayer 2.x, with the app's own
// setVideoEdit), which no package registry serves; its decoders are native. Written from the app's
// callers: a plain view that takes the URL and goes through the play states, reporting each to its
// listeners. It draws no picture. A local file must exist, and its duration and size are read with
// MediaMetadataRetriever; the position runs with elapsed time while playing, and playback
// completes at the duration when one is known.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IjkVideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Called with the play position as "mm:ss" when the controller's edit button is tapped.
     */
    public interface OnVideoEditListener {
        void onVideoEdit(String time);
    }

    private final View renderView;
    private final List<OnVideoViewStateChangeListener> listeners = new ArrayList<>();
    private PlayerConfig playerConfig;
    private StandardVideoController controller;
    private OnVideoEditListener editListener;
    private String url;
    private int playState = STATE_IDLE;
    private long duration;
    private long playedMs;
    private long playingSince;
    private int[] videoSize = {0, 0};
    private final Runnable prepare = this::prepare;
    private final Runnable completion = () -> {
        playedMs = duration;
        setPlayState(STATE_PLAYBACK_COMPLETED);
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderView = new View(context);
        renderView.setBackgroundColor(Color.BLACK);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerConfig(PlayerConfig config) {
        playerConfig = config;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoController(StandardVideoController videoController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = videoController;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setMediaPlayer(this);
    }

    public void setVideoEdit(OnVideoEditListener listener) {
        editListener = listener;
    }

    /**
     * Reports the current position to the edit listener; called by the controller's edit button.
     */
    public void onVideoEdit() {
        if (editListener != null) {
            long position = getCurrentPosition();
            editListener.onVideoEdit(String.format(Locale.US, "%02d:%02d", position / 60000, position / 1000 % 60));
        }
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Prepares the URL from idle or after an error, resumes from pause, replays once completed.
     */
    public void start() {
        if (url == null) {
            return;
        }
        if (playState == STATE_IDLE || playState == STATE_ERROR) {
            setPlayState(STATE_PREPARING);
            post(prepare);
        } else if (playState == STATE_PREPARED || playState == STATE_PAUSED) {
            play();
        } else if (playState == STATE_PLAYBACK_COMPLETED) {
            playedMs = 0;
            play();
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            playedMs = getCurrentPosition();
            removeCallbacks(completion);
            setPlayState(STATE_PAUSED);
        }
    }

    /**
     * Prepares the current URL again from the start.
     */
    public void refresh() {
        stop();
        setPlayState(STATE_PREPARING);
        post(prepare);
    }

    public void stopPlayback() {
        stop();
        setPlayState(STATE_IDLE);
    }

    public void release() {
        stopPlayback();
        duration = 0;
        videoSize = new int[]{0, 0};
    }

    /**
     * The render area always fills the view, which is what the only scale the app uses (3, match
     * parent) asks for.
     */
    public void setScreenScale(int screenScale) {
    }

    public void setMirrorRotation(boolean enable) {
        renderView.setScaleX(enable ? -1f : 1f);
    }

    /**
     * @return width and height of a local file's video, 0 when unknown
     */
    public int[] getVideoSize() {
        return videoSize;
    }

    /**
     * @return the play position in milliseconds
     */
    public long getCurrentPosition() {
        if (playState != STATE_PLAYING) {
            return playedMs;
        }
        long position = playedMs + SystemClock.elapsedRealtime() - playingSince;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    private void stop() {
        removeCallbacks(prepare);
        removeCallbacks(completion);
        playedMs = 0;
    }

    private void prepare() {
        if (url.startsWith("file://") || url.startsWith("/")) {
            File file = new File(url.startsWith("file://") ? url.substring(7) : url);
            if (!file.isFile()) {
                setPlayState(STATE_ERROR);
                return;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getPath());
                duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                videoSize = new int[]{
                        (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                        (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))};
            } catch (RuntimeException e) {
                setPlayState(STATE_ERROR);
                return;
            } finally {
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        } else {
            duration = 0;
        }
        setPlayState(STATE_PREPARED);
        // A listener may have stopped or re-prepared the player on "prepared".
        if (playState == STATE_PREPARED) {
            play();
        }
    }

    private void play() {
        playingSince = SystemClock.elapsedRealtime();
        setPlayState(STATE_PLAYING);
        if (duration > 0) {
            postDelayed(completion, duration - playedMs);
        }
    }

    private static long parse(String value) {
        return value == null ? 0 : Long.parseLong(value);
    }

    private void setPlayState(int state) {
        if (state == playState) {
            return;
        }
        playState = state;
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }
}
