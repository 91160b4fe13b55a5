package cn.com.jalnenor.azdome.ui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blackview.calverel.vietmap.R;

/**
 * A progress dialog: a message over a bar. Each show/update call sets both and opens the dialog
 * if it is closed. Style 0 is a bar filled by the progress value; any other style is a running
 * bar that ignores it.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Marker for whoever owns the dialog; it declares no callbacks.
     */
    public interface ConfirmListener {
    }

    /**
     * Marker for whoever owns the dialog; it declares no callbacks.
     */
    public interface Listener {
    }

    private final TextView messageView;
    private final ProgressBar progressBar;
    private ConfirmListener confirmListener;
    private Listener listener;

    private ConfirmDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCancelable(builder.cancelable);
        messageView = findViewById(R.id.progress_message);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setIndeterminate(builder.style != 0);
    }

    public void setListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * progress is 0-100; with showPercent the message ends with the value, e.g. "Loading… 40%".
     */
    public void showProgress(int progress, int messageRes, boolean showPercent) {
        String message = getContext().getString(messageRes);
        messageView.setText(showPercent ? message + " " + progress + "%" : message);
        progressBar.setProgress(progress);
        if (!isShowing()) {
            show();
        }
    }

    public static class Builder {
        private final Context context;
        private int style;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
