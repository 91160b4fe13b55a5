package base.app.main.core.util.menu;

import android.content.Context;

import cn.com.jalnenor.azdome.global.CalveRelApplication;

/**
 * Shown titles of the MStar menu entries. An entry whose id has a string resource named
 * "mstar_menu_" + id (characters other than letters, digits and '_' as '_') is shown with that
 * string; any other entry keeps the title the camera gives.
 */
public class MenuTitleTranslator {

    private static final MenuTitleTranslator INSTANCE = new MenuTitleTranslator();

    public static MenuTitleTranslator getInstance() {
        return INSTANCE;
    }

    /**
     * The shown title of the entry: its string resource, else fallbackTitle, else the id.
     */
    public String getTitle(String menuId, String fallbackTitle) {
        if (menuId != null) {
            Context context = CalveRelApplication.getAppContext();
            String name = "mstar_menu_" + menuId.replaceAll("[^A-Za-z0-9_]", "_");
            int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
            if (resId != 0) {
                return context.getString(resId);
            }
        }
        return fallbackTitle != null ? fallbackTitle : menuId;
    }
}
