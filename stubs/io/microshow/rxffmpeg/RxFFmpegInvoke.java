// Stand-in for io.microshow.rxffmpeg.RxFFmpegInvoke (RxFFmpeg), which no package registry serves; its
// ffmpeg is a native Android library. Written from the app's callers: it hands the ffmpeg command
// line to the ffmpeg executable shipped by org.bytedeco:ffmpeg (for linux-x86_64 and linux-arm64)
// and reports progress from ffmpeg's output.
package io.microshow.rxffmpeg;

import android.util.Log;

import org.bytedeco.javacpp.Loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFFmpegInvoke {

    public interface IFFmpegListener {

        void onFinish();

        /**
         * @param progress     percent of the input's duration done, -1 while that is unknown
         * @param progressTime the output time reached, in microseconds
         */
        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    private static final String TAG = "RxFFmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private boolean debug;
    private Process process;
    private boolean cancelled;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * true writes ffmpeg's output to the log.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Stops the running command; its listener gets onCancel.
     */
    public synchronized void exit() {
        if (process != null) {
            cancelled = true;
            process.destroy();
        }
    }

    /**
     * Runs one ffmpeg command and returns when it has ended, so call it off the main thread. The
     * listener is called on the calling thread.
     *
     * @param command the command line split into arguments, e.g. "ffmpeg -y -i in.mp4 out.mp4".split(" ");
     *                the leading "ffmpeg" may be left out
     * @return ffmpeg's exit code, -1 when it could not be started
     */
    public int runCommand(String[] command, IFFmpegListener listener) {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        if (!args.isEmpty() && args.get(0).equals("ffmpeg")) {
            args.remove(0);
        }
        args.add(0, Loader.load(org.bytedeco.ffmpeg.ffmpeg.class));
        // ffmpeg must not wait for keys on its standard input.
        args.add(1, "-nostdin");
        Process started;
        synchronized (this) {
            cancelled = false;
            try {
                ProcessBuilder builder = new ProcessBuilder(args).redirectErrorStream(true);
                passProxy(args, builder);
                started = builder.start();
            } catch (IOException e) {
                listener.onError(e.getMessage());
                return -1;
            }
            process = started;
        }
        long durationUs = 0;
        String lastLine = "";
        int code;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (debug) {
                    Log.d(TAG, line);
                }
                lastLine = line;
                Matcher duration = DURATION.matcher(line);
                if (durationUs == 0 && duration.find()) {
                    durationUs = micros(duration);
                }
                Matcher time = TIME.matcher(line);
                if (time.find()) {
                    long timeUs = micros(time);
                    int progress = durationUs > 0 ? (int) Math.min(100, timeUs * 100 / durationUs) : -1;
                    listener.onProgress(progress, timeUs);
                }
            }
            code = started.waitFor();
        } catch (IOException | InterruptedException e) {
            started.destroy();
            code = -1;
            lastLine = e.toString();
        }
        synchronized (this) {
            process = null;
        }
        if (cancelled) {
            listener.onCancel();
        } else if (code == 0) {
            listener.onFinish();
        } else {
            listener.onError(lastLine);
        }
        return code;
    }

    /**
     * ffmpeg runs outside the JVM: an http input that the JVM's proxy setting sends to a proxy
     * goes to ffmpeg through the same proxy (its http_proxy variable).
     */
    private static void passProxy(List<String> args, ProcessBuilder builder) {
        for (String arg : args) {
            if (!arg.startsWith("http://")) continue;
            for (Proxy proxy : ProxySelector.getDefault().select(URI.create(arg))) {
                if (proxy.type() == Proxy.Type.HTTP) {
                    InetSocketAddress address = (InetSocketAddress) proxy.address();
                    builder.environment().put("http_proxy", "http://" + address.getHostString() + ":" + address.getPort());
                    return;
                }
            }
        }
    }

    private static long micros(Matcher m) {
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3));
        return (long) (seconds * 1000000);
    }
}
