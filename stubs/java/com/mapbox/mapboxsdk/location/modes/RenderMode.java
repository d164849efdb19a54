// Stand-in for the Mapbox Maps SDK: how the device's position would be drawn.
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {
    /**
     * These are not the SDK's values.
     */
    public static final int NORMAL = 0;
    public static final int COMPASS = 1;

    private RenderMode() {
    }
}
