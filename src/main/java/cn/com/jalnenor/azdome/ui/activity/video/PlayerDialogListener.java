/*
 * Holds a NewIjkPlayerActivity as a ConfirmDialog listener, though this class body declares no
 * methods itself.
 */
package cn.com.jalnenor.azdome.ui.activity.video;

import cn.com.jalnenor.azdome.ui.widgets.dialog.ConfirmDialog;

public final class PlayerDialogListener implements ConfirmDialog.Listener {

    private final NewIjkPlayerActivity activity;

    public PlayerDialogListener(NewIjkPlayerActivity activity) {
        this.activity = activity;
    }

}
