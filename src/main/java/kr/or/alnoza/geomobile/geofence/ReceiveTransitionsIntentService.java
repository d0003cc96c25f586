/*
 * Turns a geofence event delivered through the PendingIntent into a local broadcast. On a
 * successful entry it splits each triggering fence's request id into sequence and type, sorts the
 * sequences into push and arrival lists, and broadcasts both for GeofenceActivity's receiver. Runs
 * on the IntentService worker thread, one intent at a time.
 */
package kr.or.alnoza.geomobile.geofence;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

public class ReceiveTransitionsIntentService extends IntentService {

	public ReceiveTransitionsIntentService() {
		super("ReceiveTransitionsIntentService");
        Log.i("Geofence Detection","ReceiveTransitionsIntentService");
	}

    @Override
	protected void onHandleIntent(Intent intent) {
        Log.i("Geofence Detection","ReceiveTransitionsIntentService - onHandleIntent");
		// First check for errors
		GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // The error code and status string are read and logged for every event, failures included,
        // before the check below.
        int errorCode = geofencingEvent.getErrorCode();

		String statusCodeString = GeofenceStatusCodes.getStatusCodeString(errorCode);

        Log.i("Geofence Detection","ReceiveTransitionsIntentService - onHandleIntent: " + statusCodeString);

		// Only these two codes proceed, and only for an entry. Any other error is logged above and
		// dropped, and so is leaving a fence.
		if (((errorCode == GeofenceStatusCodes.SUCCESS) || (errorCode == GeofenceStatusCodes.SUCCESS_CACHE)) && geofencingEvent.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER) {

            //List of geofences that were triggered
            List<Geofence> triggerList = geofencingEvent.getTriggeringGeofences();
            if (triggerList != null) {
                ArrayList<String> pushList = new ArrayList<>();
                ArrayList<String> arrivalList = new ArrayList<>();
                // Request id "12,arrival" splits into ["12","arrival"] and puts "12" in
                // arrivalList; "12,before", or any other second part, puts "12" in pushList.
                for(Geofence geofence : triggerList) {
                    // Request ids have the form "<seq>,arrival" or "<seq>,before"
                    String[] id_withType = geofence.getRequestId().split(",");
                    if (id_withType[1].equals("arrival")) {
                        arrivalList.add(id_withType[0]);
                    } else {
                        pushList.add(id_withType[0]);
                    }
                }

                // The action and extra names must match GeofenceActivity's receiver and filter, or
                // the lists never reach enterGeofence.
                Intent local = new Intent("kr.or.alnoza.geomobile.ACTION_LOCAL_PUSH");
                local.putStringArrayListExtra("local_push", pushList);
                local.putStringArrayListExtra("local_arrival", arrivalList);
                LocalBroadcastManager.getInstance(this).sendBroadcast(local);
            }
		}
	}
}
