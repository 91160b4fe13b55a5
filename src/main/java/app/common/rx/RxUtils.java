package app.common.rx;

public class RxUtils extends shared.core.library.net.RxSchedulerUtils {
}
