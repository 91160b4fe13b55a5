// Stand-in for com.kongzue.dialog.interfaces.OnDialogButtonClickListener (Kongzue Dialog v3), which
// no package registry serves. Written from the app's callers.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {

    /**
     * @return true keeps the dialog open, false closes it
     */
    boolean onClick(BaseDialog baseDialog, View v);
}
