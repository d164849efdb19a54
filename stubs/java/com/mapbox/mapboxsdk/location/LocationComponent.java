// Stand-in for the Mapbox Maps SDK's LocationComponent: the device's position comes from Android's
// LocationManager; while enabled and tracking, the camera is moved onto it when the mode or zoom is set.
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class LocationComponent {
    private final MapboxMap mapboxMap;
    private Context context;
    private boolean enabled;
    private int cameraMode = CameraMode.NONE;

    public LocationComponent(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /**
     * Keeps only the context; the real activation also starts a location engine and draws on the
     * style.
     */
    public void activateLocationComponent(LocationComponentActivationOptions options) {
        context = options.context;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        // No activation check here; the SDK throws if the component is not yet activated.
        this.enabled = enabled;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
        follow(mapboxMap.getCameraPosition().zoom);
    }

    public void setRenderMode(int renderMode) {
        // Nothing is drawn by this stand-in.
    }

    public void zoomWhileTracking(double zoom) {
        follow(zoom);
    }

    /** The device's last fix (GPS first, then network); null before activation or without a fix. */
    public Location getLastKnownLocation() {
        // Gives null before activation; the SDK throws LocationComponentNotInitializedException
        // instead.
        if (context == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private void follow(double zoom) {
        Location location = getLastKnownLocation();
        if (enabled && cameraMode != CameraMode.NONE && location != null) {
            mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude()))
                    .zoom(zoom)
                    .build()));
        }
    }
}
