package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

import java.util.Comparator;

/**
 * Orders camera files newest first. The camera's "yyyy/MM/dd HH:mm:ss" times sort as text.
 */
public class SortClass implements Comparator<CalveRelFile> {

    @Override
    public int compare(CalveRelFile f1, CalveRelFile f2) {
        return f2.getTime().compareTo(f1.getTime());
    }
}
