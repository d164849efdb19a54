// Stand-in for the Mapbox Maps SDK: told when a MapView's map is ready.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
