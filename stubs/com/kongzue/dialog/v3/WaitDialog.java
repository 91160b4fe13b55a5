// Stand-in for com.kongzue.dialog.v3.WaitDialog (Kongzue Dialog v3), which no package registry
// serves. Written from the app's callers: a modal spinner with a text that stays until
// TipDialog.dismiss(); a new one replaces the one showing.
package com.kongzue.dialog.v3;

import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class WaitDialog extends TipDialog {

    public static WaitDialog show(AppCompatActivity activity, String message) {
        WaitDialog wait = new WaitDialog();
        wait.open(activity, new ProgressBar(activity), message, false);
        return wait;
    }

    public static WaitDialog show(AppCompatActivity activity, int messageResId) {
        return show(activity, activity.getString(messageResId));
    }
}
