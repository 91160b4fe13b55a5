package shared.core.library.download;

import java.io.File;

/**
 * Hears about one DownloadManager download, on the main thread.
 */
public interface DownloadListener {

    /**
     * @param progress      percent done, 0 while the size is unknown
     * @param bytesRead     bytes written so far
     * @param contentLength size from the server, -1 when it sent none
     */
    void onProgress(int progress, long bytesRead, long contentLength);

    void onError(Throwable e);

    void onComplete(File file);
}
