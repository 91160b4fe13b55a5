package cn.com.jalnenor.azdome.model.bean.mstar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One entry of the Mstar settings menu: its id (the camera property), its title and its options.
 * viewType, itemId and itemText are not in the menu; the settings screen fills them: the row
 * type, and the id and text of the option the camera is set to.
 */
@Root(name = "menu", strict = false)
public class MstarMenu implements Serializable {
    @Attribute(name = "id")
    private String id;

    @Attribute(name = "title", required = false)
    private String title;

    @ElementList(entry = "item", inline = true, required = false)
    private List<MstarMenuItem> itemList = new ArrayList<>();

    private Integer viewType;
    private String itemId;
    private String itemText;

    public MstarMenu() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Never null; an entry without options has an empty list.
     */
    public List<MstarMenuItem> getItemList() {
        return itemList;
    }

    /**
     * Null until the settings screen has typed the entry.
     */
    public Integer getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }
}
