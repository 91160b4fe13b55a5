package shared.core.app.main.player;

import android.os.Handler;
import android.os.Looper;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * Runs one ffmpeg command on its own thread. The listener hears back on the main thread; after
 * cancel it gets onCancel.
 */
public class ClipTask {

    private final String[] command;
    private final RxFFmpegInvoke.IFFmpegListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ClipTask(String[] command, RxFFmpegInvoke.IFFmpegListener listener) {
        this.command = command;
        this.listener = listener;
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
