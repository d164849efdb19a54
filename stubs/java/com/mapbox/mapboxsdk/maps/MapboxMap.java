// Stand-in for the Mapbox Maps SDK's MapboxMap: keeps what the code gives the map (style, markers, camera) and
// draws nothing. A style loads at once.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {
    private static final double TILE_SIZE = 512;
    private static final double MAX_ZOOM = 22;
    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final LocationComponent locationComponent = new LocationComponent(this);
    private Style style;
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).build();

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setStyle(String uri) {
        setStyle(uri, null);
    }

    public void setStyle(String uri, Style.OnStyleLoaded onStyleLoaded) {
        style = new Style(uri);
        if (onStyleLoaded != null) {
            onStyleLoaded.onStyleLoaded(style);
        }
    }

    public Style getStyle() {
        return style;
    }

    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        // Without a style the callback is dropped; the SDK holds it until a style loads.
        if (style != null) {
            onStyleLoaded.onStyleLoaded(style);
        }
    }

    public Marker addMarker(MarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void clear() {
        markers.clear();
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition(this);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        // Moves at once and ignores the duration; the SDK animates over it.
        animateCamera(update);
    }

    public void easeCamera(CameraUpdate update, int durationMs) {
        animateCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The camera that fits the bounds into the view less padding (left, top, right, bottom), in Web Mercator. */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        double width = Math.max(1, mapView.getWidth() - padding[0] - padding[2]);
        double height = Math.max(1, mapView.getHeight() - padding[1] - padding[3]);
        double lngShare = (bounds.east - bounds.west) / 360;
        double latShare = (mercatorY(bounds.north) - mercatorY(bounds.south)) / (2 * Math.PI);
        double zoom = Math.min(log2(width / TILE_SIZE / lngShare), log2(height / TILE_SIZE / latShare));
        return new CameraPosition.Builder()
                .target(bounds.getCenter())
                .zoom(Math.max(0, Math.min(MAX_ZOOM, zoom)))
                .build();
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
