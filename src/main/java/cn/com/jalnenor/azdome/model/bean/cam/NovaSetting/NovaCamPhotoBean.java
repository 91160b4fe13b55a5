package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Root;

/**
 * The reply of a capture (1001). Nothing of it is read; a reply that parses counts as success.
 */
@Root(name = "Function", strict = false)
public class NovaCamPhotoBean {
}
