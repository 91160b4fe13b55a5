package calverel.lib.base.util;

public class ToastUtils extends calverel.modules.common.toast.ToastUtil {
}
