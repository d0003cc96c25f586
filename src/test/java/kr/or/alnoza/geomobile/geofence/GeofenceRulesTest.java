/*
 * Pins the rules that turn geofence request ids into local alerts. The first test listens for the
 * local-push broadcast and checks how ids are split by their suffix. The second calls
 * PopupManager.popupSnackbar directly with hand-made point maps. It checks which ids survive the
 * lookup into the snackbar text and the arrival dialog.
 */
package kr.or.alnoza.geomobile.geofence;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.ui.activity.GuideActivity;
import kr.or.alnoza.geomobile.view.ArrivalDialog;
import kr.or.alnoza.geomobile.view.PopupManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeofenceRulesTest {

    @Test
    public void requestIdsSplitIntoNearAndArrival() {
        // Each broadcast appends two entries, so the list size is twice the number of broadcasts.
        final ArrayList<ArrayList<String>> lists = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lists.add(intent.getStringArrayListExtra("local_push"));
                lists.add(intent.getStringArrayListExtra("local_arrival"));
            }
        }, new IntentFilter("kr.or.alnoza.geomobile.ACTION_LOCAL_PUSH"));

        // Ids ending ',arrival' go to the arrival list, and every other suffix, 'other' included,
        // goes to the near list. Only the seq before the comma is kept.
        GeofenceAlertTest.enter("5,before", "6,arrival", "7,other");
        assertEquals(Arrays.asList("5", "7"), lists.get(0));
        assertEquals(Arrays.asList("6"), lists.get(1));

        // An exit transition sends no broadcast, so the size stays at 2.
        GeofenceAlertTest.transition(Geofence.GEOFENCE_TRANSITION_EXIT, "6,arrival");
        assertEquals(2, lists.size());
    }

    /**
     * Builds a seq-keyed map of points titled 'Point <seq>', the lookup shape popupSnackbar takes;
     * passing no seqs gives an empty map.
     */
    private static HashMap<String, EtcPOI> map(int... seqs) {
        HashMap<String, EtcPOI> map = new HashMap<>();
        for (int seq : seqs) {
            EtcPOI poi = new EtcPOI();
            poi.epiSeq = seq;
            poi.epiTitle = "Point " + seq;
            map.put(String.valueOf(seq), poi);
        }
        return map;
    }

    @Test
    public void snackbarNamesOnlyKnownNearPointsAndArrivalOnlyKnownArrivals() {
        Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        PopupManager popups = new PopupManager(activity);

        // Near ids 1, 2 and 3 with only 1 and 3 known give the multi message for Point 1 with a
        // count of 1. Arrival ids 4 and 9 with only 4 known start an ArrivalDialog for id 4 alone.
        assertEquals(activity.getString(R.string.msg_push_multi, "Point 1", "1"), popups.popupSnackbar(
                new ArrayList<>(Arrays.asList("1", "2", "3")), new ArrayList<>(Arrays.asList("4", "9")),
                map(1, 3), map(), map(4)).getText().toString());
        Intent arrival = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrivalDialog.class.getName(), arrival.getComponent().getClassName());
        assertEquals(Arrays.asList("4"), arrival.getSerializableExtra("ids"));
        assertEquals("[ Point 4 ] 에 도착하셨습니다.", arrival.getStringExtra("text"));

        // A single known near id gives the single message, and with no arrival ids nothing is
        // started.
        assertEquals(activity.getString(R.string.msg_push_single, "Point 3"), popups.popupSnackbar(
                new ArrayList<>(Arrays.asList("3")), new ArrayList<String>(), map(3), map(), map()).getText().toString());
        // When neither list has an id found in its map, popupSnackbar returns null and starts no
        // activity.
        assertNull(popups.popupSnackbar(new ArrayList<>(Arrays.asList("2")), new ArrayList<>(Arrays.asList("9")), map(1), map(), map(4)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
