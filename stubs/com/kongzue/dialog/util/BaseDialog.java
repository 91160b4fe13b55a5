// Stand-in for com.kongzue.dialog.util.BaseDialog (Kongzue Dialog v3), which no package registry
// serves. Written from the app's callers: the common base of the stand-in dialogs, holding the plain
// Android dialog that is shown.
package com.kongzue.dialog.util;

import android.app.Dialog;

public abstract class BaseDialog {

    protected Dialog dialog;

    public void doDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
