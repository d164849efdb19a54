/*
 * Looks up a place name passed in the intent, shows it on a satellite map, and lets the user draw
 * a route to it and start turn-by-turn navigation. Once the map is ready, onMapReady loads the
 * style, starts the geocoding request and attaches the button listeners. The geocoding callback
 * writes destinationLat, destinationLng and the camera preset, which the route and tilt buttons
 * read later. The route button calls getRoute, which stores currentRoute, draws it and frames it
 * through boundCameraToRoute. The navigate button stays hidden until that succeeds, and then hands
 * currentRoute to the navigation launcher.
 */
package com.renvano.route.maps.navigation.directions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.geocoding.v5.MapboxGeocoding;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.exceptions.InvalidLatLngBoundsException;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements OnMapReadyCallback so the loaded map drives the rest of the screen through
 * onMapReady; most button wiring happens there instead of in onCreate.
 */
public class ShowStreetView extends AppCompatActivity implements OnMapReadyCallback {
    MapView mapView;
    /**
     * Duration in milliseconds, used only when boundCameraToRoute frames a drawn route; the other
     * camera moves pass their own times.
     */
    private static final int CAMERA_ANIMATION_DURATION = 1000;
    ProgressDialog progressDialog;
    MapboxMap mMap;
    GetCurrentLocation gpsTracker;
    Utility utility;
    Geocoder geocoder;
    /**
     * Set each time the route button is tapped, so the origin is the GPS tracker's position at
     * that moment, not when the screen opened.
     */
    Point originPoint;
    Point destinationPoint;
    LinearLayout info_ll, route_ll, navigate_ll;
    Toolbar toolbar;
    String locName;
    /**
     * Camera preset chosen from the place name in the geocoding callback and replaced by the tilt
     * toggle; it stays null until a name matches, and the tilt button does nothing while it is
     * null.
     */
    CameraPosition position;
    /**
     * Written by the geocoding callback from the first result's center; both stay 0.0 until then.
     */
    double destinationLat, destinationLng;
    LinearLayout threed_ll;
   /**
    * Route drawn on the map and handed to the navigation launcher; null until getRoute succeeds,
    * so the navigate button ignores taps before that.
    */
   private DirectionsRoute currentRoute;
   /**
    * Created on the first successful route and then reused, so a later route replaces the drawn
    * line instead of adding a second one.
    */
   private NavigationMapRoute navigationMapRoute;
    /**
     * Starts empty and is passed to HistoryDetail unchanged if the intent lacked either extra.
     */
    String historyName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox.getInstance must run before setContentView, because inflating the layout builds
        // the MapView, which needs the access token already set.
        Mapbox.getInstance(this, getResources().getString(R.string.mapbox_access_token));
        setContentView(R.layout.activity_show_street_view);
        mapView = findViewById(R.id.eiffel_tower_map_view);
        // MapView has its own lifecycle; forwarding onCreate here, and each later callback in the
        // overrides below, keeps the map's rendering and resources in step with the activity.
        mapView.onCreate(savedInstanceState);
        // Map loading is asynchronous and onMapReady runs later, so every field it reads (utility,
        // progressDialog, locName, the layouts) must be set by the end of onCreate.
        mapView.getMapAsync(this);
        Intent intent = getIntent();
        // Both extras must be non-empty; if either is missing, neither is taken, and locName stays
        // null for the toolbar title and the geocoding query.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("text")) && !TextUtils.isEmpty(intent.getStringExtra("texthistory"))) {
            locName = intent.getStringExtra("text");
            historyName = intent.getStringExtra("texthistory");
        }
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so each network callback below must dismiss it on every
        // path, or the screen stays blocked behind it.
        progressDialog.setCancelable(false);
        progressDialog.setProgress(1);
        gpsTracker = new GetCurrentLocation(this);
        geocoder = new Geocoder(this, Locale.getDefault());
        utility = new Utility(this);
        info_ll = findViewById(R.id.info_ll);
        route_ll = findViewById(R.id.route_ll);
        navigate_ll = findViewById(R.id.navigate_ll);
        // Hidden until a route has been drawn; getRoute shows it and hides the route button in the
        // same step.
        navigate_ll.setVisibility(View.GONE);
        toolbar = findViewById(R.id.history_toolbar);
        toolbar.setTitle(locName);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        threed_ll = findViewById(R.id.threed_ll);
        info_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the toolbar's current title, which is locName as set above, together with
                // the stored history text.
                Intent intent = new Intent(ShowStreetView.this, HistoryDetail.class);
                intent.putExtra("title", toolbar.getTitle());
                intent.putExtra("history", historyName);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {

        mMap = mapboxMap;

        // Network and location are both checked up front; if either is off, the else branch shows
        // a toast and closes the activity, and none of the listeners below are attached.
        if (utility.IsNetworkConnectionAvailable() && utility.isLocationEnabled()) {
                // The geocoding request starts only after the satellite style has loaded, so the
                // markers and camera moves in its callback act on a styled map.
                mMap.setStyle("mapbox://styles/mapbox/satellite-streets-v11", new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        progressDialog.setTitle("Please wait");
                        progressDialog.setMessage("Searching for Eiffel Tower location");
                        progressDialog.show();
                        // Forward geocoding of the place name; the token and base URL come from
                        // the same string resources the route request uses.
                        MapboxGeocoding mapboxGeocoding = MapboxGeocoding.builder()
                                .accessToken(getString(R.string.mapbox_access_token))
                                .query(locName)
                                .baseUrl(getString(R.string.mapbox_base_url))
                                .build();
                        mapboxGeocoding.enqueueCall(new Callback<GeocodingResponse>() {
                            @Override
                            public void onResponse(Call<GeocodingResponse> call, Response<GeocodingResponse> response) {
                                // A null body ends the search without a message, after closing the
                                // dialog.
                                if (response.body() == null) {
                                    progressDialog.dismiss();
                                    return;
                                }
                                List<CarmenFeature> results = response.body().features();
                                if (results.size() > 0) {
                                    // Only the first feature is used; its center Point is split
                                    // into the two fields that the route and tilt buttons read.
                                    Point firstResultPoint = results.get(0).center();
                                    destinationLat = firstResultPoint.latitude();
                                    destinationLng = firstResultPoint.longitude();
                                    Log.e("points", destinationLat + "   " + destinationLng);
                                    // Clears markers from any earlier search before the new one is
                                    // added below.
                                    mMap.clear();
                                    // Each known place name picks its own zoom and bearing, with
                                    // tilt always 0, so the first tap on the 3D button always
                                    // moves to 60 degrees. Example: "Pyramids of Giza" gives zoom
                                    // 15 and bearing 180, so the top of the map points south.
                                    if (locName.equals("Eiffel Tower")) {
                                        position = new CameraPosition.Builder()
                                                .zoom(18) // Sets the zoom
                                                .bearing(-35)
                                                .tilt(0) // Sets the angle of the camera from the ground
                                                .target(new LatLng(destinationLat, destinationLng)) // Sets the new camera position
                                                .build(); // Creates a CameraPosition from the builder
                                    } else if (locName.equals("Statue of Liberty")) {
                                        position = new CameraPosition.Builder()
                                                .zoom(18) // Sets the zoom
                                                .bearing(-35)
                                                .tilt(0) // Sets the angle of the camera from the ground
                                                .target(new LatLng(destinationLat, destinationLng)) // Sets the new camera position
                                                .build(); // Creates a CameraPosition from the builder
                                    } else if (locName.equals("Petronas Twin Towers")) {
                                        position = new CameraPosition.Builder()
                                                .zoom(16.3) // Sets the zoom
                                                .bearing(-90)
                                                .tilt(0) // Sets the angle of the camera from the ground
                                                .target(new LatLng(destinationLat, destinationLng)) // Sets the new camera position
                                                .build(); // Creates a CameraPosition from the builder
                                    } else if (locName.equals("Madrid Palace")) {
                                        position = new CameraPosition.Builder()
                                                .zoom(17) // Sets the zoom
                                                .bearing(0)
                                                .tilt(0) // Sets the angle of the camera from the ground
                                                .target(new LatLng(destinationLat, destinationLng)) // Sets the new camera position
                                                .build(); // Creates a CameraPosition from the builder
                                    } else if (locName.equals("Colosseum, Italy")) {
                                        position = new CameraPosition.Builder()
                                                .zoom(16) // Sets the zoom
                                                .bearing(0)
                                                .tilt(0) // Sets the angle of the camera from the ground
                                                .target(new LatLng(destinationLat, destinationLng)) // Sets the new camera position
                                                .build(); // Creates a CameraPosition from the builder
                                    } else if (locName.equals("Pyramids of Giza")) {
                                        position = new CameraPosition.Builder()
                                                .zoom(15) // Sets the zoom
                                                .bearing(180)
                                                .tilt(0) // Sets the angle of the camera from the ground
                                                .target(new LatLng(destinationLat, destinationLng)) // Sets the new camera position
                                                .build(); // Creates a CameraPosition from the builder
                                    } else if (locName.equals("Taj Mahal")) {
                                        position = new CameraPosition.Builder()
                                                .zoom(16) // Sets the zoom
                                                .bearing(-35)
                                                .tilt(0) // Sets the angle of the camera from the ground
                                                .target(new LatLng(destinationLat, destinationLng)) // Sets the new camera position
                                                .build(); // Creates a CameraPosition from the builder
                                    } else if (locName.equals("Mont Michel France")) {
                                        position = new CameraPosition.Builder()
                                                .zoom(16) // Sets the zoom
                                                .bearing(0)
                                                .tilt(0) // Sets the angle of the camera from the ground
                                                .target(new LatLng(destinationLat, destinationLng)) // Sets the new camera position
                                                .build(); // Creates a CameraPosition from the builder
                                    }
                                    // Moves to the preset over 5 × 1000 = 5000 ms; the marker
                                    // below goes at the same coordinates.
                                    mMap.animateCamera(CameraUpdateFactory
                                            .newCameraPosition(position), 5 * 1000);

                                    mMap.addMarker(new MarkerOptions().position(new LatLng(destinationLat, destinationLng)));
                                    progressDialog.dismiss();
                                } else {
                                    // An empty feature list means the name matched nothing; the
                                    // dialog is closed and the user is told.
                                    progressDialog.dismiss();
                                    Toast.makeText(ShowStreetView.this, "The location is not valid", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<GeocodingResponse> call, Throwable t) {
                                // On a transport failure only the dialog is closed; destinationLat
                                // and destinationLng stay 0.0, so the route button keeps ignoring
                                // taps.
                                t.printStackTrace();
                                progressDialog.dismiss();

                            }
                        });

                    }
                });

    // Places markers at both endpoints, frames them, then asks for a route; each tap before a
    // route arrives repeats these steps and adds another pair of markers.
    route_ll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Until a geocoding result has arrived both hold 0.0, and the tap does nothing.
            if (destinationLat == 0 && destinationLng == 0) {
                return;
            }
            try {
                // Point.fromLngLat takes longitude first, so the tracker's values are passed in
                // that order; the LatLng objects below take latitude first.
                originPoint = Point.fromLngLat(gpsTracker.getLongitude(), gpsTracker.getLatitude());
                destinationPoint = Point.fromLngLat(destinationLng, destinationLat);
                Icon originIcon = IconFactory.getInstance(getApplicationContext())
                        .fromResource(R.drawable.mapbox_marker_icon_default);
                Icon destinationIcon = IconFactory.getInstance(getApplicationContext())
                        .fromResource(R.drawable.map_marker_light);
                mMap.addMarker(new MarkerOptions()

                        .icon(originIcon)
                        .position(new LatLng(originPoint.latitude(), originPoint.longitude()))
                        .title(utility.getCurrentLocationName(geocoder, gpsTracker)).snippet(""));
                mMap.addMarker(new MarkerOptions()

                        .icon(destinationIcon)
                        .position(new LatLng(destinationPoint.latitude(), destinationPoint.longitude()))
                        .title(utility.getDestinationLocationName(destinationLat, destinationLng, geocoder)).snippet(""));
                // The bounds cover the two endpoints; easeCamera keeps 150 pixels of padding on
                // each side and moves over 2 × 1000 = 2000 ms.
                LatLngBounds latLngBounds = new LatLngBounds.Builder()
                        .include(new LatLng(originPoint.latitude(), originPoint.longitude()))
                        .include(new LatLng(destinationPoint.latitude(), destinationPoint.longitude()))
                        .build();
                mMap.easeCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 150), 2 * 1000);
                // Updates a destination source only if the current style has one with this id;
                // when it is absent, the null check skips the step.
                GeoJsonSource source = mMap.getStyle().getSourceAs("destination-source-id");
                if (source != null) {
                    source.setGeoJson(Feature.fromGeometry(destinationPoint));
                }
                // Any exception from the tracker, the markers or the bounds is caught below and
                // only logged, so a failed tap keeps whatever steps already ran and requests no
                // route.
                getRoute(originPoint, destinationPoint);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("tag", "  exception here ");
            }
        }
    });
    threed_ll = findViewById(R.id.threed_ll);
    // Toggles between a flat view and a 60-degree tilted view of the destination. Example: after
    // the "Pyramids of Giza" preset (zoom 15, bearing 180, tilt 0), the first tap gives zoom 17,
    // bearing -35, tilt 60; the next gives tilt 0 at zoom 17 and bearing -35, not the original
    // preset.
    threed_ll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (position != null) {
                if (position.tilt == 0) {
                    position = new CameraPosition.Builder()
                            .zoom(17) // Sets the zoom
                            .bearing(-35)
                            .tilt(60) // Sets the angle of the camera from the ground
                            .target(new LatLng(destinationLat, destinationLng)) // Sets the new camera position
                            .build(); // Creates a CameraPosition from the builder
                } else {
                    position = new CameraPosition.Builder()
                            .zoom(17) // Sets the zoom
                            .bearing(-35)
                            .tilt(0) // Sets the angle of the camera from the ground
                            .target(new LatLng(destinationLat, destinationLng)) // Sets the new camera position
                            .build(); // Creates a CameraPosition from the builder
                }

                mMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(position));
            }
        }
    });

    // Starts turn-by-turn navigation with the stored route; if there is no route or no network,
    // the tap does nothing and shows no message.
    navigate_ll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentRoute!=null){
                if (utility.IsNetworkConnectionAvailable()){
                    NavigationLauncherOptions options = NavigationLauncherOptions.builder()
                            .directionsRoute(currentRoute)
                            .build();

                    // NavigationLauncher opens the navigation UI as a separate screen, fed only by
                    // the route in the options.
                    NavigationLauncher.startNavigation(ShowStreetView.this, options);
                }
            }
        }
    });
            }
                else
            {
                // Reached when the check above fails; finish closes the screen before any map
                // content is added or any button is wired.
                Toast.makeText(this, "Network or Location Error", Toast.LENGTH_SHORT).show();
                finish();
            }
            }

    /**
     * Each lifecycle override calls super first and then forwards the same event to the MapView,
     * which the map needs in order to start, pause and release its resources in step with the
     * activity.
     */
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
    protected void onStart() {
        super.onStart();

        mapView.onStart();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its state in the same bundle that a recreated activity passes
        // back to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Requests a route from origin to destination, draws it, frames the camera and swaps the route
     * button for the navigate button; every branch of the callback dismisses the dialog shown
     * here.
     */
    private void getRoute(Point origin, Point destination) {
        utility.closeKeyboard();
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Map is loading the route");
        progressDialog.show();
        // The Directions request uses the same token and base URL as geocoding; only origin and
        // destination are set on the builder.
        NavigationRoute.builder(this)
                .accessToken(getResources().getString(R.string.mapbox_access_token))
                .baseUrl(getString(R.string.mapbox_base_url))
                .origin(origin)
                .destination(destination)
                .build()
                .getRoute(new Callback<DirectionsResponse>() {
                    @Override
                    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                        Timber.d("Response code: %s", response);
                        // A null body and an empty route list are both treated as "no route": a
                        // toast and a dismissed dialog, with the buttons left as they were.
                        if (response.body() == null) {
                            Timber.e("No routes found, make sure you set the right user and access token.");
                            Toast.makeText(ShowStreetView.this, " No route found", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            return;
                        } else if (response.body().routes().size() < 1) {
                            Timber.e("No routes found");
                            Toast.makeText(ShowStreetView.this, "No routes found", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            return;
                        }else {
                            List<DirectionsRoute> routesList = response.body().routes();
                            // Each pass overwrites currentRoute, so it ends as the last route in
                            // the list; with a single route, that is routes().get(0).
                            for (int i = 0; i < routesList.size(); i++) {
                                currentRoute = response.body().routes().get(i);
                            }
                            // On later requests the old line is removed before the new one is
                            // added; the first request creates the NavigationMapRoute with no
                            // navigation instance, so it only draws the route.
                            if (navigationMapRoute != null) {
                                navigationMapRoute.removeRoute();
                            } else {
                                navigationMapRoute = new NavigationMapRoute(null, mapView, mMap, R.style.NavigationMapRoute);
                            }
                            navigationMapRoute.addRoute(currentRoute);
                            // Framing reads currentRoute, so it has to follow the assignment and
                            // drawing above.
                            boundCameraToRoute();
                            progressDialog.dismiss();
                            // After this the route button is gone, so no further route can be
                            // requested on this screen.
                            navigate_ll.setVisibility(View.VISIBLE);
                            route_ll.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                        // On a network failure the error is logged and the dialog closed;
                        // currentRoute keeps any earlier value.
                        Timber.e("Error: %s", throwable.getMessage());
                        progressDialog.dismiss();
                    }
                });

    }

    /**
     * Decodes the current route's geometry and frames the camera on the bounds of its coordinates.
     * A route with fewer than two points is skipped, and bounds that cannot be formed throw
     * InvalidLatLngBoundsException, which is caught.
     */
    public void boundCameraToRoute() {
        if (currentRoute != null) {
            // Precision 6 means each decoded value is an integer divided by 10^6, so 12345678
            // becomes 12.345678; requireNonNull throws NullPointerException if the route has no
            // geometry, and nothing here catches it.
            List<Point> routeCoords = LineString.fromPolyline(Objects.requireNonNull(currentRoute.geometry()), 6).coordinates();
            List<LatLng> bboxPoints = new ArrayList<>();
            for (Point point : routeCoords) {
                bboxPoints.add(new LatLng(point.latitude(), point.longitude()));
            }
            if (bboxPoints.size() > 1) {
                try {
                    // The four padding values, 150 pixels each, apply to the left, top, right and
                    // bottom edges.
                    animateCameraBbox(new LatLngBounds.Builder().includes(bboxPoints).build(),
                            CAMERA_ANIMATION_DURATION, new int[] {150, 150, 150, 150});
                } catch (InvalidLatLngBoundsException exception) {

                }
            }
        }
    }

    private void animateCameraBbox(LatLngBounds bounds, int animationTime, int[] padding) {
        // This local position shadows the field, so framing a route does not change the preset
        // that the tilt button reads.
        CameraPosition position = mMap.getCameraForLatLngBounds(bounds, padding);
        // The map first works out the camera that fits the bounds inside the padding, then
        // animates there over animationTime milliseconds.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), animationTime);
    }
}
