/*
 * Follows one favourite from start to finish: the route screen saves the destination, the
 * favourites screen lists it, its share button builds a map link, and its delete button removes it
 * from both the list and the database.
 */
package com.renvano.route.maps.navigation.directions

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {

    @Test
    fun routedDestinationIsSavedListedSharedAndDeleted() {
        grantLocationAndPhone()
        deviceFix(41.9, 12.5)
        // "near" mode with the destination extras gives the route screen a destination to save.
        val near = Intent(app, RouteDrawActivity::class.java).putExtra("activty", "near")
            .putExtra("destLatitude", 41.890251).putExtra("destLongitude", 12.492373).putExtra("name", "Colosseum")
        val route = Robolectric.buildActivity(RouteDrawActivity::class.java, near).setup().get()
        mapOf(route, R.id.mapView)
        route.tap(R.id.save_iv)

        val favourites = Robolectric.buildActivity(FavouriteActivity::class.java).setup().get()
        val list = favourites.requireViewById<ListView>(R.id.fav_list)
        // Row 0 is built straight from the adapter, which must hold the row just saved.
        val row = list.adapter.getView(0, null, list)
        assertEquals("Colosseum", row.requireViewById<TextView>(R.id.tv_trck_name).text.toString())

        row.requireViewById<TextView>(R.id.share).tap()
        val chooser = favourites.nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The link holds the stored coordinate strings unchanged, 41.890251 and 12.492373, joined
        // by a comma.
        assertEquals("http://maps.google.com/maps?q=loc:41.890251,12.492373", share.getStringExtra(Intent.EXTRA_TEXT))

        row.requireViewById<TextView>(R.id.delete).tap()
        // Delete must update both the adapter and the table, and a new helper reads the table
        // directly.
        assertEquals(0, list.adapter.count)
        assertTrue(FavouriteDataBaseHelper(app).getAllData().isEmpty())
    }
}
