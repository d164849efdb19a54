/*
 * Hosts a two-page ViewPager fed by MainPagerAdapter, with two tappable headers (maps_rly,
 * tools_rly) that mirror the selected page. onCreate inflates the layout first, then
 * initializeViews looks up the headers and wires the pager. Only after that does
 * setOnClickListener attach taps, because both steps dereference those fields with !!. A swipe
 * reaches onChangeTab through onPageSelected, while a tap calls onChangeTab itself and then moves
 * the pager, so either path keeps the header styling and the shown page in step.
 */
package com.renvano.route.maps.navigation.directions

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.renvano.route.maps.navigation.directions.Adapter.MainPagerAdapter

class DashBoredActivity : AppCompatActivity(), View.OnClickListener {

    var PERMISSION_ALL = 111
    var PERMISSIONS = arrayOf<String>(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE
    )

    var maps_rly: RelativeLayout? = null
    var tools_rly: RelativeLayout? = null
    var tv_maps: TextView? = null
    var tv_tools: TextView? = null
    var viewPager: ViewPager? = null
    private var pagerAdapter: MainPagerAdapter? = null
    var builder: AlertDialog.Builder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dash_bored)
        initializeViews()
        setOnClickListener()
    }

    private fun initializeViews() {
        maps_rly = findViewById(R.id.maps_rly)
        tools_rly = findViewById(R.id.tools_rly)
        tv_tools = findViewById(R.id.tv_tools)
        tv_maps = findViewById(R.id.tv_maps)

        viewPager = findViewById(R.id.view_pager)
        pagerAdapter = MainPagerAdapter(supportFragmentManager)
        viewPager!!.adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive, so switching between them
        // never recreates either one.
        viewPager!!.offscreenPageLimit = 2
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // position is already the current item here, so this assignment selects no other
                // page and does not re-enter this callback.
                viewPager!!.currentItem = position
                onChangeTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Only positions 0 and 1 change anything. Both labels stay white, and the selected header is
     * marked only by swapping the select_shape and un_select_shape backgrounds.
     */
    private fun onChangeTab(position: Int) {
        if (position == 0) {
            tv_maps!!.setTextColor(resources.getColor(R.color.white))
            maps_rly!!.background = resources.getDrawable(R.drawable.select_shape)
            tv_tools!!.setTextColor(resources.getColor(R.color.white))
            tools_rly!!.background = resources.getDrawable(R.drawable.un_select_shape)
        }
        if (position == 1) {
            tv_tools!!.setTextColor(resources.getColor(R.color.white))
            tools_rly!!.background = resources.getDrawable(R.drawable.select_shape)
            tv_maps!!.setTextColor(resources.getColor(R.color.white))
            maps_rly!!.background = resources.getDrawable(R.drawable.un_select_shape)
        }
    }

    private fun setOnClickListener() {
        maps_rly!!.setOnClickListener(this)
        tools_rly!!.setOnClickListener(this)

    }

    override fun onClick(view: View) {
        val id = view.getId()
        if (id == R.id.maps_rly) {
            pagerAdapter!!.getItem(0)
            onChangeTab(0)
            // Setting the item after styling fires onPageSelected when the page actually changes,
            // which restyles the headers once more with the same result.
            viewPager!!.currentItem = 0
        } else if (id == R.id.tools_rly) {
            pagerAdapter!!.getItem(1)
            onChangeTab(1)
            viewPager!!.currentItem = 1
        }
    }

}
