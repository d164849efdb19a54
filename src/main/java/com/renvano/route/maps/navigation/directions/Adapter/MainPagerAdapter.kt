/*
 * Supplies the dashboard pager's two pages to a FragmentPagerAdapter, which calls getItem only
 * when it holds no fragment yet for a position and then reuses that one.
 */
package com.renvano.route.maps.navigation.directions.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.renvano.route.maps.navigation.directions.MapsFragment
import com.renvano.route.maps.navigation.directions.ToolsFragment

/**
 * The dashboard's two pages: 0 is Maps, 1 is Tools.
 */
class MainPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Any position other than 0 gives ToolsFragment, and getCount keeps positions to 0 and 1.
     */
    override fun getItem(position: Int): Fragment =
        if (position == 0) MapsFragment() else ToolsFragment()

    override fun getCount(): Int = 2
}
