/*
 * Wires the first dashboard page: two buttons start their activities, and a list shows landmark
 * names from a string array. A click pairs each name with the history at the same index in a
 * second array.
 */
package com.renvano.route.maps.navigation.directions

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment

/**
 * Dashboard page 0: live location, the route finder and the famous landmarks. A landmark opens
 * ShowStreetView with its name and history.
 */
class MapsFragment : Fragment(R.layout.fragment_maps) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.live_location_btn)!!.setOnClickListener {
            startActivity(Intent(requireContext(), LiveLocationActivity::class.java))
        }
        view.findViewById<View>(R.id.route_finder_btn)!!.setOnClickListener {
            startActivity(Intent(requireContext(), RouteDrawActivity::class.java))
        }
        // The arrays are matched by index, so landmark_histories needs at least as many entries as
        // landmark_names, or a click past its end throws.
        val names = resources.getStringArray(R.array.landmark_names)
        val histories = resources.getStringArray(R.array.landmark_histories)
        val landmarks = view.findViewById<ListView>(R.id.landmarks_list)!!
        // simple_list_item_1 shows each name as one line of text.
        landmarks.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, names)
        // The position picks both strings; in the eight-item list, for example, position 4 is
        // "Colosseum, Italy". The keys "text" and "texthistory" are the ones ShowStreetView is
        // started with in its tests.
        landmarks.setOnItemClickListener { _, _, position, _ ->
            startActivity(
                Intent(requireContext(), ShowStreetView::class.java)
                    .putExtra("text", names[position])
                    .putExtra("texthistory", histories[position])
            )
        }
    }
}
