/*
 * Shows every saved favourite in a list whose rows come from FavouriteDataBaseHelper, read once
 * when the screen is created.
 */
package com.renvano.route.maps.navigation.directions

import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

/**
 * Lists the saved favourites, each with delete and share.
 */
class FavouriteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favourite)
        // The adapter gets this activity as its context as well as the rows, and the !! fails at
        // once if the layout lacks fav_list.
        findViewById<ListView>(R.id.fav_list)!!.adapter =
            FavouritekListAdpter(FavouriteDataBaseHelper(this).getAllData(), this)
    }
}
