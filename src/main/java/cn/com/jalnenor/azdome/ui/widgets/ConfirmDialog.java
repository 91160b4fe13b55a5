package cn.com.jalnenor.azdome.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.blackview.calverel.vietmap.R;

/**
 * A yes/no prompt: optional title, message, a cancel and a confirm button. A button closes the
 * prompt and then runs its listener. Without a cancel listener only the confirm button shows.
 * The boolean of the show methods says whether back and a touch outside may close the prompt.
 */
public class ConfirmDialog extends Dialog {

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelButton;
    private final TextView confirmButton;

    private ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.confirm_title);
        messageView = findViewById(R.id.confirm_message);
        cancelButton = findViewById(R.id.confirm_cancel);
        confirmButton = findViewById(R.id.confirm_ok);
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    /**
     * titleRes 0 means no title.
     */
    public static void show(ConfirmDialog dialog, boolean cancelable, int titleRes, int messageRes,
                            ConfirmListener confirmListener) {
        show(dialog, cancelable, titleRes, messageRes, null, confirmListener);
    }

    public static void show(ConfirmDialog dialog, boolean cancelable, int titleRes, int messageRes,
                            CancelListener cancelListener, ConfirmListener confirmListener) {
        showConfirm(dialog, cancelable, titleRes, messageRes, 0, cancelListener, confirmListener);
    }

    /**
     * confirmTextRes 0 keeps the default confirm text.
     */
    public static void showConfirm(ConfirmDialog dialog, boolean cancelable, int titleRes, int messageRes,
                                   int confirmTextRes, CancelListener cancelListener,
                                   ConfirmListener confirmListener) {
        Context context = dialog.getContext();
        if (confirmTextRes != 0) {
            dialog.confirmButton.setText(confirmTextRes);
        }
        showDialog(dialog, cancelable, titleRes == 0 ? null : context.getString(titleRes),
                context.getString(messageRes), cancelListener, confirmListener);
    }

    /**
     * A null or empty title means no title.
     */
    public static void showDialog(final ConfirmDialog dialog, boolean cancelable, String title, String message,
                                  final CancelListener cancelListener, final ConfirmListener confirmListener) {
        dialog.setCancelable(cancelable);
        dialog.titleView.setText(title);
        dialog.titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        dialog.messageView.setText(message);
        dialog.cancelButton.setVisibility(cancelListener == null ? View.GONE : View.VISIBLE);
        dialog.cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            cancelListener.onCancel();
        });
        dialog.confirmButton.setOnClickListener(v -> {
            dialog.dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        dialog.show();
    }
}
