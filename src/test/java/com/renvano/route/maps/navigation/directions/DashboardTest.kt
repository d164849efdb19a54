/*
 * Checks the dashboard: the header tabs select pager pages and recolour, every button on both
 * pages starts its screen, and a landmark row opens ShowStreetView with its name and history.
 * Started intents are taken in order, one after each action.
 */
package com.renvano.route.maps.navigation.directions

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ListView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Test
    fun headerTapsAndSwipesSelectPagesWhoseButtonsOpenEveryScreen() {
        val dash = Robolectric.buildActivity(DashBoredActivity::class.java).setup().get()
        val pager = dash.requireViewById<ViewPager>(R.id.view_pager)
        val selected = dash.getColor(R.color.selected)
        // Each header's background is a GradientDrawable, and its fill colour is compared with the
        // selected colour.
        fun colour(id: Int) = (dash.requireViewById<View>(id).background as GradientDrawable).color!!.defaultColor

        dash.tap(R.id.tools_rly)
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(false, true), listOf(colour(R.id.maps_rly), colour(R.id.tools_rly)).map { it == selected })
        // Setting the page directly, as a swipe does, must also recolour the headers, so the
        // colour follows page selection and not only taps.
        pager.currentItem = 0
        assertEquals(listOf(true, false), listOf(colour(R.id.maps_rly), colour(R.id.tools_rly)).map { it == selected })

        // The Tools buttons are found even though page 0 is showing, because ViewPager by default
        // keeps the neighbouring page's view created. Each tap is paired with the next started
        // intent, so the expected list is in tap order.
        val opened = listOf(
            R.id.live_location_btn, R.id.route_finder_btn,
            R.id.speedometer_btn, R.id.favourites_btn, R.id.privacy_policy_btn
        ).map { dash.tap(it); dash.nextStarted().component!!.className }
        assertEquals(
            listOf(LiveLocationActivity::class, RouteDrawActivity::class, Speedometer::class, FavouriteActivity::class, PPolicy::class)
                .map { it.java.name }, opened
        )

        val landmarks = dash.requireViewById<ListView>(R.id.landmarks_list)
        assertEquals(8, landmarks.adapter.count)
        // Position 4 of the eight names is "Colosseum, Italy", and its history is the one at the
        // same index.
        landmarks.performItemClick(null, 4, 4)
        val landmark = dash.nextStarted()
        assertEquals(ShowStreetView::class.java.name, landmark.component!!.className)
        assertEquals("Colosseum, Italy", landmark.getStringExtra("text"))
        assertEquals(dash.resources.getStringArray(R.array.landmark_histories)[4], landmark.getStringExtra("texthistory"))
    }
}
