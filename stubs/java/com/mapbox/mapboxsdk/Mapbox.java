// Stand-in for the Mapbox Maps SDK (a native map renderer that can't run on the JVM): keeps the access token.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox instance;
    private static String accessToken;

    private Mapbox() {
    }

    /**
     * Ignores the context; the real SDK initialises itself with the application context.
     */
    public static synchronized Mapbox getInstance(Context context, String token) {
        if (instance == null) {
            instance = new Mapbox();
        }
        accessToken = token;
        return instance;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static String getAccessToken() {
        return accessToken;
    }
}
