/*
 * Downloads a list of camera files one at a time and reports progress in a non-cancelable dialog.
 * setFiles must be called before the view is created, because onViewCreated reads the list and
 * folder to start an Observable that runs the whole loop. Each file is streamed by download, which
 * emits {index, percent} items that showProgress turns into the label and bar. The error path and
 * the completion path each call the listener and then dismiss the dialog. The cancel button and
 * onDestroyView dispose the subscription, which stops the loop.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blackview.calverel.vietmap.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.common.util.FileUtils;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import shared.core.library.net.RxSchedulerUtils;

/**
 * Downloads camera files one after another into FileUtils.ROOT_PATH/&lt;folder&gt;/&lt;name&gt;,
 * showing which file and how far, then closes. The first failure stops the rest; a failed or
 * cancelled file is deleted. The adapter, if set, is refreshed after each saved file.
 */
public class ImportDialog extends DialogFragment {

    /**
     * Callers implement one of two pairs: onSuccess/onFailure or onSaved/onCancel. All files
     * saved calls onSuccess and onSaved; a failed download calls onFailure; the cancel button
     * calls onCancel.
     */
    public interface ImportDialogListener {
        default void onSuccess() {
        }

        default void onFailure() {
        }

        default void onSaved() {
        }

        default void onCancel() {
        }
    }

    /**
     * One client is shared by every dialog, so all downloads reuse its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Set by setFiles and read in onViewCreated; folder is resolved under FileUtils.ROOT_PATH.
     */
    private List<DataFile> files;
    private String folder;
    private RecyclerView.Adapter<?> adapter;
    private ImportDialogListener listener;
    /**
     * Assigned in onViewCreated; disposing it ends the loop between files and makes download throw
     * "cancelled" at its next read.
     */
    private Disposable disposable;
    private TextView messageView;
    private ProgressBar progressBar;

    public void setFiles(List<DataFile> files, String folder) {
        this.files = files;
        this.folder = folder;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setListener(ImportDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Back and outside touches do not close the dialog, so the cancel button is the only way
        // the user stops it, and onCancel runs.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_file_download, container, false);
        messageView = view.findViewById(R.id.download_message);
        progressBar = view.findViewById(R.id.download_progress);
        view.findViewById(R.id.download_cancel).setOnClickListener(v -> {
            // After disposal the running download throws, its partial file is deleted, and
            // tryOnError drops the error, so onFailure is not called on cancel.
            disposable.dispose();
            if (listener != null) {
                listener.onCancel();
            }
            dismissAllowingStateLoss();
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final File dir = new File(FileUtils.ROOT_PATH, folder);
        // Each item is {file index, percent}; 100 is sent once, when that file is saved.
        disposable = Observable.<int[]>create(emitter -> {
            // The result is ignored; if the folder cannot be created, opening the output stream
            // throws an IOException and the failure path runs.
            dir.mkdirs();
            // Disposal is checked before each file, so a cancel between files starts no new
            // request.
            for (int i = 0; i < files.size() && !emitter.isDisposed(); i++) {
                DataFile file = files.get(i);
                File target = new File(dir, file.getName());
                try {
                    download(file.getUrl(), target, i, emitter);
                } catch (IOException e) {
                    // The partial file is removed first. tryOnError delivers nothing once the
                    // emitter is disposed, and the return skips onComplete.
                    target.delete();
                    emitter.tryOnError(e);
                    return;
                }
            }
            // Reached only when every file finished without an exception; with an empty list the
            // dialog completes at once and reports success.
            emitter.onComplete();
        }).compose(RxSchedulerUtils.applySchedulers())
                .subscribe(this::showProgress, error -> {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    dismissAllowingStateLoss();
                }, () -> {
                    if (listener != null) {
                        listener.onSuccess();
                        // Both success callbacks run in turn, so a listener may implement either
                        // pair.
                        listener.onSaved();
                    }
                    dismissAllowingStateLoss();
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the download if the dialog's view is destroyed without the cancel button.
        disposable.dispose();
    }

    private void showProgress(int[] progress) {
        // Example: item {1, 40} with three files shows "2/3  " plus the second file's name, and
        // the bar at 40.
        messageView.setText((progress[0] + 1) + "/" + files.size() + "  " + files.get(progress[0]).getName());
        progressBar.setProgress(progress[1]);
        // 100 is only emitted after the file is fully written and closed, so the refreshed adapter
        // sees the saved file.
        if (progress[1] == 100 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private static void download(String url, File target, int index, ObservableEmitter<int[]> emitter)
            throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // Any non-2xx status becomes an IOException and takes the same failure path as a
            // network error.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            // OkHttp reports -1 when the length is unknown; the bar then stays at 0 until the
            // file's final 100.
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = 0;
                int read;
                // Sent before any bytes arrive, so the label switches to the new file at once.
                emitter.onNext(new int[]{index, 0});
                while ((read = in.read(buffer)) != -1) {
                    // Checked once per chunk; the exception reaches the loop's catch, which
                    // deletes the file.
                    if (emitter.isDisposed()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // Capped at 99 so only the final emit shows 100. Example: total 1000, done 500
                    // gives 500*100/1000 = 50.
                    int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    // Only changed values are sent, so each file yields at most about 100 items.
                    if (percent != last) {
                        last = percent;
                        emitter.onNext(new int[]{index, percent});
                    }
                }
            }
        }
        // Runs after both try blocks have closed the streams and the response.
        emitter.onNext(new int[]{index, 100});
    }
}
