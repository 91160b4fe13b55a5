package base.app.common.util;

public class ToastHelper extends calverel.modules.common.toast.ToastUtil {
}
