/*
 * Wires the second dashboard page: each button in a table of view ids and activity classes starts
 * its activity with an explicit intent.
 */
package com.renvano.route.maps.navigation.directions

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Dashboard page 1: the speedometer, the saved favourites and the privacy policy.
 */
class ToolsFragment : Fragment(R.layout.fragment_tools) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Adding a tool takes one more pair here and a view with that id in fragment_tools. A
        // missing id fails at the !!.
        mapOf(
            R.id.speedometer_btn to Speedometer::class.java,
            R.id.favourites_btn to FavouriteActivity::class.java,
            R.id.privacy_policy_btn to PPolicy::class.java
        ).forEach { (id, screen) ->
            view.findViewById<View>(id)!!.setOnClickListener {
                // Each lambda captures its own screen, so every button opens its paired activity.
                startActivity(Intent(requireContext(), screen))
            }
        }
    }
}
