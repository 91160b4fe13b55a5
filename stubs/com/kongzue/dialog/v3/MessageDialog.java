// Stand-in for com.kongzue.dialog.v3.MessageDialog (Kongzue Dialog v3), which no package registry
// serves. Written from the app's callers: a plain Android AlertDialog with a title, a message and an
// OK button.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {

    private OnDialogButtonClickListener okListener;

    public static MessageDialog show(AppCompatActivity activity, int titleResId, int messageResId) {
        return show(activity, activity.getString(titleResId), activity.getString(messageResId),
                activity.getString(android.R.string.ok));
    }

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message,
                                     CharSequence okButton) {
        MessageDialog messageDialog = new MessageDialog();
        AlertDialog alert = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButton, null)
                .show();
        // Set after show() so that the listener's return value decides whether the dialog closes.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (messageDialog.okListener == null || !messageDialog.okListener.onClick(messageDialog, v)) {
                messageDialog.doDismiss();
            }
        });
        messageDialog.dialog = alert;
        return messageDialog;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }
}
