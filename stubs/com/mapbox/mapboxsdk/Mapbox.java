// Stand-in for com.mapbox.mapboxsdk.Mapbox (Mapbox Maps SDK), whose renderer is native and cannot run
// here. Written from the app's callers: the one instance holding the access token.
package com.mapbox.mapboxsdk;

import android.content.Context;

public class Mapbox {

    private static Mapbox instance;

    private final Context context;
    private String accessToken;

    private Mapbox(Context context) {
        this.context = context;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox(context.getApplicationContext());
        }
        instance.accessToken = accessToken;
        return instance;
    }
}
