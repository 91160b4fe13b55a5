/*
 * Simple XML fills Index and Id from an Option element after creating the object through the
 * no-argument constructor. The setters let code build or change an option by hand. Being
 * Serializable, an option can be put into a Bundle or Intent.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One option of a setting: the index the camera takes and the option's id, e.g. "3MIN".
 */
@Root(name = "Option", strict = false)
public class NovaCamSettingItemBean implements Serializable {
    @Element(name = "Index")
    private int Index;

    @Element(name = "Id")
    private String Id;

    public NovaCamSettingItemBean() {
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    @Override
    public String toString() {
        // Prints both fields, with Id quoted; a null Id prints as 'null'.
        return "NovaCamSettingItemBean{" +
                "Index=" + Index +
                ", Id='" + Id + '\'' +
                '}';
    }
}
