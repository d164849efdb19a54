/*
 * Shows a Mapbox map centred on the device's position and lets the user search a place by name and
 * pin it, switch between three map styles, and share or copy coordinates. onCreate sets up Mapbox,
 * the MapView and the views. When the map arrives in onMapReady, its style loads, and then
 * enableLocationComponent either turns on location tracking or asks for permission. The latitude
 * and longitude fields are shared state: the last known location or a search result fills them,
 * and the share and copy actions read them. Each lifecycle callback is passed on to the MapView,
 * which the Mapbox SDK needs to manage its rendering and resources.
 */
package com.renvano.route.maps.navigation.directions;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LiveLocationActivity extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener {
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;

    // Variables needed to initialize a map
    private MapboxMap mapboxMap;
    private MapView mapView;
    private PermissionsManager permissionsManager;
    TextView normal_map,hybrid_map,satellite_map;
    private EditText adtv;
    private TextView showtv;
    /**
     * Coordinates of the last known position or of the latest search result; both start at 0,
     * which the share and copy actions take to mean no location is known yet.
     */
    private double latitude,longitude,deslat,deslng;
    /**
     * Set only by getLocationAddressWithLatLng, and stays null until a reverse lookup returns a
     * result.
     */
    private String locationAddress;
    private Bundle savedBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mapbox has to be initialised with the access token before the layout holding the MapView
        // is inflated, so this comes before setContentView.
        Mapbox.getInstance(getApplicationContext(), getResources().getString(R.string.mapbox_access_token));
        setContentView(R.layout.current_loc_activty);
        mapView = findViewById(R.id.mapView_adfinder);
        // The MapView must get onCreate with the saved state before use; getMapAsync then delivers
        // the map to onMapReady later, not during this call.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        initViews();
        bannerAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void bannerAd() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void initViews() {
        findViewById(R.id.serchRly);
        normal_map = findViewById(R.id.normal_map);
        hybrid_map = findViewById(R.id.hybrid_map);
       satellite_map = findViewById(R.id.satellite_map);
        adtv = findViewById(R.id.adtv);
        ImageView imageView = findViewById(R.id.searchfieldIv);
        showtv = findViewById(R.id.showtv);
        findViewById(R.id.share_loc).setOnClickListener(v -> ShareLoc());
        findViewById(R.id.copy_address).setOnClickListener(v -> shareAdress());
        // Search button: with empty text it only shows a hint toast; otherwise the typed text is
        // geocoded and the map moves to the match.
        imageView.setOnClickListener(v -> {
            if (adtv.getText().toString().isEmpty()) {
                Toast.makeText(LiveLocationActivity.this, getString(R.string.desLoc), Toast.LENGTH_SHORT).show();
            } else {
                getCurntLocationAddress(LiveLocationActivity.this, adtv.getText().toString());
            }
        });
        // Each style button marks itself selected and the other two unselected, then swaps the map
        // style; if the map isn't ready yet, only the button look changes.
        normal_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                normal_map.setBackground(getResources().getDrawable(R.drawable.normal_background_selected));
                normal_map.setTextColor(getResources().getColor(R.color.white));
                satellite_map.setBackground(getResources().getDrawable(R.drawable.satelite_background_unselected));
                satellite_map.setTextColor(getResources().getColor(R.color.black));
                hybrid_map.setBackground(getResources().getDrawable(R.drawable.hybrid_background_unselected));
                hybrid_map.setTextColor(getResources().getColor(R.color.black));
                if(mapboxMap != null)
                    mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11");

            }
        });
       satellite_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                normal_map.setBackground(getResources().getDrawable(R.drawable.normal_background_unselected));
                normal_map.setTextColor(getResources().getColor(R.color.black));
               satellite_map.setBackground(getResources().getDrawable(R.drawable.satellite_background_selected));
               satellite_map.setTextColor(getResources().getColor(R.color.white));
                hybrid_map.setBackground(getResources().getDrawable(R.drawable.hybrid_background_unselected));
                hybrid_map.setTextColor(getResources().getColor(R.color.black));
                if(mapboxMap != null)
                    mapboxMap.setStyle("mapbox://styles/mapbox/satellite-streets-v11");

            }
        });
        // This button loads the light style.
        hybrid_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                normal_map.setBackground(getResources().getDrawable(R.drawable.normal_background_unselected));
                normal_map.setTextColor(getResources().getColor(R.color.black));
                satellite_map.setBackground(getResources().getDrawable(R.drawable.satelite_background_unselected));
                satellite_map.setTextColor(getResources().getColor(R.color.black));
                hybrid_map.setBackground(getResources().getDrawable(R.drawable.hybrid_background_selected));
                hybrid_map.setTextColor(getResources().getColor(R.color.white));
                if(mapboxMap != null)
                    mapboxMap.setStyle("mapbox://styles/mapbox/light-v10");

            }
        });

    }

    /**
     * Forward-geocodes the typed text, asking for up to five matches and using only the first. An
     * empty list makes get(0) throw inside the try, so the map and fields stay as they were; every
     * failure is printed and told to the user.
     */
    private void getCurntLocationAddress(Context context, String search) {
        Geocoder geocoder = new Geocoder(context);
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocationName(search, 5);
            if (addresses != null) {
                Address address = addresses.get(0);
                // The sub-admin area is added on a second line only when the geocoder supplies
                // one, for example a first address line followed by a county name.
                String fullAdd = address.getSubAdminArea() == null ? address.getAddressLine(0) : address.getAddressLine(0) + "\n" + address.getSubAdminArea();
                adtv.setText(fullAdd);
                showtv.setText(fullAdd);
                LatLng mapTargetLatLng = new LatLng(address.getLatitude(), address.getLongitude());
                // Clearing first removes the previous search's pin, so only one marker is shown at
                // a time.
                mapboxMap.clear();
                // Flies the camera to the match at zoom 14 over 4000 ms.
                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(mapTargetLatLng).zoom(14).build()), 4000);
                Icon icon = IconFactory.getInstance(getApplicationContext()).fromResource(R.drawable.pin);
                // The found coordinates replace the shared fields, so share and copy then use the
                // searched place.
                latitude = mapTargetLatLng.getLatitude();
                longitude = mapTargetLatLng.getLongitude();
                mapboxMap.addMarker(new MarkerOptions().icon(icon).position(mapTargetLatLng));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, getString(R.string.enter), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareAdress() {
        // Runs only when both coordinates are non-zero; they start at 0, so nothing is copied
        // before a location is known.
        if (latitude != 0 && longitude != 0) {
            // The stored address is followed by the labelled coordinates, with no space between a
            // label and its number, e.g. "Latitude48.85".
            final String link = locationAddress + "\n" + "Latitude" + latitude + "\nLongitude" + longitude;
            ClipboardManager clipboard = (ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Location", link);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Copy", Toast.LENGTH_SHORT).show();
        }

    }

    private void getLocationAddressWithLatLng(double lat, double lng) {
        String address;
        Geocoder geocoder = new Geocoder(LiveLocationActivity.this, Locale.getDefault());
        try {
            // Asks for at most one result and uses its first address line for both the label and
            // locationAddress; an empty result leaves both unchanged.
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList != null && addressList.size() > 0) {
                address = addressList.get(0).getAddressLine(0);
                locationAddress = address;
                showtv.setText(address);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void ShareLoc() {
        // Same non-zero guard as the copy action, so sharing does nothing until a location is set.
        if (latitude != 0 && longitude != 0) {
            // The coordinates are joined into a map query link, e.g. 48.85 and 2.35 give a link
            // ending in "loc:48.85,2.35".
            final String link = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Location Address");
            sendIntent.putExtra(Intent.EXTRA_TEXT, link);
            // The chooser lists every app that accepts plain text, with the link as the message
            // body.
            startActivity(Intent.createChooser(sendIntent, "Share Location"));

        }

    }

    @Override
    public void onMapReady(@NonNull final MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        // The location component can only be activated against a loaded style, so
        // enableLocationComponent is passed as the callback that runs once loading finishes.
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", this::enableLocationComponent);

    }


    /**
     * Initialize the Maps SDK's LocationComponent
     */
    @SuppressWarnings({"MissingPermission"})
    private void enableLocationComponent(@NonNull Style loadedMapStyle) {
        // Check if permissions are enabled and if not request
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            // Activation binds the component to the style just loaded; enabling it below is what
            // starts drawing the user's position.
            locationComponent.activateLocationComponent(
                    LocationComponentActivationOptions.builder(this, loadedMapStyle).build());
            // Either fine or coarse location permission is enough to continue past this point.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationComponent.setLocationComponentEnabled(true);
            // The camera follows GPS fixes and keeps north at the top.
            locationComponent.setCameraMode(CameraMode.TRACKING_GPS_NORTH);
            locationComponent.setRenderMode(RenderMode.NORMAL);
            // The last known fix is read once here to fill the coordinates and address; later
            // movement moves the map but does not update these fields.
            if (locationComponent.getLastKnownLocation() != null) {
                latitude = locationComponent.getLastKnownLocation().getLatitude();
                longitude = locationComponent.getLastKnownLocation().getLongitude();
                getLocationAddressWithLatLng(latitude, longitude);
            }


        } else {
            // Without permission, the manager asks the user, and the system's answer comes back
            // through onRequestPermissionsResult.
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {

    }

    @Override
    public void onPermissionResult(boolean granted) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to the PermissionsManager, which reports it to
        // onPermissionResult.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * This and the callbacks below pass each activity lifecycle step to the MapView, as the Mapbox
     * SDK requires.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map's state in the bundle that onCreate later hands back to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
