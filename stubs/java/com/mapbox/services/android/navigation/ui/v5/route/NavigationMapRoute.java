// Stand-in for the Mapbox Navigation UI (drawn on the Maps SDK renderer): puts a route's line into the map's
// style as a GeoJSON source, and takes it out again.
package com.mapbox.services.android.navigation.ui.v5.route;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.android.navigation.v5.navigation.MapboxNavigation;

public class NavigationMapRoute {
    public static final String ROUTE_SOURCE_ID = "navigation-route-source";
    private static final int POLYLINE_PRECISION = 6;
    private final MapboxMap mapboxMap;

    /**
     * The navigation, mapView and styleRes arguments are ignored here, though the SDK uses them.
     */
    public NavigationMapRoute(MapboxNavigation navigation, MapView mapView, MapboxMap mapboxMap, int styleRes) {
        this.mapboxMap = mapboxMap;
    }

    public void addRoute(DirectionsRoute route) {
        GeoJsonSource source = new GeoJsonSource(ROUTE_SOURCE_ID);
        source.setGeoJson(Feature.fromGeometry(LineString.fromPolyline(route.geometry(), POLYLINE_PRECISION)));
        // Only a source is added, with no layer, so unlike the SDK nothing is drawn.
        mapboxMap.getStyle(style -> style.addSource(source));
    }

    public void removeRoute() {
        mapboxMap.getStyle(style -> style.removeSource(ROUTE_SOURCE_ID));
    }
}
