// Stand-in for the Mapbox Navigation UI (drawn on the Maps SDK renderer): what navigation starts with.
package com.mapbox.services.android.navigation.ui.v5;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

public final class NavigationLauncherOptions {
    private final DirectionsRoute directionsRoute;

    private NavigationLauncherOptions(DirectionsRoute directionsRoute) {
        this.directionsRoute = directionsRoute;
    }

    public static Builder builder() {
        return new Builder();
    }

    public DirectionsRoute directionsRoute() {
        return directionsRoute;
    }

    public static final class Builder {
        private DirectionsRoute directionsRoute;

        public Builder directionsRoute(DirectionsRoute directionsRoute) {
            this.directionsRoute = directionsRoute;
            return this;
        }

        /**
         * The route is not checked here, unlike the SDK's builder, which throws when it is
         * missing.
         */
        public NavigationLauncherOptions build() {
            return new NavigationLauncherOptions(directionsRoute);
        }
    }
}
