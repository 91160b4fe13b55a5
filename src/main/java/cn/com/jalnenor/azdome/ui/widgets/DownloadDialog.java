/*
 * Wraps ImportDialog to fetch a single file. setParams turns url, name and type into a one-item
 * file list with type as the folder, and setListener maps the two-method Listener onto
 * ImportDialog's onSuccess/onFailure pair, so cancelling calls neither.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import java.util.Collections;

import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;

/**
 * Downloads one camera file into FileUtils.ROOT_PATH/&lt;type&gt;/&lt;name&gt; with the same
 * progress dialog as ImportDialog.
 */
public class DownloadDialog extends ImportDialog {

    public interface Listener {
        void onFailed();

        void onSuccess();
    }

    public void setParams(String url, String name, String type) {
        setFiles(Collections.singletonList(new DataFile(name, url)), type);
    }

    public void setListener(final Listener listener) {
        setListener(new ImportDialogListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailure() {
                listener.onFailed();
            }
        });
    }
}
