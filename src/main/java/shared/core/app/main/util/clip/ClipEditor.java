package shared.core.app.main.util.clip;

import android.content.Context;

import com.blackview.calverel.vietmap.R;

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
        ClipTask.cut(context, filePath, startTime, (seconds(endTime) - seconds(startTime)) * 1000, outDir, "CLIP_",
                R.string.video_ijk_edittitle, true, new ClipTask.Callback() {
                    @Override
                    public void onSuccess(String path) {
                        callback.onSuccess(context.getString(R.string.player_clip_saved, path));
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                });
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
