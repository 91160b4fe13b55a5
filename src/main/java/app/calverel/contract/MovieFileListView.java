/*
 * Gets the Movie folder list: showFiles after a load, showRefreshedFiles after a refresh.
 */
package app.calverel.contract;

import java.util.List;

import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;

public interface MovieFileListView {

    void showFiles(List<CalveRelFileLocal> files);

    void showRefreshedFiles(List<CalveRelFileLocal> files);
}
