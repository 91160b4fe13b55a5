// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu Map SDK), which no package registry serves.
// Written from the app's callers. The app shows no Baidu map, so initialisation only records the
// context and the coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
