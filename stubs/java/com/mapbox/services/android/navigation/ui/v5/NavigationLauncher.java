// Stand-in for the Mapbox Navigation UI (drawn on the Maps SDK renderer): hands the route to the turn-by-turn
// navigation screen as JSON in an Intent. No navigation screen exists here.
package com.mapbox.services.android.navigation.ui.v5;

import android.app.Activity;
import android.content.Intent;

public final class NavigationLauncher {
    public static final String ACTION_NAVIGATE = "com.mapbox.services.android.navigation.ui.v5.NAVIGATE";
    public static final String EXTRA_ROUTE = "directions_route";

    private NavigationLauncher() {
    }

    /**
     * This sends an implicit Intent, and with no activity for that action Android throws
     * ActivityNotFoundException.
     */
    public static void startNavigation(Activity activity, NavigationLauncherOptions options) {
        activity.startActivity(new Intent(ACTION_NAVIGATE).putExtra(EXTRA_ROUTE, options.directionsRoute().toJson()));
    }
}
