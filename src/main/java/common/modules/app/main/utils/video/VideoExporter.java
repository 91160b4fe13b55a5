package common.modules.app.main.utils.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.blackview.calverel.vietmap.R;

import java.io.IOException;
import java.util.Locale;

import cn.com.jalnenor.azdome.ui.widgets.video.VideoPlayerHelper;
import shared.core.app.main.player.ClipTask;

/**
 * The share screen's work on one local video: thumbnails for its strip, read with
 * MediaMetadataRetriever, and the export of the chosen range into a new MP4 file with ffmpeg,
 * copying the streams. The strip shows ten thumbnails across THUMB_TOTAL_WIDTH, with
 * RECYCLER_PADDING before the first and after the last.
 */
public class VideoExporter {

    public static final int RECYCLER_PADDING = (int) (35 * metrics().density);
    public static final int THUMB_TOTAL_WIDTH = metrics().widthPixels - RECYCLER_PADDING * 2;

    /**
     * onSuccess gets the new file's path.
     */
    public interface ExportCallback extends ClipTask.Callback {
    }

    public interface GetFrameCallback {
        void onFinish(Bitmap bitmap, int index);
    }

    private final Context context;
    private final Uri videoUri;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExportCallback exportCallback;

    private VideoExporter(Builder builder) {
        context = builder.context;
        videoUri = builder.videoUri;
    }

    private static DisplayMetrics metrics() {
        return VideoPlayerHelper.getContext().getResources().getDisplayMetrics();
    }

    public void setExportCallback(ExportCallback exportCallback) {
        this.exportCallback = exportCallback;
    }

    /**
     * Writes the part from startMs to endMs into a new file in outDir, created when missing. With
     * showProgress a progress dialog shows while it runs; its cancel button reports onCancel, whose
     * handler stops ffmpeg. A cancelled or failed export leaves no file behind.
     */
    public void exportVideo(boolean showProgress, String outDir, long startMs, long endMs) {
        ClipTask.cut(context, videoUri.getPath(), String.format(Locale.US, "%.3f", startMs / 1000.0), endMs - startMs,
                outDir, "SHARE_", R.string.main_loading, showProgress, exportCallback);
    }

    /**
     * Reads count frames spread evenly from startMs to endMs on a worker thread, each scaled to a
     * tenth of THUMB_TOTAL_WIDTH wide, and hands them to the callback on the main thread in order.
     * A frame that cannot be read comes as null.
     */
    public void extractFrames(final int count, final long startMs, final long endMs, final GetFrameCallback callback) {
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, videoUri);
                int thumbWidth = THUMB_TOTAL_WIDTH / 10;
                long step = (endMs - startMs) / count;
                for (int i = 0; i < count; i++) {
                    Bitmap frame = retriever.getFrameAtTime((startMs + i * step) * 1000,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    Bitmap thumb = null;
                    if (frame != null) {
                        thumb = Bitmap.createScaledBitmap(frame, thumbWidth,
                                Math.max(1, frame.getHeight() * thumbWidth / frame.getWidth()), true);
                    }
                    final Bitmap bitmap = thumb;
                    final int index = i;
                    handler.post(() -> callback.onFinish(bitmap, index));
                }
            } catch (RuntimeException e) {
                // An unreadable video gets no thumbnails.
            } finally {
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        }).start();
    }

    public static class Builder {
        private final Context context;
        private Uri videoUri;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setVideoUri(Uri videoUri) {
            this.videoUri = videoUri;
            return this;
        }

        public VideoExporter build() {
            return new VideoExporter(this);
        }
    }
}
