// Stand-in for the Mapbox Maps SDK: thrown when points can't make bounds.
package com.mapbox.mapboxsdk.exceptions;

public class InvalidLatLngBoundsException extends RuntimeException {
    public InvalidLatLngBoundsException(int points) {
        super("Cannot create bounds from " + points + " point(s): at least 2 are needed");
    }
}
