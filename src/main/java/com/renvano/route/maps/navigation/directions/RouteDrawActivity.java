/*
 * Shows a Mapbox map with the device location, finds a destination, requests a directions route,
 * draws it, and can start turn-by-turn navigation on it or save the destination as a favourite.
 * onCreate reads the "activty" extra and the coordinates for that mode. onMapReady then loads the
 * style, enables location, and routes either from the last known location ("near") or between two
 * stored points. A typed search goes through a background Geocoder task into drawRouteOnMap and
 * getRouteCar. The route callbacks set currentRoute and the shared navigationMapRoute layer, and
 * the start button reads currentRoute; progressDialog is shared by the geocoding tasks and the
 * route requests.
 */
package com.renvano.route.maps.navigation.directions;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RouteDrawActivity extends AppCompatActivity implements OnMapReadyCallback, PermissionsListener, OnCameraTrackingChangedListener {

    private MapView routeMapView;
    /**
     * Mode taken from the "activty" extra. "near" routes from the current location to a given
     * place, and any other value routes between two stored points. The initial value applies only
     * when the intent has no extras.
     */
    private String checkActivty = "sjv";
    /**
     * Destination coordinates as strings, set when a searched or "near" destination is routed. The
     * save button needs both to be non-null.
     */
    private String destLat;
    private String destLng;
    private String startLng;
    /**
     * Stays null until location permission is granted and enableLocationComponent runs, so every
     * reader checks it before asking for a last known location.
     */
    private LocationComponent locationComponent;
    private PermissionsManager permissionsManager;
    private MapboxMap routeMapBox;
    private Bundle bundleExtras;
    /**
     * Written only by the route callbacks. The start button and startNavigation treat null as "no
     * destination yet".
     */
    private DirectionsRoute currentRoute;
    /**
     * Route line layer, created by the first successful route response and reused for later
     * routes.
     */
    private NavigationMapRoute navigationMapRoute;
    private String startLat;
    private LatLng destinationLatlng;
    private TextView source_tv;
    private EditText ed_des;
    private Point originPoint;
    private Point destinationPoint;
    private LinearLayout cuLoc;
    private LinearLayout start_iv;
    private LinearLayout save_iv;
    /**
     * Several methods replace this dialog, so a dismiss acts on whichever instance the field holds
     * at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Display text from reverse geocoding of the current location; trackDesName below is the name
     * stored with a favourite.
     */
    private String trackName;
    private String trackDesName;
    private ImageView searchIv;

    /**
     * Destination coordinates for "near" mode, read from the destLatitude and destLongitude
     * extras.
     */
    private double nearlat;
    private double nearlong;
    private String destPlcename;
    /**
     * Origin (culat, culng) and destination (deslat, deslng) for the stored-route mode.
     */
    private double culat;
    private double culng;
    private double deslat;
    private double deslng;
    private String srcNAme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK instance and token must exist before setContentView inflates the MapView and
        // before any directions request reads Mapbox.getAccessToken().
        Mapbox.getInstance(getApplicationContext(), getResources().getString(R.string.mapbox_access_token));
        Mapbox.setAccessToken(getResources().getString(R.string.mapbox_access_token));
        setContentView(R.layout.route_draw_activity);

        getApplicationContext().getSharedPreferences("setting", Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        routeMapView = findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before getMapAsync. The lifecycle
        // overrides at the end forward each later callback.
        routeMapView.onCreate(savedInstanceState);
        routeMapView.getMapAsync(this);

        source_tv = findViewById(R.id.serch_bar);
        cuLoc = findViewById(R.id.cuLoc);
        ed_des = findViewById(R.id.serch_bar_dest);
        start_iv= findViewById(R.id.start_iv);
        save_iv = findViewById(R.id.save_iv);
        searchIv= findViewById(R.id.searchIv);


        // The keys depend on the mode: "near" carries destLatitude, destLongitude and name, while
        // "saved" carries culat, culng, deslat, deslng, desName and srcName.
        bundleExtras = getIntent().getExtras();
        if(bundleExtras!=null){
            checkActivty = bundleExtras.getString("activty");

           if(checkActivty.equals("near")){
                nearlong = bundleExtras.getDouble("destLongitude");
                nearlat = bundleExtras.getDouble("destLatitude");
                destPlcename = bundleExtras.getString("name");

            }else if(checkActivty.equals("saved")){
               culat = bundleExtras.getDouble("culat");
               culng = bundleExtras.getDouble("culng");
               deslat = bundleExtras.getDouble("deslat");
               deslng = bundleExtras.getDouble("deslng");
               destPlcename = bundleExtras.getString("desName");
               srcNAme = bundleExtras.getString("srcName");
           }
        }


        AllclickListner();

    }

    /**
     * Hands the fetched route to the navigation UI from the navigation SDK, or asks for a
     * destination when no route response has arrived yet.
     */
    private void startNavigation() {
        if (currentRoute != null){
            NavigationLauncherOptions options = NavigationLauncherOptions.builder()
                    .directionsRoute(currentRoute)
                    .build();
            NavigationLauncher.startNavigation(RouteDrawActivity.this, options);
        }else{
            Toast.makeText(getApplicationContext(), R.string.selectDestFirst, Toast.LENGTH_SHORT).show();
        }
    }

    private void AllclickListner() {
        // An empty box only shows a hint. Otherwise the text is geocoded, and a match is routed
        // from the current location.
        searchIv.setOnClickListener(view -> {
            if (ed_des.getText().toString().isEmpty()){
                Toast.makeText(this, getString(R.string.desLoc), Toast.LENGTH_SHORT).show();
            }else {
                getLatLngFromString(this, ed_des.getText().toString());
            }
        });
        start_iv.setOnClickListener(view -> {
            // Navigation can start only after a route response has set currentRoute. Enabling the
            // button alone does not allow it.
            if (currentRoute != null){
                startNavigation();
            }else{
                Toast.makeText(getApplicationContext(), R.string.selectDestFirst, Toast.LENGTH_SHORT).show();
            }
        });
        // Stores the destination last routed to as a favourite.
        save_iv.setOnClickListener(view -> {
            // destLat and destLng are set only by a routed search or by "near" mode. In the
            // stored-route mode they stay null unless the user searches, so save shows the prompt.
            if (destLat != null && destLng != null) {
                new FavouriteDataBaseHelper(this).insertData(trackDesName, destLat, destLng);
                Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.selectDestFirst, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Does nothing until the map and its style are loaded. Both markers use the same pin drawable,
     * told apart only by their titles.
     */
    private void drawRouteOnMap(Point origin, Point destination) {
        if (routeMapBox != null) {
            if (routeMapBox.getStyle() != null) {

                Icon icon = null, to = null;
                IconFactory iconFactory = IconFactory.getInstance(getApplicationContext());

                icon = iconFactory.fromResource(R.drawable.pin);
                to = iconFactory.fromResource(R.drawable.pin);

                // Pins of an earlier search are removed first.
                routeMapBox.clear();
                routeMapBox.addMarker(new MarkerOptions()
                        .icon(icon)
                        .position(new LatLng(origin.latitude(), origin.longitude()))
                        .title("Origin")
                        .snippet(""));
                // add destination marker
                routeMapBox.addMarker(new MarkerOptions()
                        .icon(to)
                        .position(new LatLng(destination.latitude(), destination.longitude()))
                        .title("Destination")
                        .snippet(""));
                // The bounds hold just the two endpoints. The camera frames them, not the full
                // route line, which may reach beyond them.
                LatLngBounds routerBounds = new LatLngBounds.Builder()
                        .include(new LatLng(origin.latitude(), origin.longitude()))
                        .include(new LatLng(destination.latitude(), destination.longitude()) )
                        .build();

                // Uses 150 pixels of padding on each side and a 2000 ms camera animation.
                routeMapBox.easeCamera(CameraUpdateFactory.newLatLngBounds(routerBounds,150),2000);

                // The request is asynchronous, so currentRoute may still be null when the start
                // button is enabled below. startNavigation checks for that.
                getRouteCar(origin, destination);

                start_iv.setEnabled(true);


            }
        }
    }

    /**
     * Works like drawRouteOnMap, but it does not clear old markers and it routes through
     * getNearRoute, which also closes the "Drawing Route" dialog opened in onMapReady.
     */
    private void SavedrawRouteOnMap(Point origin, Point destination) {
        if (routeMapBox != null) {
            if (routeMapBox.getStyle() != null) {

                Icon icon = null, to = null;
                IconFactory iconFactory = IconFactory.getInstance(getApplicationContext());

                icon = iconFactory.fromResource(R.drawable.pin);
                to = iconFactory.fromResource(R.drawable.pin);

                routeMapBox.addMarker(new MarkerOptions()
                        .icon(icon)
                        .position(new LatLng(origin.latitude(), origin.longitude()))
                        .title("Origin")
                        .snippet(""));
                // add destination marker
                routeMapBox.addMarker(new MarkerOptions()
                        .icon(to)
                        .position(new LatLng(destination.latitude(), destination.longitude()))
                        .title("Destination")
                        .snippet(""));
                LatLngBounds routerBounds = new LatLngBounds.Builder()
                        .include(new LatLng(origin.latitude(), origin.longitude()))
                        .include(new LatLng(destination.latitude(), destination.longitude()) )
                        .build();

                routeMapBox.easeCamera(CameraUpdateFactory.newLatLngBounds(routerBounds,150),2000);

                // No travel profile is set here, unlike the driving profile in getRouteCar.
                getNearRoute(origin, destination);

                start_iv.setEnabled(true);


            }
        }
    }

    private void getLatLngFromString(Context context, String strAddress) {
        // Each search gets a new dialog, which onPreExecute shows on the UI thread before the
        // worker starts.
        progressDialog = new ProgressDialog(this);

        AsyncTask<Void, Void, LatLng> asyncTask = new AsyncTask<Void, Void, LatLng>() {
            @Override

            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown only while the activity is not finishing, so it is never
                // attached to a closing window.
                if (!isFinishing()) {
                    progressDialog.setMessage("Getting Address, please wait!");
                    progressDialog.show();
                }
            }

            @Override
            protected LatLng doInBackground(Void... voids) {
                // Geocoder lookups block, so they run in doInBackground and not on the UI thread.
                Geocoder coder = new Geocoder(context);

                LatLng latLng = null;
                try {
                    // Up to five matches are requested, and only the first is used. A null list
                    // gives null. An empty list makes get(0) throw, and the catch below turns that
                    // into a null result too.
                    List<Address> addressList = coder.getFromLocationName(strAddress, 5);
                    if (addressList == null) {
                        return null;
                    }

                    Address address = addressList.get(0);
                    String addressLine = address.getAddressLine(0);
                    String subAdminArea = address.getSubAdminArea();

                    // Builds the display name: address line "A" with sub-admin area "B" becomes
                    // "A\nB", and with no sub-admin area it is just "A".
                    String add = subAdminArea == null ? addressLine : addressLine + "\n" + subAdminArea;
                    // Assigned on the worker thread before the coordinates are known, and later
                    // read by the save button.
                    trackDesName = add;

                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
// Hide the soft keyboard from the screen
                    imm.hideSoftInputFromWindow(ed_des.getWindowToken(),0);

                    // latLng stays null unless every earlier step succeeded, and onPostExecute
                    // depends on that.
                    latLng = new LatLng(address.getLatitude(), address.getLongitude());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return latLng;
            }

            @Override
            protected void onPostExecute(LatLng latLng) {
                super.onPostExecute(latLng);
                // The dialog closes whatever the result, before the result is checked.
                progressDialog.dismiss();
                destinationLatlng = latLng;
                // A null result, or no location component, shows the "enter" toast. A missing
                // location fix shows the accuracy toast. Only when both points exist are the
                // coordinate strings stored and the route drawn.
                if (destinationLatlng != null && locationComponent!= null) {
                    destinationPoint = Point.fromLngLat(destinationLatlng.getLongitude(), destinationLatlng.getLatitude());

                    if (locationComponent.getLastKnownLocation()!= null){
                        originPoint = Point.fromLngLat(locationComponent.getLastKnownLocation().getLongitude(), locationComponent.getLastKnownLocation().getLatitude());
                        startLat=String.valueOf(locationComponent.getLastKnownLocation().getLatitude());
                        startLng=String.valueOf(locationComponent.getLastKnownLocation().getLongitude());
                        destLat=String.valueOf(destinationLatlng.getLatitude());
                        destLng=String.valueOf(destinationLatlng.getLongitude());

                        drawRouteOnMap(originPoint, destinationPoint);
                    }
                    else {
                        Toast.makeText(RouteDrawActivity.this, "Please wait , your currnt location is not accurate", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else {
                    Toast.makeText(RouteDrawActivity.this, getString(R.string.enter), Toast.LENGTH_SHORT).show();
                }
            }
        };
        asyncTask.execute();
    }

    private void showProgressDialog() {
        // Both branches build a new non-cancelable dialog into the field and then show it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Getting Address, please wait!");
            progressDialog.setCancelable(false);
        }
        else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Getting Address, please wait!");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing when the field is null or its dialog is not showing, so callers need no
        // checks of their own.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reverse-geocodes one point into the source text. The one-element array lets the anonymous
     * task write its result from inside.
     */
    private void getCurrentAddress(double lat, double lon) {
        final String[] address = {""};
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    Geocoder geocoder = new Geocoder(RouteDrawActivity.this, Locale.getDefault());
                    // Asks for a single match. With no match, or on IOException, the result stays
                    // the empty string.
                    List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address add = addresses.get(0);
                        address[0] = add.getAddressLine(0);

                        String subAdminArea = add.getSubAdminArea();

                        // Adds the sub-admin area on a second line, the same format that
                        // getLatLngFromString uses for destinations.
                        if (subAdminArea != null) address[0] = address[0] + "\n" + subAdminArea;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return address[0];
            }

            @Override
            protected void onPostExecute(String address) {
                super.onPostExecute(address);
                if (!isFinishing()) {
                    dismissProgressDialog();
                }
                // An empty result leaves the source text and trackName unchanged.
                if (!address.equals("")){
                    source_tv.setText(address);
                    trackName=address;
                }

            }
        };
        asyncTask.execute();
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.routeMapBox = mapboxMap;
        // Everything in this callback needs a loaded style. The location component and the route
        // drawing both depend on it.
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", style -> {
            enableLocationComponent(style);

            bundleExtras = getIntent().getExtras();
            if(bundleExtras!=null){
                // The dialog opens only when there are extras. getNearRoute closes it on a
                // response or a failure, and the "near" branch closes it when no location fix
                // exists.
                if (!isFinishing()) {
                    progressDialog.setMessage("Drawing Route, please wait!");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                // In "near" mode the destination comes from extras and the origin from the last
                // known location. Without location permission or a fix, no route is requested and the
                // dialog closes. Otherwise both points come from the stored extras.
                if(checkActivty.equals("near")){
                    // These values are read again from the same extras that onCreate already
                    // stored.
                    nearlong = bundleExtras.getDouble("destLongitude");
                    nearlat = bundleExtras.getDouble("destLatitude");
                    ed_des.setText(destPlcename);
                    trackDesName = destPlcename;
                    // The origin needs both granted permission and a fix. On a first launch with
                    // no permission, locationComponent is still null here.
                    if (locationComponent != null && locationComponent.getLastKnownLocation()!= null){
                        originPoint = Point.fromLngLat(locationComponent.getLastKnownLocation().getLongitude(), locationComponent.getLastKnownLocation().getLatitude());
                        destinationPoint = Point.fromLngLat(nearlong, nearlat);
                        startLat = String.valueOf(locationComponent.getLastKnownLocation().getLatitude());
                        startLng = String.valueOf(locationComponent.getLastKnownLocation().getLongitude());

                        destLat = String.valueOf(nearlat);
                        destLng = String.valueOf(nearlong);
                        getNearRoute(originPoint, destinationPoint);
                    } else {
                        dismissProgressDialog();
                    }
                }else {
                    // Any mode other than "near" is treated as a stored route, with both endpoints
                    // taken from extras.
                    culat = bundleExtras.getDouble("culat");
                    culng = bundleExtras.getDouble("culng");
                    deslat = bundleExtras.getDouble("deslat");
                    deslng = bundleExtras.getDouble("deslng");
                    destPlcename = bundleExtras.getString("desName");
                    srcNAme = bundleExtras.getString("srcName");
                    ed_des.setText(destPlcename);
                    source_tv.setText(srcNAme);
                    // Point.fromLngLat takes longitude first, unlike the LatLng constructor.
                    originPoint = Point.fromLngLat(culng, culat);
                    destinationPoint = Point.fromLngLat(deslng, deslat);
                    SavedrawRouteOnMap(originPoint, destinationPoint);
                }
            }
        });
    }

    /**
     * Requests a driving route. An absent body or an empty route list leaves currentRoute and the
     * drawn line unchanged.
     */
    private void getRouteCar(Point origin, Point destination) {
        NavigationRoute.builder(getApplicationContext()).accessToken(Mapbox.getAccessToken())
                .baseUrl(getString(R.string.mapbox_base_url))
                .origin(origin)
                .profile(DirectionsCriteria.PROFILE_DRIVING)
                .destination(destination)
                .build().getRoute(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                if(response.body() != null){
                    if(response.body().routes().size() < 1){
                        return;
                    }
                    // Only the first route returned is kept and drawn.
                    currentRoute = response.body().routes().get(0);

                    // Draw the route on the map

                    if(navigationMapRoute != null){
                        navigationMapRoute.removeRoute();
                    }else{
                        // The layer is built once, bound to this map view and map with the
                        // NavigationMapRoute style, and reused on later responses.
                        navigationMapRoute = new NavigationMapRoute(null, routeMapView, routeMapBox, R.style.NavigationMapRoute);
                    }
                    navigationMapRoute.addRoute(currentRoute);

                }
            }

            // A failure drops the previous route, so start asks for a destination again.
            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                currentRoute = null;

            }
        });
    }

    /**
     * Like getRouteCar, but with no profile set. It closes the progress dialog on every outcome
     * and does not clear currentRoute on failure.
     */
    private void getNearRoute(Point origin, Point destination) {
        NavigationRoute.builder(this).accessToken(Mapbox.getAccessToken())
                .baseUrl(getString(R.string.mapbox_base_url))
                .origin(origin)
                .destination(destination)
                .build().getRoute(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                // The "Drawing Route" dialog closes on every answer.
                dismissProgressDialog();
                if(response.body() == null){
                    return;
                }
                else if(response.body().routes().size() < 1){
                    return;
                }
                List<DirectionsRoute> routes=response.body().routes();
                // Each pass overwrites currentRoute, so it ends on the last route in the list. For
                // three routes that is index 2.
                for (int i=0;i<routes.size();i++){
                    currentRoute = response.body().routes().get(i);
                }


                // Draw the route on the map

                if(navigationMapRoute != null){
                    navigationMapRoute.removeRoute();
                }else{
                    // On the first response the layer is created inside a style callback, and the
                    // route is added there once the style is available.
                    routeMapBox.getStyle(style -> {
                        navigationMapRoute = new NavigationMapRoute(null, routeMapView, routeMapBox, R.style.NavigationMapRoute);
                        navigationMapRoute.addRoute(currentRoute);
                    });
                    if (!isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                // A failure only closes the dialog, so any earlier route stays usable for
                // navigation.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Without permission, this requests it. onPermissionResult then calls this method again with
     * the loaded style, and the granted branch runs.
     */
    private void enableLocationComponent(@NonNull Style style) {
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            locationComponent = routeMapBox.getLocationComponent();

            // Activate the LocationComponent with options
            LocationComponentActivationOptions locationComponentActivationOptions =
                    LocationComponentActivationOptions.builder(this, style)
                            .build();
            // The component must be activated with the style before it can be enabled or given
            // camera and render modes.
            locationComponent.activateLocationComponent(locationComponentActivationOptions);

            // Check for location permissions and enable the LocationComponent
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Shows the device location on the map, with the camera following position and
                // compass bearing.
                locationComponent.setLocationComponentEnabled(true);

                // Set the component's camera mode
                locationComponent.setCameraMode(CameraMode.TRACKING_COMPASS);
                locationComponent.setRenderMode(RenderMode.COMPASS);

                // The current-location button gets its listener only here, so it does nothing
                // until location is enabled. A tap re-centres at zoom 16 when a fix exists.
                cuLoc.setOnClickListener(view -> {
                    if (locationComponent.getLastKnownLocation()!= null){
                        locationComponent.setCameraMode(CameraMode.TRACKING);
                        locationComponent.zoomWhileTracking(16);
                    }
                });


                // Right after activation there may be no fix yet. Then the origin and source text
                // stay unset until a later search reads the location again.
                if (locationComponent.getLastKnownLocation()!= null){
                    originPoint = Point.fromLngLat(locationComponent.getLastKnownLocation().getLongitude(), locationComponent.getLastKnownLocation().getLatitude());
                    getCurrentAddress(locationComponent.getLastKnownLocation().getLatitude(), locationComponent.getLastKnownLocation().getLongitude());
                }
            } else {
                return;
            }
        } else {
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }

    @Override
    public void onCameraTrackingDismissed() {


    }

    @Override
    public void onCameraTrackingChanged(int currentMode) {
    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result to PermissionsManager, which reports back through
        // onPermissionResult.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionResult(boolean granted) {
        // On denial, locationComponent stays null, so later searches end with the "enter" toast.
        if (granted) {
            // Permission sensitive logic called here, such as activating the Maps SDK's LocationComponent to show the device's location
            routeMapBox.getStyle(this::enableLocationComponent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // MapView needs each activity lifecycle callback forwarded in the same order to manage its
        // rendering and resources.
        routeMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        routeMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        routeMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        routeMapView.onStop();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        routeMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog still showing before the map view is torn down.
        dismissProgressDialog();
        routeMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        routeMapView.onLowMemory();
    }
}
