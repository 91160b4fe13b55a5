package shared.core.app.main.player;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.blackview.calverel.vietmap.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * Runs one ffmpeg command on its own thread. The listener hears back on the main thread; after
 * cancel it gets onCancel.
 */
public class ClipTask {

    /**
     * The outcome of cut: the new file's path, the dialog's cancel button, or the failure text.
     */
    public interface Callback {
        void onSuccess(String path);

        void onCancel();

        void onError(String message);
    }

    private final String[] command;
    private final RxFFmpegInvoke.IFFmpegListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ClipTask(String[] command, RxFFmpegInvoke.IFFmpegListener listener) {
        this.command = command;
        this.listener = listener;
    }

    /**
     * Copies durationMs of the video input from start (ffmpeg's -ss form) into a new MP4 file in
     * outDir, created when missing, named prefix and the time, copying the streams. A progress
     * dialog titled title runs meanwhile, shown only with showProgress; its cancel button reports
     * onCancel, whose handler stops ffmpeg. A cancelled or failed cut leaves no file behind.
     */
    public static void cut(Context context, String input, String start, long durationMs, String outDir, String prefix,
                           int title, boolean showProgress, Callback callback) {
        new File(outDir).mkdirs();
        final File output = new File(outDir,
                prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        String[] command = {"ffmpeg", "-y", "-ss", start, "-i", input,
                "-t", String.format(Locale.US, "%.3f", durationMs / 1000.0), "-c", "copy", output.getPath()};

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(context.getString(title));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.album_cancel),
                (d, which) -> callback.onCancel());
        if (showProgress) {
            dialog.show();
        }

        new ClipTask(command, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                dialog.dismiss();
                callback.onSuccess(output.getPath());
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

    public void start() {
        new Thread(() -> RxFFmpegInvoke.getInstance().runCommand(command, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                handler.post(listener::onFinish);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                handler.post(() -> listener.onProgress(progress, progressTime));
            }

            @Override
            public void onCancel() {
                handler.post(listener::onCancel);
            }

            @Override
            public void onError(String message) {
                handler.post(() -> listener.onError(message));
            }
        })).start();
    }

    public void cancel() {
        RxFFmpegInvoke.getInstance().exit();
    }
}
