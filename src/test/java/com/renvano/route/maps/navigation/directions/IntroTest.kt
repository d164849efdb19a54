/*
 * Tests the intro's allow button. With the permissions granted it opens the dashboard and
 * finishes; with them refused it shows either the settings dialog or the rationale dialog,
 * depending on shouldShowRequestPermissionRationale.
 */
package com.renvano.route.maps.navigation.directions

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class IntroTest {

    @Test
    fun allowWithEveryPermissionOpensTheDashboard() {
        grantLocationAndPhone()
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        intro.tap(R.id.allow_ly)
        // The intro must finish after starting the dashboard.
        assertEquals(DashBoredActivity::class.java.name, intro.nextStarted().component!!.className)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun refusalShowsSettingsDialogOrRationaleDialog() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        intro.tap(R.id.allow_ly)
        // Robolectric records the requestPermissions call, and three permissions are asked for.
        val request = shadowOf(intro).lastRequestedPermission
        assertEquals(3, request.requestedPermissions.size)
        // Robolectric turns that request into a started ACTION_REQUEST_PERMISSIONS intent. Taking
        // it here leaves the settings intent as the next one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, intro.nextStarted().action)
        val refused = IntArray(3) { PackageManager.PERMISSION_DENIED }

        // Refused for good: only the app settings can grant them.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused)
        // The shadow package manager reports no rationale by default, so the denial is treated as
        // permanent.
        val settings = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(intro.getString(R.string.permission_setting), settings.findViewById<TextView>(android.R.id.message)!!.text)
        // The positive button opens the app's details page in system settings.
        settings.getButton(DialogInterface.BUTTON_POSITIVE)!!.tap()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intro.nextStarted().action)

        // Refused once: explain, and ask again on yes.
        shadowOf(intro.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        // The same refusal, but now with the rationale flag set for fine location.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused)
        val rationale = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(intro.getString(R.string.permission_allow), rationale.findViewById<TextView>(android.R.id.message)!!.text)
        rationale.getButton(DialogInterface.BUTTON_POSITIVE)!!.tap()
        // A new request object shows that answering yes asked again.
        assertTrue(shadowOf(intro).lastRequestedPermission !== request)
    }
}
