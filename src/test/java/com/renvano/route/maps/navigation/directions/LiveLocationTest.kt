/*
 * Tests the live location screen with a geocoder shadow that answers from a list of name and
 * address pairs. It covers the device's place name, copy and share, search with a single pin at
 * zoom 14, the three map styles, and what happens without an address or without a position.
 */
package com.renvano.route.maps.navigation.directions

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class LiveLocationTest {

    @Before
    fun places() {
        grantLocationAndPhone()
        // The list is shared static state, so it is emptied before each test.
        PlaceGeocoder.places.clear()
        // The "here" entry's coordinates equal the first test's fix, and the screen shows its
        // address line for the device position.
        PlaceGeocoder.places.add("here" to address("1 Main Street", 51.5074, -0.1278))
        PlaceGeocoder.places.add("Rome" to address("Piazza Venezia", 41.8960, 12.4823, "Roma"))
    }

    @Test
    fun followsTheDeviceSearchesOnePinAndSharesTheCoordinates() {
        deviceFix(51.5074, -0.1278)
        val live = Robolectric.buildActivity(LiveLocationActivity::class.java).setup().get()
        val map = mapOf(live, R.id.mapView_adfinder)
        val shown = live.requireViewById<TextView>(R.id.showtv)
        assertEquals("1 Main Street", shown.text.toString())

        live.tap(R.id.copy_address)
        val clipboard = live.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip joins the address line, "Latitude" and "Longitude" with newlines and no space
        // before each number, for example "Latitude51.5074".
        assertEquals("1 Main Street\nLatitude51.5074\nLongitude-0.1278", clipboard.primaryClip!!.getItemAt(0).text)

        // Searched twice: the map keeps one pin.
        live.requireViewById<EditText>(R.id.adtv).setText("Rome")
        live.tap(R.id.searchfieldIv)
        live.requireViewById<EditText>(R.id.adtv).setText("Rome")
        // A second search for the same place must replace the pin rather than add one.
        live.tap(R.id.searchfieldIv)
        // The shown text is the entry's address line, a newline, then the fourth value given to
        // address.
        assertEquals("Piazza Venezia\nRoma", shown.text.toString())
        assertEquals(listOf(41.8960 to 12.4823), map.markers.map { it.position.latitude to it.position.longitude })
        // After a search the camera zoom is exactly 14.
        assertEquals(14.0, map.cameraPosition.zoom, 0.0)

        live.tap(R.id.share_loc)
        val chooser = live.nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Sharing uses the searched position, not the device fix. 41.8960 prints as 41.896 because
        // a Double's text drops the trailing zero.
        assertEquals("http://maps.google.com/maps?q=loc:41.896,12.4823", share.getStringExtra(Intent.EXTRA_TEXT))

        live.tap(R.id.satellite_map)
        // Each button sets a fixed style: satellite gives satellite-streets, hybrid gives light,
        // and normal gives streets.
        assertEquals("mapbox://styles/mapbox/satellite-streets-v11", map.style!!.uri)
        live.tap(R.id.hybrid_map)
        assertEquals("mapbox://styles/mapbox/light-v10", map.style!!.uri)
        live.tap(R.id.normal_map)
        assertEquals("mapbox://styles/mapbox/streets-v11", map.style!!.uri)
    }

    @Test
    fun aPositionWithoutAnAddressIsStillShared() {
        // No entry lies at 10.0, 20.0, so the link is built from the raw coordinates.
        deviceFix(10.0, 20.0)
        val live = Robolectric.buildActivity(LiveLocationActivity::class.java).setup().get()
        mapOf(live, R.id.mapView_adfinder)
        live.tap(R.id.share_loc)
        @Suppress("DEPRECATION")
        val share = live.nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://maps.google.com/maps?q=loc:10.0,20.0", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun beforeAnyPositionShareAndCopyDoNothingAndAnEmptySearchAsksForAPlace() {
        // There is no fix here, so share and copy start nothing and leave the clipboard empty.
        val live = Robolectric.buildActivity(LiveLocationActivity::class.java).setup().get()
        mapOf(live, R.id.mapView_adfinder)
        live.tap(R.id.share_loc)
        live.tap(R.id.copy_address)
        assertNull(shadowOf(live).nextStartedActivity)
        assertEquals(false, (live.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).hasPrimaryClip())

        // An empty search field shows desLoc instead of searching.
        live.tap(R.id.searchfieldIv)
        assertEquals(live.getString(R.string.desLoc), ShadowToast.getTextOfLatestToast())
    }
}
