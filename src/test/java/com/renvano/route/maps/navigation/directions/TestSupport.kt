/*
 * Helpers shared by the Robolectric tests, all working on the test application and its paused main
 * looper. deviceFix hands a GPS fix to the LocationManager shadow. tap, mapOf and idleUntil run
 * the main looper after acting, so posted work lands before a test asserts. PlaceGeocoder, as a
 * Robolectric shadow of Geocoder, answers from the shared places list, which address helps fill.
 */
package com.renvano.route.maps.navigation.directions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

val app get() = RuntimeEnvironment.getApplication()

/**
 * Granted on the application's shadow, so permission checks by any of its components pass.
 */
fun grantLocationAndPhone() = shadowOf(app).grantPermissions(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.READ_PHONE_STATE
)

/** A GPS fix of the device, as Android's LocationManager hands it on. */
fun deviceFix(latitude: Double, longitude: Double, speed: Float = 0f) {
    val fix = Location(LocationManager.GPS_PROVIDER)
    fix.latitude = latitude
    fix.longitude = longitude
    fix.speed = speed
    // Accuracy, time and elapsed-realtime are all set, so the fix is complete in the sense of
    // Location.isComplete.
    fix.accuracy = 5f
    fix.time = System.currentTimeMillis()
    fix.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
}

/** Runs the main looper until the condition holds: HTTP answers and AsyncTasks arrive from other threads. */
fun idleUntil(condition: () -> Boolean) {
    // 15 s in nanoseconds on the real clock, since the work being waited for runs on other
    // threads.
    val deadline = System.nanoTime() + 15_000_000_000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("timed out waiting", System.nanoTime() < deadline)
        // Gives those threads time to post before the next idle.
        Thread.sleep(20)
    }
}

fun mapOf(activity: Activity, id: Int): MapboxMap {
    var map: MapboxMap? = null
    // The MapView stub posts the callback, so the idle below runs it; once the view is destroyed
    // the callback never runs and map!! throws.
    activity.requireViewById<MapView>(id).getMapAsync { map = it }
    shadowOf(Looper.getMainLooper()).idle()
    return map!!
}

fun Activity.tap(id: Int) = requireViewById<View>(id).tap()

fun View.tap() {
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

fun address(line: String, latitude: Double, longitude: Double, area: String? = null) = Address(Locale.US).apply {
    setAddressLine(0, line)
    this.latitude = latitude
    this.longitude = longitude
    subAdminArea = area
}

/** The device's geocoder: forward by exact name, reverse to the place within about 100 m. */
@Implements(Geocoder::class)
class PlaceGeocoder {
    companion object {
        val places = mutableListOf<Pair<String, Address>>()
    }

    /**
     * Exact, case-sensitive name match, in the order the places were added.
     */
    @Implementation
    fun getFromLocationName(name: String, maxResults: Int): List<Address> =
        places.filter { it.first == name }.map { it.second }.take(maxResults)

    /**
     * Both coordinates must lie within 0.001 degrees, which makes a square box: a place at (0, 0)
     * answers (0.0009, -0.0009).
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        places.map { it.second }.filter {
            Math.abs(it.latitude - latitude) < 1e-3 && Math.abs(it.longitude - longitude) < 1e-3
        }.take(maxResults)
}
