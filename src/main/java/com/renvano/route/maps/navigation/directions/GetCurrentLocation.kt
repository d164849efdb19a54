/*
 * Reads the last fix the platform already holds rather than asking for a new one, so it never
 * waits.
 */
package com.renvano.route.maps.navigation.directions

import android.content.Context
import android.location.Location
import android.location.LocationManager

/**
 * The device's current position from Android's LocationManager (GPS, else network), read at each
 * call; 0 while there is no fix or no permission.
 */
class GetCurrentLocation(private val context: Context) {

    fun getLatitude(): Double = lastLocation()?.latitude ?: 0.0

    fun getLongitude(): Double = lastLocation()?.longitude ?: 0.0

    private fun lastLocation(): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return try {
            // GPS is preferred, and the network fix is used only when GPS has none. Each getter
            // calls this separately, so latitude and longitude are read in two queries.
            manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (e: SecurityException) {
            // getLastKnownLocation throws SecurityException when the location permission is
            // missing.
            null
        }
    }
}
