// Stand-in for the Mapbox Maps SDK: a loaded map style and the sources added to it.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.HashMap;
import java.util.Map;

public class Style {
    private final String uri;
    private final Map<String, Source> sources = new HashMap<>();

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /**
     * A source with an existing id silently replaces it here, whereas the Maps SDK throws.
     */
    public void addSource(Source source) {
        sources.put(source.getId(), source);
    }

    public void removeSource(String id) {
        sources.remove(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String id) {
        return (T) sources.get(id);
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
