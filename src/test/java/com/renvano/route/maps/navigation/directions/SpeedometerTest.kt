/*
 * Robolectric tests that feed the Speedometer screen simulated GPS fixes and read its gauge and
 * texts. Setup runs the activity's start-up lifecycle and checks that it asked to bind once.
 * Robolectric only records that request, so the service is then bound by hand. Every fix goes
 * through fixAfter and lies on the equator, so distance comes from longitude alone.
 */
package com.renvano.route.maps.navigation.directions

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import com.github.anastr.speedviewlib.SpeedView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeedometerTest {
    private lateinit var screen: ActivityController<Speedometer>
    private lateinit var service: LocationService
    private val meter get() = screen.get()
    private val intent get() = Intent(meter, LocationService::class.java)

    /** Opens the speedometer and, as Android does for its bindService, creates and binds LocationService. */
    @Before
    fun openAndBind() {
        grantLocationAndPhone()
        screen = Robolectric.buildActivity(Speedometer::class.java).setup()
        // Robolectric records this one bind from the activity without creating the service.
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        service = Robolectric.buildService(LocationService::class.java).create().get()
        service.onBind(intent)
    }

    @After
    fun unbind() {
        service.onUnbind(intent)
    }

    /**
     * Speed is in metres per second. idleFor first lets the seconds pass on the looper clock,
     * running anything due by then, and the last idle runs what the fix posted.
     */
    private fun fixAfter(seconds: Long, longitude: Double, speed: Float) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        deviceFix(0.0, longitude, speed)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(id: Int) = meter.requireViewById<TextView>(id).text.toString()

    @Test
    fun fixesShowTheSpeedOnTheGaugeAndAsMaximumAfterTheLocatingDialog() {
        // The dialog is up before any fix arrives, and the first fix closes it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        fixAfter(2, 0.0, 10f)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        fixAfter(2, 0.0002, 10f)
        fixAfter(2, 0.0004, 10f)
        // The gauge shows km/h: 10 m/s × 3.6 = 36.
        assertEquals(36f, meter.requireViewById<SpeedView>(R.id.speedView).speed, 0.001f)
        assertEquals("36", text(R.id.maxSpeedText))
        // Two spans of 22.3 m along the equator, each counted once.
        assertEquals(0.0445, LocationService.distance, 0.0001)
    }

    @Test
    fun maximumKeepsTheFastestAndAverageWaitsForAFullMinute() {
        fixAfter(2, 0.0, 20f)
        fixAfter(2, 0.0003, 5f)
        fixAfter(2, 0.0004, 5f)
        // The gauge follows the last fix, 5 m/s = 18 km/h, while the maximum keeps the first, 20
        // m/s = 72 km/h; under a minute in, the average still reads 0.
        assertEquals(18f, meter.requireViewById<SpeedView>(R.id.speedView).speed, 0.001f)
        assertEquals("72", text(R.id.maxSpeedText))
        assertEquals("0", text(R.id.averageSpeedText))

        // 1500 m from the first fix, three minutes in (the wall clock isn't the looper's): 1.5 km * 60 / 3.
        Speedometer.startTime -= Duration.ofMinutes(3).toMillis()
        // 1500 m divided by the metres per degree of longitude at the equator puts this fix 1500 m
        // east of the first.
        fixAfter(2, 1500 / 111319.49, 5f)
        // The tolerance absorbs the real time the test takes beyond the three shifted minutes,
        // which pulls the average just under 30.
        assertEquals(30.0, text(R.id.averageSpeedText).toDouble(), 0.1)

        screen.pause().stop().destroy()
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }

    @Test
    fun unbindingBeforeTheClientConnectsStopsTheTrip() {
        // No looper turn runs between bind and unbind, so a connection posted on bind, as the
        // GoogleApiClient stub posts it, cannot have arrived before the unbind.
        val early = Robolectric.buildService(LocationService::class.java).create().get()
        early.onBind(intent)
        early.onUnbind(intent)
        shadowOf(Looper.getMainLooper()).idle()
        // Only the service bound in openAndBind asks for fixes.
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        assertEquals(1, shadowOf(locationManager).locationUpdateListeners.size)
    }
}
