// Stand-in for the Mapbox Maps SDK: a source that holds one GeoJSON feature.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;

public class GeoJsonSource extends Source {
    private Feature feature;

    public GeoJsonSource(String id) {
        super(id);
    }

    public void setGeoJson(Feature feature) {
        this.feature = feature;
    }

    public Feature getFeature() {
        return feature;
    }
}
