package app.core.base.utils;

public class ResourceHelper extends support.app.base.util.ResourceUtils {
}
