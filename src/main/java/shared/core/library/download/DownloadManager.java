/*
 * Runs one HTTP GET per download call on a new thread and streams the body into dirPath/fileName.
 * Progress, completion and errors are posted to the main thread. A static current points at the
 * newest Download, and cancel raises its volatile flag. The worker checks that flag between buffer
 * reads, and each posted callback checks it again, so a cancelled download stays silent even for
 * events already queued.
 */
package shared.core.library.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP GET on a worker thread; the listener hears back on the main thread.
 * cancel stops the download started last, which then reports nothing more. A download that fails
 * or is cancelled leaves no file behind.
 */
public class DownloadManager {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only the latest download is tracked: a second download call replaces it, and the earlier one
     * can no longer be cancelled.
     */
    private static Download current;

    public static void download(String url, String dirPath, String fileName, DownloadListener listener) {
        current = new Download(url, new File(dirPath, fileName), listener);
        new Thread(current).start();
    }

    public static void cancel() {
        if (current != null) {
            current.cancelled = true;
            current = null;
        }
    }

    private static class Download implements Runnable {
        private final String url;
        private final File file;
        private final DownloadListener listener;
        /**
         * volatile, because the main thread writes this flag while the worker thread and the
         * posted callbacks read it.
         */
        private volatile boolean cancelled;

        Download(String url, File file, DownloadListener listener) {
            this.url = url;
            this.file = file;
            this.listener = listener;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                // Any status outside 200–299 goes through the IOException path, which deletes the
                // file and reports onError.
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                // getContentLength gives -1 when the server sends no length, and onProgress passes
                // that value on as contentLength.
                final long total = connection.getContentLength();
                file.getParentFile().mkdirs();
                byte[] buffer = new byte[8192];
                long read = 0;
                int lastProgress = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        // Throwing on cancel reuses the failure path, so the partial file is
                        // deleted; the cancelled flag then suppresses the onError post.
                        if (cancelled) {
                            throw new IOException("cancelled");
                        }
                        out.write(buffer, 0, count);
                        read += count;
                        // Progress is posted only when the whole percent changes. For example,
                        // 4096 of 8192 bytes gives 50, and later reads that stay at 50 post
                        // nothing. An unknown size stays at 0 and posts once.
                        final int progress = total > 0 ? (int) (read * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            // Copied into an effectively final local so the lambda captures this
                            // read's count and not the still-changing read.
                            final long bytesRead = read;
                            handler.post(() -> {
                                if (!cancelled) {
                                    listener.onProgress(progress, bytesRead, total);
                                }
                            });
                        }
                    }
                }
                handler.post(() -> {
                    if (!cancelled) {
                        listener.onComplete(file);
                    }
                });
            } catch (IOException e) {
                // Deleting here removes a partial file left by an error or by a cancel during the
                // read loop.
                file.delete();
                handler.post(() -> {
                    if (!cancelled) {
                        listener.onError(e);
                    }
                });
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
