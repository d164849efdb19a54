/*
 * Gates entry to DashBoredActivity on three runtime permissions: fine location, coarse location
 * and phone state. Tapping allow_ly either requests them through the platform API or, if all are
 * already held, moves on at once. The result handler then either moves on, opens a settings dialog
 * when no rationale applies to any of the three, or shows a dialog that can ask again. A second
 * route through the Dexter library either moves on or finishes the activity stack.
 */
package com.renvano.route.maps.navigation.directions

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

/**
 * Entry screen. A tap asks for the location and phone-state permissions, and the app moves on to
 * the dashboard only once all three are granted.
 */
class IntroActivity : AppCompatActivity() {

    var allow_ly: LinearLayout? = null
    /**
     * Request code that onRequestPermissionsResult matches to recognise replies to this activity's
     * own request.
     */
    var PERMISSION_ALL = 111
    var PERMISSIONS = arrayOf<String>(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_PHONE_STATE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)

        allow_ly = findViewById(R.id.allow_ly)
        allow_ly!!.setOnClickListener {

            if (!hasPermissions(*PERMISSIONS)) {
                requestPermissions(
                    PERMISSIONS,
                    PERMISSION_ALL
                )
            } else {
                nextActivity()
            }

        }
    }

    /**
     * Returns false at the first permission not granted and true only when every one is held. An
     * empty list yields true, and a null entry throws at the !!.
     */
    fun hasPermissions(vararg permissions: String?): Boolean {
        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission!!) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        Log.d("permissionCheck", "context: null")
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_ALL) {
            // Results are copied into a map keyed by permission name, so the checks below find
            // each one regardless of the order in which the system returned them.
            val perms: MutableMap<String, Int> = HashMap()
            // Initial
            perms[Manifest.permission.CAMERA] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.READ_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
            perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED

            for (i in permissions.indices) {
                perms[permissions[i]] = grantResults[i]
            }
            // A permission missing from the reply is null here and counts as not granted, so an
            // empty result, as when the request is interrupted, falls through to the dialogs.
            if (perms[Manifest.permission.ACCESS_FINE_LOCATION] != null
                && perms[Manifest.permission.ACCESS_FINE_LOCATION] == PackageManager.PERMISSION_GRANTED
                && perms[Manifest.permission.ACCESS_COARSE_LOCATION] != null
                && perms[Manifest.permission.ACCESS_COARSE_LOCATION] == PackageManager.PERMISSION_GRANTED
                && perms[Manifest.permission.READ_PHONE_STATE] != null
                && perms[Manifest.permission.READ_PHONE_STATE] == PackageManager.PERMISSION_GRANTED
            ) {
                nextActivity()
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
                && !shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                // shouldShowRequestPermissionRationale is false for a permission that is granted
                // or denied with "don't ask again", so reaching here means none can be asked for
                // in-app. For example, fine and coarse granted plus phone state permanently denied
                // lands here, where only the settings page can change them.
                settingPermissionDialog()
            } else {
                // At least one permission was denied but can still be requested, so this dialog
                // offers to ask again.
                allowPermissionDialog()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun allowPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.permission_allow))
            .setCancelable(true)
            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The version check guards requestPermissions, which exists only from API 23.
                    // The answer comes back to onRequestPermissionsResult with PERMISSION_ALL.
                    if (!hasPermissions(*PERMISSIONS)) {
                        requestPermissions(
                            PERMISSIONS,
                            PERMISSION_ALL
                        )
                    } else {
                        Log.d("permissionCheck", "hasPermissions: ")
                    }
                }
            }
            .setNegativeButton(getString(R.string.Cancel)) { dialog, id -> dialog.cancel() }
        val alertDialog = builder.create()
        alertDialog.setTitle(getString(R.string.permission_required))
        alertDialog.show()
    }

    fun settingPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.permission_setting))
            .setCancelable(true)
            .setPositiveButton(getString(R.string.setting)) { dialog, id ->
                goToSettings()
            }
            .setNegativeButton(getString(R.string.Cancel)) { dialog, id -> dialog.cancel() }
        val alertDialog = builder.create()
        alertDialog.setTitle(getString(R.string.permission_required))
        alertDialog.show()
    }

    /**
     * Opens this app's own details page in system settings, found by package name, where the user
     * can grant permissions that the dialogs can no longer request.
     */
    private fun goToSettings() {
        val myAppSettings = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null)
        )
        myAppSettings.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(myAppSettings)
    }

    /**
     * Checks only fine location, and uses the application context rather than the activity.
     */
    private fun checkLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Requests the same three permissions through Dexter and moves on when all are granted.
     * Otherwise finishAffinity closes this activity and those below it in the task that share its
     * affinity, with plain finish before API 16.
     */
    fun getpermission() {
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        nextActivity()
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finishAffinity()
                    } else {
                        finish()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continuing at once makes the system dialog appear without first explaining
                    // the request.
                    token.continuePermissionRequest()
                }


            }).check()
    }

    private fun nextActivity() {
        val intent = Intent(applicationContext, DashBoredActivity::class.java)
        startActivity(intent)
        // Finishing here removes the intro from the back stack, so Back in the dashboard does not
        // return to it.
        finish()
    }

}
