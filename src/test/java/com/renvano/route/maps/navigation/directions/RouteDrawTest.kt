/*
 * Tests the route screen. A typed destination is geocoded, routed from the device fix and drawn;
 * start hands the route to Mapbox navigation, and the current-location button recentres the map.
 * It also covers the "saved" and "near" launch extras, the toasts shown without a destination, a
 * denied location permission, and leaving while a search runs. Routes are awaited by polling the
 * map until the route line appears.
 */
package com.renvano.route.maps.navigation.directions

import android.Manifest
import android.content.Intent
import android.widget.EditText
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.geojson.LineString
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast

/** The routes come from the local Mapbox API stand-in that the README's test command starts. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class RouteDrawTest {

    @Before
    fun places() {
        // The permission test denies location after these grants; every other test relies on them.
        grantLocationAndPhone()
        PlaceGeocoder.places.clear()
        // Only this place name resolves through the geocoder shadow.
        PlaceGeocoder.places.add("Eiffel Tower" to address("Champ de Mars", 48.85837, 2.294481, "Paris"))
    }

    /**
     * NavigationMapRoute draws into a GeoJSON source under ROUTE_SOURCE_ID. This returns that
     * source's line, or null while none is drawn.
     */
    private fun drawnRoute(map: MapboxMap): LineString? =
        map.style?.getSourceAs<GeoJsonSource>(NavigationMapRoute.ROUTE_SOURCE_ID)?.feature?.geometry() as LineString?

    private val nearColosseum get() = Intent(app, RouteDrawActivity::class.java).putExtra("activty", "near")
        .putExtra("destLatitude", 41.890251).putExtra("destLongitude", 12.492373).putExtra("name", "Colosseum")

    @Test
    fun typedDestinationIsRoutedFromTheDeviceAndStartHandsTheRouteOn() {
        // This fix becomes the route's origin, as the first point asserted below shows.
        deviceFix(48.856613, 2.352222)
        val screen = Robolectric.buildActivity(RouteDrawActivity::class.java).setup().get()
        val map = mapOf(screen, R.id.mapView)
        val destination = screen.requireViewById<EditText>(R.id.serch_bar_dest)
        destination.setText("Eiffel Tower")
        screen.tap(R.id.searchIv)
        // The route arrives asynchronously, so the test idles until the line exists.
        idleUntil { drawnRoute(map) != null }

        // There are two markers, origin first, titled exactly "Origin" and "Destination".
        assertEquals(listOf("Origin", "Destination"), map.markers.map { it.title })
        val line = drawnRoute(map)!!.coordinates()
        // GeoJSON points are longitude first. The line starts at the fix and ends at the geocoded
        // Eiffel entry.
        assertEquals(listOf(2.352222, 48.856613, 2.294481, 48.85837),
            listOf(line.first().longitude(), line.first().latitude(), line.last().longitude(), line.last().latitude()))

        screen.tap(R.id.start_iv)
        val navigation = screen.nextStarted()
        assertEquals(NavigationLauncher.ACTION_NAVIGATE, navigation.action)
        // The launcher carries the route as JSON, about 4.2 km long with a 30 m tolerance.
        val route = DirectionsRoute.fromJson(navigation.getStringExtra(NavigationLauncher.EXTRA_ROUTE))
        assertEquals(4230.0, route.distance()!!, 30.0)

        // Recentres on the fix at zoom 16.
        screen.tap(R.id.cuLoc)
        assertEquals(48.856613, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(16.0, map.cameraPosition.zoom, 0.0)
    }

    @Test
    fun withoutDestinationSearchStartAndSaveOnlyAsk() {
        // There is no fix and no destination here.
        val screen = Robolectric.buildActivity(RouteDrawActivity::class.java).setup().get()
        mapOf(screen, R.id.mapView)
        screen.tap(R.id.searchIv)
        // Searching with an empty field shows desLoc.
        assertEquals(screen.getString(R.string.desLoc), ShadowToast.getTextOfLatestToast())
        for (button in listOf(R.id.start_iv, R.id.save_iv)) {
            // The reset lets each button's check see only its own toast.
            ShadowToast.reset()
            screen.tap(button)
            assertEquals(screen.getString(R.string.selectDestFirst), ShadowToast.getTextOfLatestToast())
        }
        // None of the taps started an activity.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun savedAndNearbyExtrasDrawTheirRoutes() {
        // "saved" mode takes both ends from the extras, so no geocoding and no fix are needed. The
        // origin is culat, culng.
        val saved = Intent(app, RouteDrawActivity::class.java).putExtra("activty", "saved")
            .putExtra("culat", 41.902782).putExtra("culng", 12.496365)
            .putExtra("deslat", 41.890251).putExtra("deslng", 12.492373)
            .putExtra("desName", "Colosseum").putExtra("srcName", "Rome")
        val fromSaved = Robolectric.buildActivity(RouteDrawActivity::class.java, saved).setup().get()
        val savedMap = mapOf(fromSaved, R.id.mapView)
        idleUntil { drawnRoute(savedMap) != null }
        assertEquals(2, savedMap.markers.size)
        // The first point is the saved origin, 41.902782, not a device fix.
        assertEquals(41.902782, drawnRoute(savedMap)!!.coordinates().first().latitude(), 1e-9)

        // "near" mode routes from this fix to the destination in the extras.
        deviceFix(41.9, 12.5)
        val fromNear = Robolectric.buildActivity(RouteDrawActivity::class.java, nearColosseum).setup().get()
        val nearMap = mapOf(fromNear, R.id.mapView)
        idleUntil { drawnRoute(nearMap) != null }
        // The destination name fills the search field.
        assertEquals("Colosseum", fromNear.requireViewById<EditText>(R.id.serch_bar_dest).text.toString())
        assertEquals(12.492373, drawnRoute(nearMap)!!.coordinates().last().longitude(), 1e-9)
    }

    @Test
    fun nearbyWithoutLocationPermissionLeavesTheScreenUsable() {
        // Location is denied after the @Before grant, so "near" mode cannot read a position.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val screen = Robolectric.buildActivity(RouteDrawActivity::class.java, nearColosseum).setup().get()
        mapOf(screen, R.id.mapView)
        // getLatestDialog must be non-null here, so the screen showed a dialog and must have
        // closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun leavingDuringTheDestinationSearchClosesItsDialog() {
        // A paused executor keeps the AsyncTask work from running, so the search dialog stays
        // open.
        val background = PausedExecutorService()
        ShadowPausedAsyncTask.overrideExecutor(background)
        val screen = Robolectric.buildActivity(RouteDrawActivity::class.java).setup()
        mapOf(screen.get(), R.id.mapView)
        screen.get().requireViewById<EditText>(R.id.serch_bar_dest).setText("Eiffel Tower")
        screen.get().tap(R.id.searchIv)
        val searching = ShadowDialog.getLatestDialog()
        assertTrue(searching.isShowing)
        // Pausing, stopping and destroying the screen must dismiss that dialog.
        screen.pause().stop().destroy()
        assertFalse(searching.isShowing)
        // Drops the queued task so it never runs against the destroyed screen.
        background.shutdownNow()
    }
}
