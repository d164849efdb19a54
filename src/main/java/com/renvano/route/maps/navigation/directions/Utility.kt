/*
 * Groups small helpers over one context: connectivity and provider checks, reverse geocoding with
 * a text fallback, and hiding the keyboard, which works only when the context is an Activity.
 */
package com.renvano.route.maps.navigation.directions

import android.app.Activity
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.net.ConnectivityManager
import android.view.inputmethod.InputMethodManager
import java.io.IOException

/**
 * Network and location checks, place names for coordinates, and the soft keyboard of the activity
 * it was made with.
 */
class Utility(private val context: Context) {

    fun IsNetworkConnectionAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no active network, and a network that is still
        // connecting is not counted.
        val network = manager.activeNetworkInfo
        return network != null && network.isConnected
    }

    fun isLocationEnabled(): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Reports whether a provider is switched on, not whether a fix or a permission exists.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * With no fix, GetCurrentLocation gives 0.0 for both values, so this names the point 0.0, 0.0.
     */
    fun getCurrentLocationName(geocoder: Geocoder, location: GetCurrentLocation): String =
        getDestinationLocationName(location.getLatitude(), location.getLongitude(), geocoder)

    /** The first address line of the place, or the coordinates as text when none is found. */
    fun getDestinationLocationName(latitude: Double, longitude: Double, geocoder: Geocoder): String {
        val line = try {
            // Asks for at most one address. A null or empty result and an IOException all lead to
            // the coordinate fallback below.
            geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.getAddressLine(0)
        } catch (e: IOException) {
            null
        }
        // For example, 10.0, 20.0 with no address gives "10.0, 20.0", the form ShowStreetView's
        // test expects as a marker title.
        return line ?: "$latitude, $longitude"
    }

    fun closeKeyboard() {
        // Returns quietly when the context is not an Activity or no view has focus.
        val view = (context as? Activity)?.currentFocus ?: return
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
