/*
 * Builder gathers the title, message, width ratio, button texts and callbacks. show then creates
 * the dialog, fills its views, binds both buttons, applies the width ratio and shows it. The
 * button texts default to two string resources read when the Builder is created.
 */
package cn.com.jalnenor.lddialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blackview.calverel.vietmap.R;

/**
 * A message dialog with an optional title and up to two buttons. A button runs its callback with
 * the dialog; the callback closes it. A button without a callback is not shown.
 */
public class LDDialog extends BaseDialog {

    public interface OnClickListener {
        void onClick(BaseDialog dialog);
    }

    /**
     * Private, so dialogs come only from Builder.show.
     */
    private LDDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_ld);
    }

    /**
     * A null listener hides the button and its text is ignored, so only buttons with a callback
     * appear, whatever their text.
     */
    private void bindButton(int id, String text, final OnClickListener listener) {
        TextView button = findViewById(id);
        if (listener == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        // The click passes this dialog and nothing here dismisses it, so the listener must call
        // dismiss.
        button.setOnClickListener(v -> listener.onClick(this));
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private float widthRatio;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
            // The one-argument button setters keep these defaults.
            positiveText = context.getString(R.string.cam_album_confirm);
            negativeText = context.getString(R.string.album_cancel);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        public LDDialog show() {
            LDDialog dialog = new LDDialog(context);
            TextView titleView = dialog.findViewById(R.id.ld_title);
            titleView.setText(title);
            // A null or empty title hides the title view.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.ld_message)).setText(message);
            dialog.bindButton(R.id.ld_negative, negativeText, negativeListener);
            dialog.bindButton(R.id.ld_positive, positiveText, positiveListener);
            // Set before show because BaseDialog.show reads it; 0 keeps the content's width.
            dialog.setWidthRatio(widthRatio);
            dialog.show();
            return dialog;
        }
    }
}
