/*
 * Measures speed while the screen is open. onCreate fills every static view field and resets the
 * counters before binding, so they are in place when the bind creates LocationService. onDestroy
 * undoes the bind and closes the locating dialog.
 */
package com.renvano.route.maps.navigation.directions;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.anastr.speedviewlib.SpeedView;

/**
 * Speed gauge with maximum and average speed. It binds LocationService, which writes into the
 * static fields below; the locating dialog stays up until the first fix.
 */
public class Speedometer extends AppCompatActivity {
    /** 0 while measuring: LocationService updates the screen only then. */
    static int p;
    static long startTime, endTime;
    static ProgressDialog locate;
    static TextView maxSpeedText, averageSpeedText;
    static SpeedView speedoMeter;
    /**
     * This is true only when bindService succeeded. onDestroy unbinds only then, because unbinding
     * a connection that is not bound throws.
     */
    private boolean bound;

    /**
     * The binder is not used. Binding with BIND_AUTO_CREATE is what creates the service and keeps
     * it running while this activity stays bound.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedometer);
        speedoMeter = findViewById(R.id.speedView);
        maxSpeedText = findViewById(R.id.maxSpeedText);
        averageSpeedText = findViewById(R.id.averageSpeedText);
        locate = new ProgressDialog(this);
        locate.setMessage(getString(R.string.locating));
        locate.show();
        // Static fields outlive the activity, so each new screen resets p and the start time.
        p = 0;
        startTime = System.currentTimeMillis();
        bound = bindService(new Intent(this, LocationService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (bound) {
            unbindService(connection);
        }
        // The dialog is dismissed here so its window does not outlive the destroyed activity.
        locate.dismiss();
        super.onDestroy();
    }
}
