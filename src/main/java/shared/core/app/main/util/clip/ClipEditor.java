package shared.core.app.main.util.clip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.blackview.calverel.vietmap.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import shared.core.app.main.player.ClipTask;

/**
 * Cuts a part of one video (a local path or the camera's URL) into a new MP4 file with ffmpeg,
 * copying the streams. A progress dialog shows while it runs; its cancel button reports onCancel,
 * whose handler stops ffmpeg. A cancelled or failed cut leaves no file behind.
 */
public class ClipEditor {

    public interface Callback {
        void onSuccess(String msg);

        void onCancel();

        void onError(String msg);
    }

    private final Context context;
    private final String filePath;
    private Callback callback;

    private ClipEditor(Builder builder) {
        context = builder.context;
        filePath = builder.filePath;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @param outDir    folder of the new file, created when missing
     * @param startTime start of the part, "hh:mm:ss"
     * @param endTime   end of the part, "hh:mm:ss"
     */
    public void clip(String outDir, String startTime, String endTime) {
        new File(outDir).mkdirs();
        final File output = new File(outDir,
                "CLIP_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        final long durationMs = (seconds(endTime) - seconds(startTime)) * 1000;
        String[] command = {"ffmpeg", "-y", "-ss", startTime, "-i", filePath, "-t", String.valueOf(durationMs / 1000),
                "-c", "copy", output.getPath()};

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(context.getString(R.string.video_ijk_edittitle));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.album_cancel),
                (d, which) -> callback.onCancel());
        dialog.show();

        new ClipTask(command, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                dialog.dismiss();
                callback.onSuccess(context.getString(R.string.player_clip_saved, output.getPath()));
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                dialog.setProgress((int) Math.min(100, progressTime / 10 / Math.max(1, durationMs)));
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                output.delete();
            }

            @Override
            public void onError(String message) {
                dialog.dismiss();
                output.delete();
                callback.onError(context.getString(R.string.player_clip_failed));
            }
        }).start();
    }

    private static long seconds(String time) {
        long seconds = 0;
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds;
    }

    public static class Builder {
        private final Context context;
        private String filePath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public ClipEditor build() {
            return new ClipEditor(this);
        }
    }
}
