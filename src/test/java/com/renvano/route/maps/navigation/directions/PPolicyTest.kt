/*
 * Checks that the privacy policy screen shows the policy string as the whole text of one TextView.
 */
package com.renvano.route.maps.navigation.directions

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PPolicyTest {

    @Test
    fun showsThePolicyText() {
        val policy = Robolectric.buildActivity(PPolicy::class.java).setup().get()
        val texts = mutableListOf<CharSequence>()
        // Unlike AppStart's walk, this one also collects hidden views, so it checks only that the
        // text is set, not that it is visible.
        fun collect(view: View) {
            if (view is TextView) texts.add(view.text)
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(policy.window.decorView)
        assertTrue(policy.getString(R.string.privacy_policy_text) in texts)
    }
}
