/*
 * Shows a map centred on the device position or a long-pressed point, loads nearby Wi-Fi entries
 * from a server into a left drawer list and red map markers, and opens a detail panel with info,
 * share and route actions for a picked entry. The static lat, lon and address hold the current
 * position; location updates and long presses write them, and the server query, geocoding,
 * markers, dialogs and routes read them. The drawer adapter and the red markers are tied by index,
 * because each marker's snippet is its entry's position in the adapter, so vInitData rebuilds both
 * together. onCreate must set mActivity and build the views before location and listeners are set
 * up. Each connectivity broadcast ends in vInitData, either directly or after the Wi-Fi check.
 */
package com.ralnetec.wififree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ralnetec.wififree.adapters.WifiAdapter;
import com.ralnetec.wififree.adapters.WifiItem;
import com.ralnetec.wififree.dialogs.DialogWifiInfo;
import com.ralnetec.wififree.dialogs.DialogWifiShare;
import com.ralnetec.wififree.dialogs.DialogWifiUpdate;
import com.ralnetec.wififree.servers.KEY;
import com.ralnetec.wififree.servers.connects.DirectionsJSONParser;
import com.ralnetec.wififree.servers.connects.ServerConnector;
import com.ralnetec.wififree.utils.Constants;
import com.ralnetec.wififree.utils.PhotoDownloader;
import com.ralnetec.wififree.utils.Utils;
import com.torbetia.TorbeTia;
import com.torbetia.adapters.OptionAdapter;
import com.torbetia.adapters.OptionItem;
import com.torbetia.controllers.AnimationController;
import com.torbetia.controllers.DialogController;
import com.torbetia.controllers.IntentController;
import com.torbetia.controllers.ToastController;
import com.torbetia.settings.AppSettings;
import com.torbetia.utils.DialogUtils;
import com.torbetia.utils.LocationUtils;
import com.torbetia.utils.NetworkUtils;
import com.torbetia.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MainActivity extends FragmentActivity implements LocationListener, OnClickListener {
    /**
     * Zero in both lat and lon is read as "no fix yet" by onLocationChanged. Worker threads in
     * vInitData and vInitLocationInfo read these values without locking.
     */
    public static double lat = 0;
    public static double lon = 0;

    /**
     * Read once in onCreate and used for the zoom level of camera moves; the camera move after a
     * list load reads Utils.getRadius again instead of this field.
     */
    private int radius;
    /**
     * Starts empty and is only set by the geocoding thread in vInitLocationInfo. It becomes the
     * own-position marker snippet and the text of the position info and share actions.
     */
    public static String address = "";

    private Button btWifiHeader;
    private ImageView ivWifiHeader;
    private TextView tvWifiHeaderInfo;
    private TextView tvWifiHeaderSSID;
    private TextView tvMyLocation;
    private DrawerLayout drawerLayout;
    private ListView lvLeft;
    private RelativeLayout rlReload;
    private TextView tvEmptyListRight;

    /**
     * Static so the header button listeners can show the update and share dialogs through it.
     */
    private static FragmentManager mFragmentManager;

    private GoogleMap map;

    private RelativeLayout rlLocation;
    private ImageView iv;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvDistance;
    private ImageButton ibDirection;

    private WifiAdapter wifiAdapter;

    /**
     * Set in onCreate and used as the Context by worker threads, listeners and the Utils helpers.
     */
    private static Activity mActivity;

    /**
     * Cleared by a long press so later location fixes no longer move the chosen point. Only
     * vInitLocation, which runs from onCreate, sets it back to true.
     */
    private boolean isAutoUpdateLocation = true;

    private AdView adView;

    private TorbeTia mTorbeTia;

    /**
     * The current route line. The next route result removes it before drawing, so at most one
     * route drawn here stays on the map.
     */
    private Polyline polyline;
    /**
     * The destination set by vDrawPath and read when the parsed route arrives, to centre and zoom
     * the camera.
     */
    private LatLng latLngTo;
    /**
     * Only the red Wi-Fi markers are kept here, so vInitData can remove them without touching
     * other map objects. Own-position markers are not tracked.
     */
    private ArrayList<Marker> wifiMarkers = new ArrayList<Marker>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because vInitUI inflates through mActivity and Utils.getRadius needs it
        // as the Context.
        mActivity = this;
        radius = Utils.getRadius(mActivity);
        mFragmentManager = getSupportFragmentManager();
        // vInitUI must run before vInitLocation, which can call onLocationChanged at once and so
        // touch map and tvMyLocation. vInitListener needs the map and lvLeft that vInitUI fetched.
        vInitUI();
        vInitLocation();
        vInitListener();
        vInitSettings();
        // Both branches of the receiver end in vInitData, so the first list load comes from here
        // and not from onCreate. onDestroy unregisters it.
        registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Created after vInitSettings. The settings list only uses it inside click handlers, which
        // run later.
        mTorbeTia = new TorbeTia(mActivity, getSupportFragmentManager());
    }

    @SuppressWarnings("deprecation")
    private void vInitUI() {
        setContentView(R.layout.activity_main);
        tvMyLocation = (TextView) findViewById(R.id.tvMyLocation);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        lvLeft = (ListView) findViewById(R.id.lvLeft);
        tvEmptyListRight = (TextView) findViewById(R.id.tvEmptyListRight);
        rlReload = (RelativeLayout) findViewById(R.id.rlReLoad);
        View headerListRight = mActivity.getLayoutInflater().inflate(R.layout.ui_header_list_right, null);
        // The header takes list position 0, so drawer clicks subtract 1 to get the adapter index.
        // It is not selectable, so a tap on it is no item click. On older platforms the header
        // must be added before setAdapter, which happens later in vInitData.
        lvLeft.addHeaderView(headerListRight, null, false);
        lvLeft.setEmptyView(tvEmptyListRight);

        // The map comes from the fragment declared in the layout, and the rest of the class uses
        // this single instance.
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        try {
            // The built-in location dot is turned off because the own position is drawn as a
            // custom marker by vAddMarkerMyLocation. The call can throw SecurityException when
            // location permission is missing, so it is wrapped in a try block.
            map.setMyLocationEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies the map style saved in preferences, the same call the settings drawer uses after
        // a change.
        Utils.vSetMapStyle(mActivity, map);

        rlLocation = (RelativeLayout) findViewById(R.id.rlLocation);
        iv = (ImageView) findViewById(R.id.iv);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        ibDirection = (ImageButton) findViewById(R.id.ibDirection);

        ivWifiHeader = (ImageView) findViewById(R.id.ivWifiHeader);
        tvWifiHeaderSSID = (TextView) findViewById(R.id.tvWifiHeaderSSID);
        tvWifiHeaderInfo = (TextView) findViewById(R.id.tvWifiHeaderInfo);
        btWifiHeader = (Button) findViewById(R.id.btWifiHeader);

        // These views all route to onClick below, which switches on the view id.
        tvMyLocation.setOnClickListener(this);
        findViewById(R.id.ibResults).setOnClickListener(this);
        findViewById(R.id.ibClose).setOnClickListener(this);
        findViewById(R.id.ibChangePosition).setOnClickListener(this);
        findViewById(R.id.ibSettings).setOnClickListener(this);
        findViewById(R.id.ivMyLocation).setOnClickListener(this);
        findViewById(R.id.btReload).setOnClickListener(this);
    }

    /**
     * Asks LocationManager for the best enabled provider under empty Criteria and subscribes to
     * it. It then seeds the position from that provider's last known fix, if there is one.
     */
    private void vInitLocation() {
        isAutoUpdateLocation = true;
        if (LocationUtils.isEnableLocationService(mActivity)) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            String provider = locationManager.getBestProvider(criteria, true);

            // Updates arrive at most every 600000 ms (10 minutes) and only after 100 m of
            // movement. onDestroy removes this subscription.
            locationManager.requestLocationUpdates(provider, 600000, 100, this);

            Location location = locationManager.getLastKnownLocation(provider);

            if (location != null) {
                // Goes through the normal update path. At onCreate time wifiAdapter is still null,
                // so this fix never triggers a list reload; the connectivity receiver loads the
                // list instead.
                onLocationChanged(location);
            } else {
                tvMyLocation.setText(getString(R.string.textviewCannotDetectPosition));
            }
        } else {
            tvMyLocation.setText(getString(R.string.textviewCannotDetectPosition));
        }
    }

    private void vInitListener() {
        lvLeft.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closing the drawer first lets the user see the camera move to the tapped entry.
                drawerLayout.closeDrawers();
                // The list has a header view at position 0
                final WifiItem item = wifiAdapter.getItem(position - 1);
                // The coordinates are stored as strings. A value that is not a number makes
                // Double.parseDouble throw NumberFormatException, and nothing here catches it.
                map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(item.wifiLatitude),
                        Double.parseDouble(item.wifiLongitude))));
                vInitWifiItemInfo(item);
                // The panel fades in only when it was hidden, so tapping another entry while it
                // shows just refreshes its contents.
                if (rlLocation.getVisibility() == View.GONE) {
                    rlLocation.setVisibility(View.VISIBLE);
                    rlLocation.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
                }
            }
        });

        map.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker mk) {
                // The camera is moved here by hand because the listener returns true below, which
                // consumes the event and suppresses the map's default marker handling.
                map.animateCamera(CameraUpdateFactory.newLatLng(mk.getPosition()));
                // Wi-Fi markers carry their adapter index as the snippet (see vAddMarker in
                // vInitData), while the own-position marker carries the address, so a non-integer
                // snippet means the own-position marker. Unlike the drawer list, no header offset
                // is subtracted here.
                if (TextUtils.isInt(mk.getSnippet())) {
                    final WifiItem item = wifiAdapter.getItem(Integer.parseInt(mk.getSnippet()));
                    vInitWifiItemInfo(item);
                } else {
                    // The info and share buttons are shared with the Wi-Fi branch, which binds
                    // them to one entry. They are rebound here so they describe the own position
                    // instead.
                    PhotoDownloader.vLoadPhoto(mActivity, R.drawable.ic_my_location, iv);
                    tvName.setText(getString(R.string.textviewMyPosition));
                    tvAddress.setText(address);
                    tvDistance.setVisibility(View.GONE);
                    findViewById(R.id.ibInfo).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationController.vAnimationClick(v);
                            DialogController.vDialogConfirm(mActivity,
                                    getString(R.string.textviewMyPosition),
                                    getString(R.string.textviewAddress) + ": " + address + "\n" +
                                            getString(R.string.textviewLatitude)
                                            + ": " + lat + "\n" +
                                            getString(R.string.textviewLongitude)
                                            + ": " + lon, true);
                        }
                    });
                    findViewById(R.id.ibShare).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationController.vAnimationClick(v);
                            // Builds a maps query from the coordinates; for example, lat 10.5 and
                            // lon 106.7 give "q=10.5,+106.7".
                            String mapURL = "http://maps.google.com/maps?q=" + lat + ",+" + lon;
                            IntentController.vShareText(mActivity, getString(R.string.appName),
                                    address + " - " + mapURL);
                        }
                    });
                    // Clears the direction listener, so the route button does nothing while the
                    // own position is shown.
                    findViewById(R.id.ibDirection).setOnClickListener(null);
                }
                if (rlLocation.getVisibility() == View.GONE) {
                    rlLocation.setVisibility(View.VISIBLE);
                    rlLocation.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
                }
                return true;
            }
        });

        map.setOnMapLongClickListener(new OnMapLongClickListener() {
            @Override
            public void onMapLongClick(final LatLng point) {
                // The pressed point replaces the current position for the geocoding, the marker
                // and the next server query.
                lat = point.latitude;
                lon = point.longitude;
                isAutoUpdateLocation = false;
                // Clearing the map drops all markers and any drawn route before the reload.
                map.clear();
                // Passes true, so the Wi-Fi list is reloaded around the new point once its address
                // is known.
                vInitLocationInfo(true);
            }
        });
    }

    /**
     * Binds the detail panel to one entry. The info, share and direction listeners are replaced on
     * every call, so the buttons always act on the entry shown last.
     */
    private void vInitWifiItemInfo(final WifiItem item) {
        PhotoDownloader.vLoadPhoto(mActivity, Utils.getWifiTypeIcon(item.wifiType), iv);
        tvName.setText(item.wifiSSID);
        tvAddress.setText(item.wifiAddress);
        tvDistance.setText(item.wifiDistance);
        tvDistance.setVisibility(View.VISIBLE);
        findViewById(R.id.ibInfo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationController.vAnimationClick(v);
                // The dialog is shown only when DialogUtils allows it for this tag, so repeated
                // taps do not stack copies.
                if (DialogUtils.isEnableShowDialogFragment(getSupportFragmentManager(),
                        DialogWifiInfo.class.getSimpleName())) {
                    // The selected entry is handed over through WifiAdapter's static fields. They
                    // must be set before show is called.
                    WifiAdapter.selectedWifiId = item.wifiId;
                    WifiAdapter.selectedWifiSSID = item.wifiSSID;
                    WifiAdapter.selectedWifiPassword = item.wifiPassword;
                    WifiAdapter.selectedWifiType = item.wifiType;
                    WifiAdapter.selectedWifiAddress = item.wifiAddress;
                    WifiAdapter.selectedWifiUserCreate = item.wifiUserCreate;
                    WifiAdapter.selectedWifiUserUpdate = item.wifiUserUpdate;
                    WifiAdapter.selectedWifiTimeCreate = item.wifiTimeCreate;
                    WifiAdapter.selectedWifiTimeUpdate = item.wifiTimeUpdate;
                    new DialogWifiInfo().show(getSupportFragmentManager(), DialogWifiInfo.class.getSimpleName());
                }
            }
        });
        findViewById(R.id.ibShare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationController.vAnimationClick(v);
                // A password that TextUtils.isStringNull flags is replaced by the "no password"
                // text in the shared message.
                String s = TextUtils.isStringNull(item.wifiPassword) ? getString(R.string.textviewWifiNoPassword)
                        : item.wifiPassword;
                IntentController.vShareText(mActivity, getString(R.string.appName),
                        getString(R.string.textviewWifiSSID) + " "
                                + item.wifiSSID + ", "
                                + getString(R.string.textviewWifiPassword)
                                + " " + s + ", "
                                + getString(R.string.textviewWifiAddress)
                                + " " + item.wifiAddress
                );
            }
        });

        ibDirection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationController.vAnimationClick(v);
                // Starts a route from the current lat and lon to this entry; the result arrives
                // later through the two route tasks.
                vDrawPath(new LatLng(Double.parseDouble(item.wifiLatitude), Double.parseDouble(item.wifiLongitude)));
            }
        });
    }

    /**
     * The camera moves at once, while the address lookup runs on a background thread. Location
     * updates pass false, except the first fix after a list loaded at 0,0, so otherwise only a
     * long press reloads the Wi-Fi list from here.
     */
    private void vInitLocationInfo(final boolean isReloadWifiFree) {
        // The zoom level comes from the search radius read in onCreate.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), Utils.getMapZoomLevel(radius)));
        tvMyLocation.setText(mActivity.getString(R.string.textviewLoading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Geocoding runs off the UI thread. The static address is written here before the
                // UI runnable reads it.
                address = Utils.getAddress(mActivity, lat, lon);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvMyLocation.setText(address);
                        // Adds a new own-position marker each time; only map.clear on a long press
                        // removes the older ones.
                        vAddMarkerMyLocation();
                        if (isReloadWifiFree) {
                            vInitData();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * These parameters shadow the static lat and lon. The snippet is the entry's adapter index, as
     * text, which the marker click listener parses back.
     */
    private void vAddMarker(double lat, double lon, String title, String snippet) {
        wifiMarkers.add(map.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .title(title)
                .snippet(snippet)));
    }

    /**
     * The address snippet is normally not an integer, which is how the marker click listener tells
     * this marker from the Wi-Fi ones.
     */
    private void vAddMarkerMyLocation() {
        map.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location))
                .title(mActivity.getString(R.string.textviewMyPosition))
                .snippet(address));
    }

    private void vInitData() {
        // Each call builds a fresh adapter, so the list is replaced, not appended to. The Wi-Fi
        // markers go with the old adapter, as their snippets are indexes into it.
        final WifiAdapter adapter = wifiAdapter = new WifiAdapter(mActivity, getSupportFragmentManager());
        // A new adapter is set before the query starts, so the list shows only its empty view
        // until results arrive.
        lvLeft.setAdapter(wifiAdapter);
        for (Marker marker : wifiMarkers) {
            marker.remove();
        }
        wifiMarkers.clear();

        // Resets the UI to the loading state: loading text in the empty view, reload button and
        // detail panel hidden, spinner on the header icon.
        tvEmptyListRight.setText(getString(R.string.textviewLoading));
        rlReload.setVisibility(View.GONE);
        rlLocation.setVisibility(View.GONE);
        ivWifiHeader.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.rotate_spinner_smooth));

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the position as of this moment, so a later change of lat and lon does not
                // affect a query already under way.
                final JSONObject jsonObject = ServerConnector.selectWifis(Double.toString(lat), Double.toString(lon),
                        1);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer load has replaced the adapter, so this answer is stale.
                        if (adapter != wifiAdapter) {
                            return;
                        }
                        // Stops the spinner animation by starting the "none" animation in its
                        // place.
                        ivWifiHeader.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.none));
                        if (jsonObject != null) {
                            try {
                                // A result of "1" means entries were found; any other value shows
                                // the no-result text.
                                if (jsonObject.getString(KEY.result).equals("1")) {
                                    final JSONArray jsonArray = jsonObject.getJSONArray(KEY.wifis);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        final JSONObject json = jsonArray.getJSONObject(i);
                                        
                                        String wifiId = json.getString(KEY.wifiId);
                                        String wifiSSID = json.getString(KEY.wifiSSID);
                                        String wifiPassword = json.getString(KEY.wifiPassword);
                                        String wifiType = json.getString(KEY.wifiType);
                                        String wifiLatitude = json.getString(KEY.wifiLatitude);
                                        String wifiLongitude = json.getString(KEY.wifiLongitude);
                                        String wifiAddress = json.getString(KEY.wifiAddress);
                                        String wifiUserCreate = json.getString(KEY.wifiUserCreate);
                                        String wifiUserUpdate = json.getString(KEY.wifiUserUpdate);
                                        String wifiTimeCreate = json.getString(KEY.wifiTimeCreate);
                                        String wifiTimeUpdate = json.getString(KEY.wifiTimeUpdate);
                                        String wifiDistance = json.getString(KEY.wifiDistance);
                                        
                                        // wifiAdapter is the same object as adapter here, because
                                        // the staleness check above has passed.
                                        wifiAdapter.add(new WifiItem(
                                                wifiId,
                                                wifiSSID,
                                                wifiPassword,
                                                wifiType,
                                                wifiLatitude,
                                                wifiLongitude,
                                                wifiAddress,
                                                wifiUserCreate,
                                                wifiUserUpdate,
                                                wifiTimeCreate,
                                                wifiTimeUpdate,
                                                wifiDistance));
                                        // Entries are added in array order to a fresh adapter, so
                                        // snippet i matches adapter index i. For example, the
                                        // third entry gets snippet "2" and getItem(2), while in
                                        // the drawer it sits at list position 3 because of the
                                        // header.
                                        vAddMarker(Double.parseDouble(wifiLatitude), Double.parseDouble(wifiLongitude),
                                                wifiSSID, i + "");
                                    }
                                    // Re-centres on the queried position and adds the own marker,
                                    // but only after a successful parse.
                                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon),
                                            Utils.getMapZoomLevel(Utils.getRadius(mActivity))));
                                    vAddMarkerMyLocation();

                                    // The drawer opens in every outcome, so the user sees the
                                    // list, the no-result text or the reload button.
                                    drawerLayout.openDrawer(findViewById(R.id.layoutLeft));
                                } else {
                                    drawerLayout.openDrawer(findViewById(R.id.layoutLeft));
                                    tvEmptyListRight.setText(getString(R.string.textviewNoResultFound));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                drawerLayout.openDrawer(findViewById(R.id.layoutLeft));
                                rlReload.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A null answer is treated as a connection failure: the reload button
                            // and a toast are shown.
                            drawerLayout.openDrawer(findViewById(R.id.layoutLeft));
                            rlReload.setVisibility(View.VISIBLE);
                            ToastController.vToastCannotConnectToServer(mActivity);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Route drawing runs in two chained tasks, download and then parse, both off the UI thread,
     * while the direction button blinks. The blink is stopped when the parsed route is handled.
     */
    private void vDrawPath(LatLng mLatLngTo) {
        ibDirection.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.blink));
        latLngTo = mLatLngTo;
        String url = Utils.getDirectionsUrl(new LatLng(lat, lon), latLngTo);
        DownloadRouteTask downloadTask = new DownloadRouteTask();
        downloadTask.execute(url);
    }

    private class DownloadRouteTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            // Any download failure yields an empty string, which then fails JSON parsing in the
            // next task and gives a null route list.
            String data = "";
            try {
                data = Constants.downloadUrl(url[0]);
            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserRouteTask parserRouteTask = new ParserRouteTask();
            // Starting the parser from onPostExecute keeps the chain in order, because
            // onPostExecute runs on the UI thread after the download ends.
            parserRouteTask.execute(result);
        }
    }

    private class ParserRouteTask extends
            AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            // Stays null on any parse error, and onPostExecute handles null as "no route".
            List<List<HashMap<String, String>>> routes = null;
            try {
                JSONObject jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // The old route is removed even when the new one fails, so a failed request leaves no
            // line on the map.
            if (polyline != null) {
                polyline.remove();
            }
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;

            // Each pass creates new points and lineOptions, so the polyline added below holds the
            // last route in the result.
            for (int i = 0; result != null && i < result.size(); i++) {
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = result.get(i);

                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    // Each point is a map with "lat" and "lng" string values from
                    // DirectionsJSONParser.
                    LatLng position = new LatLng(Double.parseDouble(point
                            .get("lat")), Double.parseDouble(point.get("lng")));
                    points.add(position);
                }
                lineOptions.addAll(points);
                lineOptions.width(10);
                lineOptions.color(Color.RED);
            }
            // lineOptions is still null when no route was parsed. Any exception from addPolyline
            // is caught and reported with a toast, and the code below still runs.
            try {
                polyline = map.addPolyline(lineOptions);
            } catch (Exception e) {
                e.printStackTrace();
                ToastController.vToastShort(mActivity, getString(R.string.toastCannotGetTheDirection));
            }
            ibDirection.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.none));
            // Centres on the midpoint of start and destination; for example, 10,106 to
            // 10.02,106.04 gives 10.01,106.02. The zoom uses the same helper as the radius, fed
            // the distance minus 1000.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    (lat + latLngTo.latitude) / 2, (lon + latLngTo.longitude) / 2), Utils
                    .getMapZoomLevel(Utils.getDistance(new LatLng(lat, lon), latLngTo) - 1000)));
            // Clicking the close button goes through onClick, which plays the click animation and
            // hides the detail panel.
            findViewById(R.id.ibClose).performClick();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes are ignored after a long press, so the chosen point stays until the activity is
        // created again.
        if (isAutoUpdateLocation) {
            // A list loaded before the first fix was queried at 0,0, so that fix reloads it.
            boolean isReloadWifiFree = wifiAdapter != null && lat == 0 && lon == 0;
            lat = location.getLatitude();
            lon = location.getLongitude();
            vInitLocationInfo(isReloadWifiFree);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public static String wifiPasswordUpdate;
    public static String wifiTypeUpdate;
    public static String wifiAddressUpdate;

    /**
     * Sends the BSSID of the connected network to the server. The header button is disabled until
     * the answer arrives, then set to update or share.
     */
    private void vWifiCheck() {
        btWifiHeader.setEnabled(false);
        btWifiHeader.setText(mActivity.getString(R.string.dialogMessageProcessing));
        new Thread(new Runnable() {
            @Override
            public void run() {
                WifiManager wifi = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
                final JSONObject json = ServerConnector.checkWifis(wifi.getConnectionInfo().getBSSID());
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (json != null) {
                            try {
                                if (json.getString(KEY.result).equals("1")) {
                                    // The static fields are filled only on result "1"; on other
                                    // outcomes they keep values from an earlier check.
                                    wifiPasswordUpdate = json.getString(KEY.wifiPassword);
                                    wifiTypeUpdate = json.getString(KEY.wifiType);
                                    wifiAddressUpdate = json.getString(KEY.wifiAddress);
                                    vInitButtonWifiHeader(true);
                                } else {
                                    vInitButtonWifiHeader(false);
                                }
                            } catch (JSONException e) {
                                vInitButtonWifiHeader(false);
                                e.printStackTrace();
                            }
                        } else {
                            vInitButtonWifiHeader(false);
                        }
                        btWifiHeader.setEnabled(true);
                        // The Wi-Fi list is reloaded after every check, whatever the outcome.
                        vInitData();
                    }
                });
            }
        }).start();
    }

    /**
     * Switches the header button between the update dialog for a network the server knows and the
     * share dialog for one it does not.
     */
    private void vInitButtonWifiHeader(boolean isUpdate) {
        if (isUpdate) {
            btWifiHeader.setText(mActivity.getString(R.string.buttonUpdate));
            btWifiHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DialogUtils.isEnableShowDialogFragment(mFragmentManager,
                            DialogWifiUpdate.class.getSimpleName())) {
                        new DialogWifiUpdate().show(mFragmentManager, DialogWifiUpdate.class.getSimpleName());
                    }
                }
            });
        } else {
            btWifiHeader.setText(mActivity.getString(R.string.buttonShare));
            btWifiHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DialogUtils.isEnableShowDialogFragment(mFragmentManager,
                            DialogWifiShare.class.getSimpleName())) {
                        new DialogWifiShare().show(mFragmentManager, DialogWifiShare.class.getSimpleName());
                    }
                }
            });
        }
    }

    /**
     * Reacts to connectivity changes. A Wi-Fi connection shows its SSID and runs the server check;
     * otherwise it offers the system Wi-Fi settings and reloads the list directly.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWifi.isConnected()) {
                WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                // WifiInfo.getSSID returns the name in double quotes for UTF-8 names, so the
                // quotes are stripped; "\"Cafe\"" becomes Cafe.
                tvWifiHeaderSSID.setText(wifi.getConnectionInfo().getSSID().replaceAll("\"", ""));
                tvWifiHeaderInfo.setText(context.getString(R.string.textviewConnected));
                vWifiCheck();
            } else {
                tvWifiHeaderSSID.setText(context.getString(R.string.textviewNotConnectWifi));
                tvWifiHeaderInfo.setText(context.getString(R.string.textviewNotConnectWifiInfo));
                btWifiHeader.setText(android.R.string.ok);
                btWifiHeader.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // Opens the system Wi-Fi settings screen by naming the activity class
                        // directly.
                        intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
                        startActivity(intent);
                    }
                });
                vInitData();
            }
        }
    };

    /**
     * Rebuilds the right drawer options after every change, so each checked state reflects the
     * saved preferences. The positions of these add calls are hard-coded in the click switch
     * below, so reordering them needs the switch updated too.
     */
    private void vInitSettings() {
        OptionAdapter optionAdapter = new OptionAdapter(mActivity);
        optionAdapter.add(new OptionItem(getString(R.string.textviewSettings), true,
                false, false, false, false, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewAppsAndGames), false,
                false,
                true, AppSettings.isEnableTouchButton(mActivity), true, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewEnableFullScreen), false,
                false,
                true, AppSettings.isEnableFullScreen(mActivity), false, true));

        optionAdapter.add(new OptionItem(getString(R.string.textviewMapStyle), true,
                false, false, false, false, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewMapStyleNormal), false,
                false,
                true, Utils.getMapStyle(mActivity) == Utils.mapStyleNormal, true, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewMapStyleTerrain), false,
                false,
                true, Utils.getMapStyle(mActivity) == Utils.mapStyleTerrain, false, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewMapStyleSatellite), false,
                false,
                true, Utils.getMapStyle(mActivity) == Utils.mapStyleSatellite, false, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewMapStyleHybrid), false,
                false,
                true, Utils.getMapStyle(mActivity) == Utils.mapStyleHybrid, false, true));

        optionAdapter.add(new OptionItem(getString(R.string.textviewMoreOptions), true,
                false, false, false, false, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewGreatApp), false,
                false, false, false, true, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewShareApp), false,
                false, false, false, false, false));
        optionAdapter.add(new OptionItem(getString(R.string.textviewFeedback), false,
                false, false, false, false, true));

        ListView lvRight = (ListView) findViewById(R.id.lvRight);
        lvRight.setAdapter(optionAdapter);
        lvRight.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 3 and 8 are the section rows added with true as the second
                // argument, so tapping them leaves the drawer open.
                if (position != 0 && position != 3 && position != 8) {
                    drawerLayout.closeDrawers();
                }
                switch (position) {
                    case 1:
                        AppSettings.vSaveEnableTouchButton(mActivity, !AppSettings.isEnableTouchButton(mActivity));
                        mTorbeTia.vRefresh();
                        // Rebuilds the list so the toggled option shows its new saved state.
                        vInitSettings();
                        break;

                    case 2:
                        mTorbeTia.vConfirmFullScreen();
                        break;

                    case 4:
                        Utils.vSaveMapStyle(mActivity, Utils.mapStyleNormal);
                        // The style is saved first and then applied from the saved value, and the
                        // rebuilt list marks the new choice.
                        Utils.vSetMapStyle(mActivity, map);
                        vInitSettings();
                        break;

                    case 5:
                        Utils.vSaveMapStyle(mActivity, Utils.mapStyleTerrain);
                        Utils.vSetMapStyle(mActivity, map);
                        vInitSettings();
                        break;

                    case 6:
                        Utils.vSaveMapStyle(mActivity, Utils.mapStyleSatellite);
                        Utils.vSetMapStyle(mActivity, map);
                        vInitSettings();
                        break;

                    case 7:
                        Utils.vSaveMapStyle(mActivity, Utils.mapStyleHybrid);
                        Utils.vSetMapStyle(mActivity, map);
                        vInitSettings();
                        break;

                    case 9:
                        IntentController.vAdsSoftware(mActivity);
                        break;

                    case 10:
                        IntentController.vShareApp(mActivity);
                        break;

                    case 11:
                        DialogController.vDialogConfirmFeedback(mActivity);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        AnimationController.vAnimationClick(v);
        switch (v.getId()) {
            case R.id.ibResults:
                drawerLayout.openDrawer(findViewById(R.id.layoutLeft));
                break;

            case R.id.ivMyLocation:
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), Utils
                        .getMapZoomLevel(radius)));
                break;

            case R.id.tvMyLocation:
                // Tapping the address text does the same as the my-location button.
                findViewById(R.id.ivMyLocation).performClick();
                break;

            case R.id.ibChangePosition:
                // The dialog only explains how to change the position, which is done by a long
                // press on the map.
                DialogController.vDialogConfirm(mActivity, getString(R.string.textviewChangePosition),
                        getString(R.string.textviewChangePositionInfo), true);
                break;

            case R.id.ibSettings:
                drawerLayout.openDrawer(findViewById(R.id.layoutRight));
                break;

            case R.id.btReload:
                // Checks the connection first, so an offline tap shows a toast instead of starting
                // a query that would fail.
                if (NetworkUtils.isInternetConnected(mActivity)) {
                    vInitData();
                } else {
                    ToastController.vToastCannotConnectToServer(mActivity);
                }
                break;

            case R.id.ibClose:
                // The fade-out starts before the view is set to GONE.
                rlLocation.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out));
                rlLocation.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        mTorbeTia.onResume();
        // Runs on every resume, so each resume sets a new ad listener and sends a new ad request.
        vInitAdmob();
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        mTorbeTia.onPause();
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver registration from onCreate and the location subscription from
        // vInitLocation.
        unregisterReceiver(mBroadcastReceiver);
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void vInitAdmob() {
        adView = (AdView) findViewById(R.id.adView);
        // The ad view is shown only once an ad has loaded, and the TorbeTia full-screen state is
        // refreshed then.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                mTorbeTia.vRefreshScreenFull();
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }
}
