package base.app.common.util;

public class LogHelper extends calverel.lib.base.util.LogUtils {
}
