/*
 * Finds the launcher activity through the package manager, drives it to the resumed and visible
 * state under Robolectric, and prints the text of every visible TextView, depth first.
 */
package com.renvano.route.maps.navigation.directions

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start (README): Robolectric, the app's host here, launches the activity that the manifest's
 * MAIN/LAUNCHER entry names, as Android does, and this prints the texts its screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test when no launcher entry is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        // setup runs create, start, postCreate and resume and makes the window visible, so the
        // views exist and report as shown.
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        println("Started ${screen.simpleName}; the screen shows:")
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        // isShown is false if this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
