// Stand-in for the Mapbox Maps SDK: how the camera follows the device.
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {
    /**
     * The SDK's constants have other values.
     */
    public static final int NONE = 0;
    public static final int TRACKING = 1;
    public static final int TRACKING_COMPASS = 2;
    public static final int TRACKING_GPS_NORTH = 3;

    private CameraMode() {
    }
}
