/*
 * Stores the DongleDataActivity passed in, as the state of a ConfirmDialog.ConfirmListener that
 * declares no callback bodies here.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import cn.com.jalnenor.azdome.ui.widgets.dialog.ConfirmDialog;

public final class DongleDataDialogListener implements ConfirmDialog.ConfirmListener {
  private final DongleDataActivity activity;

  public DongleDataDialogListener(DongleDataActivity activity) {
    this.activity = activity;
  }
}
