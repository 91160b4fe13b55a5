package calverel.lib.app.ui.popup.listener;

/**
 * Told when a ListPopup opens and when it closes.
 */
public interface PopupListener {

    void onDismiss();

    void onShow();
}
