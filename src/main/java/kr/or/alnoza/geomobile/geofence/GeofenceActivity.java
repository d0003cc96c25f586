/*
 * Collects circular geofences in a list, registers them with the Play services geofencing client
 * once the Google API client connects, and passes the ids of entered fences back to subclasses
 * through enterGeofence. A subclass fills the list with the createGeofence overloads after
 * onCreate, then calls connect, which starts the client and listens for the local broadcast that
 * ReceiveTransitionsIntentService sends. onConnected then submits the list. disconnect stops
 * listening, removes the fences tied to the shared PendingIntent and disconnects the client.
 */
package kr.or.alnoza.geomobile.geofence;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.ui.activity.BaseActivity;

import org.apache.commons.lang3.math.NumberUtils;

public abstract class GeofenceActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient mGoogleApiClient;
    private GeofencingRequest.Builder geofencingRequestBuilder;
    /**
     * Fences pile up here across createGeofence calls and are never cleared, so each call adds to
     * what onConnected submits.
     */
    private List<Geofence> geofenceList;
    private PendingIntent mGeofenceRequestIntent;
    private GeofencingClient geofencingClient;
    /**
     * Fixed 30-meter radius for "arrival" fences; GEOFENCE_RADIUS_METER starts at 100 and is
     * overwritten from the distance setting.
     */
    private int GEOFENCE_RADIUS_METER_ARRIVAL = 30;
    private int GEOFENCE_RADIUS_METER = 100;

    /**
     * Unpacks the two id lists that ReceiveTransitionsIntentService puts in the broadcast, under
     * the same action and extra keys, and hands them to the subclass.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("kr.or.alnoza.geomobile.ACTION_LOCAL_PUSH".equals(intent.getAction())) {
                ArrayList<String> pushList = intent.getStringArrayListExtra("local_push");
                ArrayList<String> arrivalList = intent.getStringArrayListExtra("local_arrival");
                enterGeofence(pushList, arrivalList);
            }
        }
    };

    /**
     * Receives the sequence ids of the "before" fences and the "arrival" fences just entered;
     * either list may be empty.
     */
    public abstract void enterGeofence(final ArrayList<String> poiPushSeqList, final ArrayList<String> arrivalPoiPushSeqList);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The client is only built here; connecting waits for connect(), and onConnected runs once
        // that succeeds.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        geofencingRequestBuilder = new GeofencingRequest.Builder();
        geofenceList = new ArrayList<>();
        geofencingClient = LocationServices.getGeofencingClient(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // One cached PendingIntent lets disconnect later remove the fences added here.
        mGeofenceRequestIntent = getTransitionPendingIntent();

        geofencingRequestBuilder.addGeofences(geofenceList);

        // addGeofences throws SecurityException when location permission is missing; it is caught
        // and printed, and no fences are added.
        try {
            SharedPreferences preferences = getSharedPreferences("GEO_PREFS", Context.MODE_PRIVATE);
            String geofencesAdded = preferences.getString("Geofences added", null);
            // Fences are submitted only while the "Geofences added" preference holds no value;
            // this class never writes that key.
            if(geofencesAdded == null){
                geofencingClient.addGeofences(getGeofencingRequest(),
                        mGeofenceRequestIntent).addOnSuccessListener(this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Geofences added
                    }
                }).addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Failed to add geofences
                    }
                });
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built fresh from the whole list each time; INITIAL_TRIGGER_ENTER makes the service report an
     * entry at once for any fence the device is already inside.
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofenceList);

        return builder.build();
    }

    @Override
    public void onConnectionFailed(ConnectionResult ConnectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Adds one fence for the POI. arrival == 1 gives a 30-meter fence with id "<epiSeq>,arrival";
     * any other value gives a fence of the setting's radius with id "<epiSeq>,before". epiPoiX is
     * passed as latitude and epiPoiY as longitude, each parsed with 0 when unparsable.
     */
    public void createGeofence(EtcPOI epi, int arrival) {

        // A setting that matches none of the three cases leaves the radius at its last value: 100
        // before any call, or 150 if an earlier call saw distance_150.
        switch (SettingPref.distance(getApplicationContext())) {
            case R.id.distance_100:
                GEOFENCE_RADIUS_METER = 100;
                break;

            case R.id.distance_150:
                GEOFENCE_RADIUS_METER = 150;
                break;

            case R.id.distance_50:
                GEOFENCE_RADIUS_METER = 50;
                break;
        }


        // ReceiveTransitionsIntentService splits ids on the comma and sorts them by the suffix, so
        // the suffix decides which list the event lands in.
        if (arrival == 1) {
            geofenceList.add(new Geofence.Builder()
                    .setRequestId(epi.epiSeq + ",arrival")
                    .setCircularRegion(NumberUtils.toDouble(epi.epiPoiX, 0), NumberUtils.toDouble(epi.epiPoiY, 0), GEOFENCE_RADIUS_METER_ARRIVAL)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build());
        } else {
            geofenceList.add(new Geofence.Builder()
                    .setRequestId(epi.epiSeq + ",before")
                    .setCircularRegion(NumberUtils.toDouble(epi.epiPoiX, 0), NumberUtils.toDouble(epi.epiPoiY, 0), GEOFENCE_RADIUS_METER)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build());
        }
    }

    /**
     * Adds one fence at the given coordinates, with the setting's radius and the caller's id
     * unchanged.
     */
    public void createGeofence(final double lat, final double lng, final String id) {

        switch (SettingPref.distance(getApplicationContext())) {
            case R.id.distance_100:
                GEOFENCE_RADIUS_METER = 100;
                break;

            case R.id.distance_150:
                GEOFENCE_RADIUS_METER = 150;
                break;

            case R.id.distance_50:
                GEOFENCE_RADIUS_METER = 50;
                break;
        }

        // The service splits this id on commas and reads the second part as the type, so the id is
        // expected in "<seq>,<type>" form.
        geofenceList.add(new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(lat, lng, GEOFENCE_RADIUS_METER)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build());
    }

    /**
     * Adds an arrival fence for each POI in the map. The id comes from the POI's epiSeq rather
     * than the map key, and the radius is always the fixed 30 meters, with no read of the distance
     * setting.
     */
    public void createGeofence(final HashMap<String, EtcPOI> discloseList) {
        Set<String> keys = discloseList.keySet();
        for (String key : keys) {
            EtcPOI epi = discloseList.get(key);

            geofenceList.add(new Geofence.Builder()
                    .setRequestId(epi.epiSeq + ",arrival")
                    .setCircularRegion(NumberUtils.toDouble(epi.epiPoiX, 0), NumberUtils.toDouble(epi.epiPoiY, 0), GEOFENCE_RADIUS_METER_ARRIVAL)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build());
        }
    }

    public void connect() {
        // Starts the asynchronous connection that leads to onConnected submitting the collected
        // fences.
        mGoogleApiClient.connect();
        // Unregistering first keeps a single registration across repeated connect calls, so each
        // broadcast reaches enterGeofence once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("kr.or.alnoza.geomobile.ACTION_LOCAL_PUSH"));
    }

    public void disconnect() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        try {
            // Removal goes by PendingIntent, so it clears the fences added with an equal intent,
            // since getTransitionPendingIntent rebuilds a matching one when none is cached.
            geofencingClient.removeGeofences(getTransitionPendingIntent()).addOnSuccessListener(this, new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Geofences removed
                }
            }).addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Failed to remove geofences
                }
            });
        } catch(SecurityException e) {
            e.printStackTrace();
        }

        mGoogleApiClient.disconnect();
    }

    /**
     * Created once and cached. Request code 0 and the same service intent make each call produce a
     * matching PendingIntent, and FLAG_UPDATE_CURRENT updates the existing one rather than adding
     * another.
     */
    private PendingIntent getTransitionPendingIntent() {
        if (mGeofenceRequestIntent != null) {
            return mGeofenceRequestIntent;
        }

        Intent intent = new Intent(this, ReceiveTransitionsIntentService.class);

        mGeofenceRequestIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return mGeofenceRequestIntent;
    }
}
