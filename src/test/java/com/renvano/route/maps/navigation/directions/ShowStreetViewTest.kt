/*
 * Tests the landmark screen. The landmark named in the intent is located and shown on a satellite
 * map, routed from the device fix, handed to navigation, and its history opened. An unknown name
 * is rejected, and missing network or location closes the screen.
 */
package com.renvano.route.maps.navigation.directions

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The landmark and its route come from the local Mapbox API stand-in that the README's test command starts. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class ShowStreetViewTest {

    @Before
    fun device() {
        grantLocationAndPhone()
        PlaceGeocoder.places.clear()
        // The fix below equals this entry's coordinates, so the origin marker gets this address
        // line.
        PlaceGeocoder.places.add("here" to address("Hôtel de Ville", 48.856613, 2.352222))
        deviceFix(48.856613, 2.352222)
    }

    /**
     * Every test starts the screen with the name under "text" and a fixed history under
     * "texthistory", the keys MapsFragment sends.
     */
    private fun landmark(name: String) = Robolectric.buildActivity(
        ShowStreetView::class.java,
        Intent(app, ShowStreetView::class.java).putExtra("text", name).putExtra("texthistory", "Built for 1889.")
    ).setup().get()

    @Test
    fun landmarkIsFoundRoutedFromTheDeviceNavigatedAndExplained() {
        val screen = landmark("Eiffel Tower")
        val map = mapOf(screen, R.id.eiffel_tower_map_view)
        // Locating is asynchronous, and the first marker marks the landmark.
        idleUntil { map.markers.isNotEmpty() }
        assertEquals("mapbox://styles/mapbox/satellite-streets-v11", map.style!!.uri)
        // The camera sits on the landmark at zoom 18, bearing -35 and tilt 0.
        val camera = map.cameraPosition
        assertEquals(listOf(48.85837, 2.294481, 18.0, -35.0, 0.0),
            listOf(camera.target.latitude, camera.target.longitude, camera.zoom, camera.bearing, camera.tilt))
        // The 3D button only changes the tilt, to 60.
        screen.tap(R.id.threed_ll)
        assertEquals(60.0, map.cameraPosition.tilt, 0.0)

        screen.tap(R.id.route_ll)
        val navigate = screen.requireViewById<View>(R.id.navigate_ll)
        idleUntil { navigate.visibility == View.VISIBLE }
        // After the landmark marker come the origin, titled with the fix's address, and the
        // destination, titled with coordinates in the "lat, lng" fallback form because no address
        // entry matches.
        assertEquals(listOf("Hôtel de Ville", "48.85837, 2.294481"), map.markers.drop(1).map { it.title })
        assertTrue(map.style!!.getSourceAs<GeoJsonSource>(NavigationMapRoute.ROUTE_SOURCE_ID) != null)
        // The camera centres between origin and destination, for example at latitude (48.856613 +
        // 48.85837) / 2.
        assertEquals((48.856613 + 48.85837) / 2, map.cameraPosition.target.latitude, 1e-9)
        // The route button hides once a route exists.
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.route_ll).visibility)

        screen.tap(R.id.navigate_ll)
        assertEquals(NavigationLauncher.ACTION_NAVIGATE, screen.nextStarted().action)

        // Info opens HistoryDetail, whose views show the extras this screen passes on.
        screen.tap(R.id.info_ll)
        val info = screen.nextStarted()
        assertEquals(HistoryDetail::class.java.name, info.component!!.className)
        val detail = Robolectric.buildActivity(HistoryDetail::class.java, info).setup().get()
        assertEquals("Eiffel Tower", detail.requireViewById<TextView>(R.id.history_title).text.toString())
        assertEquals("Built for 1889.", detail.requireViewById<TextView>(R.id.history_text).text.toString())
    }

    @Test
    fun unknownLandmarkIsNotValid() {
        // "Atlantis" cannot be located, so the screen shows a toast and draws no marker.
        val screen = landmark("Atlantis")
        val map = mapOf(screen, R.id.eiffel_tower_map_view)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The location is not valid", ShadowToast.getTextOfLatestToast())
        assertTrue(map.markers.isEmpty())
    }

    @Test
    fun networkOrLocationOffClosesTheScreen() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // No network is active now. The original is kept so it can be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = landmark("Eiffel Tower")
        mapOf(offline, R.id.eiffel_tower_map_view)
        // The check fails before the map is used, and the screen finishes.
        assertEquals("Network or Location Error", ShadowToast.getTextOfLatestToast())
        assertTrue(offline.isFinishing)

        // With the network back, turning both providers off fails the same check.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Both must be off, because either one enabled counts as location being on.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val unlocated = landmark("Eiffel Tower")
        mapOf(unlocated, R.id.eiffel_tower_map_view)
        assertTrue(unlocated.isFinishing)
    }
}
