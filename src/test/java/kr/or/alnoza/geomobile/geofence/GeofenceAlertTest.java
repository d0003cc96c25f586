/*
 * Drives the app's geofence handling under Robolectric. enter and transition build the extras the
 * location service sends and run ReceiveTransitionsIntentService on them. The map test then checks
 * how the open course screen responds. Request ids take the form 'seq,kind', and the stub server,
 * started once per class, supplies the course whose markers give the seqs. Markers must load
 * before fences are entered. Started activities are drained from the shadow queue in launch order.
 */
package kr.or.alnoza.geomobile.geofence;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import kr.or.alnoza.geomobile.GeoMobileApplication;
import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.TestServer;
import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.ui.activity.CameraActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailPOIDetailActivity;
import kr.or.alnoza.geomobile.view.ArrivalDialog;

import static kr.or.alnoza.geomobile.ui.GeoTrailActivityTest.map;
import static kr.or.alnoza.geomobile.ui.GeoTrailActivityTest.openCourse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeofenceAlertTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** What the location service hands the app when the device enters these fences. */
    public static void enter(String... requestIds) {
        transition(Geofence.GEOFENCE_TRANSITION_ENTER, requestIds);
    }

    /**
     * The geofence list extra carries each fence as marshalled parcel bytes, so each id is built
     * into a real Geofence and written out. Only the request id varies; the circular region,
     * expiry and transition type are fixed.
     */
    public static void transition(int transition, String... requestIds) {
        ArrayList<byte[]> fences = new ArrayList<>();
        for (String id : requestIds) {
            Geofence fence = new Geofence.Builder().setRequestId(id).setCircularRegion(33.45, 126.94, 100)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
            Parcel parcel = Parcel.obtain();
            ((Parcelable) fence).writeToParcel(parcel, 0);
            fences.add(parcel.marshall());
            // The parcel is recycled only after marshall has returned its bytes.
            parcel.recycle();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveTransitionsIntentService.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", new Location("gps"));
        // handleIntent runs the service on this thread. Idling the main looper afterwards lets the
        // posted UI work, such as dialogs, snackbars and vibration, run before the caller asserts.
        Robolectric.buildIntentService(ReceiveTransitionsIntentService.class, intent).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the nth match, counting from zero, among markers whose title starts with the prefix
     * and whose snippet ends with GEOTRAIL. nth-- only runs for markers that pass both tests, so
     * nth 1 skips the first match. The seq comes from the title's digits, e.g. 'Geo point 12'
     * gives 12. Returns null when too few markers match.
     */
    private static EtcPOI poi(GoogleMap map, String titlePrefix, int nth) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().startsWith(titlePrefix) && marker.getSnippet().endsWith("GEOTRAIL") && nth-- == 0) {
                EtcPOI poi = new EtcPOI();
                poi.epiTitle = marker.getTitle();
                poi.epiSeq = Integer.parseInt(marker.getTitle().replaceAll("\\D", ""));
                return poi;
            }
        }
        return null;
    }

    @Test
    public void enteringFencesAlertsOnTheMap() throws Exception {
        GeoTrailActivity activity = openCourse();
        final GoogleMap map = map(activity);
        // Waits for all 25 stub markers so that poi can find two distinct points.
        TestServer.await(() -> map.getMarkers().size() == 25);
        EtcPOI stamp = poi(map, "Geo point", 0);
        EtcPOI other = poi(map, "Geo point", 1);

        int dialogs = ShadowDialog.getShownDialogs().size();
        // Two 'before' ids and one 'arrival' id for the stamp point; exactly one new dialog must
        // appear.
        enter(stamp.epiSeq + ",before", other.epiSeq + ",before", stamp.epiSeq + ",arrival");
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

        // At least the two entered points must have visible markers.
        int shown = 0;
        for (Marker marker : map.getMarkers()) {
            shown += marker.isVisible() ? 1 : 0;
        }
        assertTrue(shown >= 2);
        assertEquals(500, shadowOf((android.os.Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds());

        Snackbar snackbar = SnackbarManager.getCurrentSnackbar();
        // The second format argument is "1" because one other near point is named besides the
        // first.
        assertEquals(activity.getString(R.string.msg_push_multi, stamp.epiTitle, "1"), snackbar.getText().toString());

        // The latest dialog lists the arrived stamp points, and only one arrival id was entered.
        MaterialDialog stamps = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, stamps.getListView().getCount());
        // The click starts both the camera and the arrival dialog, in an order this test does not
        // fix, so the two intents are told apart by class name.
        shadowOf(stamps.getListView()).performItemClick(0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Intent arrival = camera;
        if (!camera.getComponent().getClassName().equals(CameraActivity.class.getName())) {
            camera = shadowOf(activity).getNextStartedActivity();
        } else {
            arrival = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(stamp.epiSeq, ((EtcPOI) camera.getParcelableExtra("etcPOI")).epiSeq);

        assertEquals(ArrivalDialog.class.getName(), arrival.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        GeoMobileApplication app = GeoMobileApplication.getInstance();
        // The arrival stays in localArrivalMap until ArrivalDialog is created, and creating it
        // removes the entry.
        assertTrue(app.localArrivalMap.containsKey(String.valueOf(stamp.epiSeq)));
        ArrivalDialog dialog = Robolectric.buildActivity(ArrivalDialog.class, arrival).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains(stamp.epiTitle));
        assertFalse(app.localArrivalMap.containsKey(String.valueOf(stamp.epiSeq)));
        // The negative button turns the arrival-push setting off.
        dialog.findViewById(R.id.negative).performClick();
        assertFalse(SettingPref.isArrivalPush(dialog));

        // Back first dismisses the showing snackbar and leaves the activity running.
        activity.onBackPressed();
        assertTrue(snackbar.isDimissing() || snackbar.isDismissed());
        assertFalse(activity.isFinishing());

        // Entering only 'before' ids gives a new snackbar, whose action opens the near-points
        // dialog listing both points.
        enter(stamp.epiSeq + ",before", other.epiSeq + ",before");
        snackbar = SnackbarManager.getCurrentSnackbar();
        snackbar.findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        MaterialDialog near = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.title_near_geopoint), shadowOf(near).getTitle().toString());
        assertEquals(2, near.getListView().getCount());
        // Row 1 opens the other point's detail. Earlier started intents are skipped until the
        // detail intent is found, and it carries the course name.
        shadowOf(near.getListView()).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        while (!detail.getComponent().getClassName().equals(GeoTrailPOIDetailActivity.class.getName())) {
            detail = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(other.epiSeq, ((EtcPOI) detail.getParcelableExtra("etcPOI")).epiSeq);
        assertEquals("Seongsan trail", detail.getStringExtra("gtNm"));
    }
}
