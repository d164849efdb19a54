/*
 * A bound service that connects to Google Play location services and turns each fix into
 * speedometer readings. onBind builds the request and connects a GoogleApiClient. onConnected then
 * subscribes, and each fix in onLocationChanged updates the tracked points and speed before
 * updateUI writes distance, maximum speed and average speed into static members of Speedometer.
 * onUnbind unsubscribes, disconnects and resets the trip state. The distance total is static, so
 * every instance shares it.
 */
package com.renvano.route.maps.navigation.directions;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.media.Ringtone;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class LocationService extends Service implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    String TAG = "LocationService___";
    /**
     * Returned from onBind so that a client in the same process can reach the service through
     * getService.
     */
    private final IBinder mBinder = new LocalBinder();
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    private static final long INTERVAL = 2000;
    private static final long FASTEST_INTERVAL = 1000;
    Location mCurrentLocation;
    Location startLocation, endLocation;
    Handler handler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: servise create");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The request has to exist before connecting, because onConnected passes it straight to
        // the location API.
        createLocationRequest();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();

        return mBinder;
    }

    Ringtone ringtone;

    protected void createLocationRequest() {
        // Asks for fixes every 2000 ms, accepts them as often as every 1000 ms, and wants high
        // accuracy.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);

        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(
                LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        try {
            // A missing location permission throws SecurityException here; it is caught and
            // ignored, so no updates arrive.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

        } catch (SecurityException e) {

        }
    }

    protected void startLocationUpdates() {

        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);


        } catch (SecurityException e) {

        }

    }

    protected void stopLocationUpdates() {

        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        // Stopping updates also zeroes the accumulated distance.
        distance = 0;

    }

    @Override
    public void onLocationChanged(Location location) {

        Speedometer.locate.dismiss();

        mCurrentLocation = location;

        // startLocation stays at the first fix while endLocation follows the latest one, giving
        // the straight-line span used for the average speed.
        if (startLocation == null) {
            startLocation = location;
            endLocation = location;
        } else {
            endLocation = location;

        }

        // lStart and lEnd mark the last measured step, so each fix adds only the distance covered
        // since the previous one.
        if (lStart == null) {
            lStart = location;
            lEnd = location;
        } else {

            lEnd = location;

        }

        // Converts m/s to km/h, e.g. 10 m/s becomes 36, before updateUI shows it.
        speed = location.getSpeed() * 18 / 5;

        updateUI();


    }

    double maxSpeed;
    double speed;

    static double distance;
    Location lStart, lEnd;

    private void updateUI() {
        if (Speedometer.p == 0) {

            Log.d(TAG, "updateUI: update ui ");
            // Adds the step in kilometres, e.g. a 250 m step adds 0.25; lStart then moves to the
            // new fix.
            distance = distance + (lStart.distanceTo(lEnd) / 1000.0);
            lStart = lEnd;


            Speedometer.endTime = System.currentTimeMillis();

            long diff = Speedometer.endTime - Speedometer.startTime;

            // Counts whole minutes only, rounding down, so 179 s gives 2.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            if (speed > 0.0) {
                // The maximum label is rewritten only when a new maximum is reached, with at most
                // two decimals.
                if (speed > maxSpeed) {
                    maxSpeed = speed;
                    Speedometer.maxSpeedText.setText(new DecimalFormat("#.##").format(maxSpeed));

                }
                    if(Speedometer.speedoMeter!=null)
                   Speedometer.speedoMeter.speedTo((float) speed);
            }
            else {
                lStart = lEnd;
            }

            // Kilometres per hour: 1500 m over 3 minutes shows 1.5 * 60 / 3 = 30.
            float Distance = startLocation.distanceTo(endLocation) / 1000;


            // The guard avoids dividing by zero, so no average is shown during the first whole
            // minute.
            if (Distance > 0 && minutes > 0) {
                Speedometer.averageSpeedText.setText(new DecimalFormat("#.###").format(Distance * 60 / minutes));

            }


        }

    }


    @Override
    public boolean onUnbind(Intent intent) {


        // Updates are removed while the client is still connected, then it disconnects, which also
        // cancels a connection still under way.
        Log.d(TAG, "onUnbind:  sevices");
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
        mGoogleApiClient.disconnect();

        // Clearing the points makes the next bind start a new trip from its own first fix.
        lStart=null;
        lEnd=null;
        startLocation=null;
        endLocation=null;
        distance=0;

        return super.onUnbind(intent);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    public class LocalBinder extends Binder {

        public LocationService getService() {
            return LocationService.this;
        }
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
        }
    };
}
