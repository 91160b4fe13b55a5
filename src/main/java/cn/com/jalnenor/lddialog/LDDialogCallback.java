package cn.com.jalnenor.lddialog;

/**
 * What a button callback may do with the dialog that called it.
 */
public interface LDDialogCallback {

    void dismiss();
}
