package cn.com.jalnenor.azdome.model.bean.mstar;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One option of a Mstar menu entry: the value the camera takes and its text. selected is not in
 * the menu; the screens set it for the option the camera is set to.
 */
@Root(name = "item", strict = false)
public class MstarMenuItem implements Serializable {
    @Attribute(name = "id")
    private String id;

    @Text(required = false)
    private String text;

    private boolean selected;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
