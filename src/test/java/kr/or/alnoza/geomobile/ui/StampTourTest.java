/*
 * End-to-end Robolectric tests of the stamp tour against the test server. The main test walks one
 * course from the stamp tab through the whole tour: entering the stamp point's geofence, taking a
 * photo that StampDAO stores, then filling in the event form until a coupon is saved by EventDAO
 * and shown again, captured and shared. The other tests open the second stamp point list by intent
 * and make its capture fail by blocking the target file. The last clears the server's events to
 * check that the event form stays hidden.
 */
package kr.or.alnoza.geomobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.TestServer;
import kr.or.alnoza.geomobile.db.StampDAO;
import kr.or.alnoza.geomobile.geofence.GeofenceAlertTest;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.ui.activity.CameraActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailPOIDetailActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailStampListActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailStampListActivity2;
import kr.or.alnoza.geomobile.ui.fragment.GeologicalPathListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StampTourTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Reads a row's status text; rows sit at even child indexes, so row 0 is child 0 and row 1 is
     * child 2. Within a row, child 1 is the info group and its child 1 is the status TextView.
     */
    private static String status(ViewGroup rows, int row) {
        ViewGroup info = (ViewGroup) ((ViewGroup) rows.getChildAt(row * 2)).getChildAt(1);
        return ((TextView) info.getChildAt(1)).getText().toString();
    }

    @Test
    public void stampInRangeBecomesPhotoThenCoupon() throws Exception {
        GeoTrailActivity course = GeoTrailActivityTest.openCourse();
        ListView paths = null;
        // Picks the list of the fragment whose pageType argument is STAMP; if no fragment matches,
        // paths stays null and the await below fails.
        for (Fragment fragment : course.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GeologicalPathListFragment && "STAMP".equals(fragment.getArguments().getString("pageType"))) {
                paths = fragment.getView().findViewById(R.id.geologicalPathListView);
            }
        }
        final ListView stampPaths = paths;
        TestServer.await(() -> stampPaths.getAdapter() != null && stampPaths.getCount() == 3);
        // Item 1 of the three must open the stamp list; its intent is reused below for the gtpSeq
        // extra.
        shadowOf(stampPaths).performItemClick(1);
        Intent intent = shadowOf(course).getNextStartedActivity();
        assertEquals(GeoTrailStampListActivity.class.getName(), intent.getComponent().getClassName());

        // The controller is kept so the activity can be paused and resumed after the photo.
        ActivityController<GeoTrailStampListActivity> controller = Robolectric.buildActivity(GeoTrailStampListActivity.class, intent).setup();
        final GeoTrailStampListActivity activity = controller.get();
        final ViewGroup rows = activity.findViewById(R.id.geoTrailStampList);
        TestServer.await(() -> rows.getChildCount() == 2);
        // Before arrival, the row shows the mission text.
        assertEquals(activity.getString(R.string.title_stamp_mission_long), status(rows, 0));
        rows.getChildAt(0).performClick();
        // Clicking the row before arrival starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        final java.util.List<EtcPOI> pois = new java.util.ArrayList<>();
        // Asks the API for the course's POIs to learn the stamp point's epiSeq; gtpSeq falls back
        // to 0 if the extra is missing.
        kr.or.alnoza.geomobile.api.ApiServiceImpl.getInstance().etcPOI_path(intent.getIntExtra("gtpSeq", 0), new kr.or.alnoza.geomobile.api.ApiServiceImpl.ResponseListener<java.util.List<EtcPOI>>() {
            @Override
            public void onSuccess(java.util.List<EtcPOI> result) {
                for (EtcPOI poi : result) {
                    if ("Y".equals(poi.stampPointYn)) {
                        pois.add(poi);
                    }
                }
            }

            @Override
            public void onFail(String message) {
            }
        });
        // The course must hold exactly one POI with stampPointYn "Y".
        TestServer.await(() -> pois.size() == 1);
        EtcPOI point = pois.get(0);

        // Simulates entering the stamp point's geofence, using an id made of its epiSeq followed
        // by ",before".
        GeofenceAlertTest.enter(point.epiSeq + ",before");
        // Waits until the first row's nested group has two children, which this test takes as the
        // row redrawn for arrival.
        TestServer.await(() -> rows.getChildCount() == 2 && ((ViewGroup) ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildCount() == 2);
        // Registers a fake camera app for ACTION_IMAGE_CAPTURE so that an app is found for the
        // capture intent when the row is clicked.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.app";
        cameraApp.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        rows.getChildAt(0).performClick();
        Intent cameraIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        // Setting up CameraActivity starts the capture intent for a result at once.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo path is JejuGeo/ under external storage plus the fileNm extra, and its folder
        // must already exist before any photo is written.
        File photo = new File(Environment.getExternalStorageDirectory(), "JejuGeo/" + cameraIntent.getStringExtra("fileNm"));
        assertTrue(photo.getParentFile().isDirectory());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 168×126 JPEG at quality 90, because the result handling reads the file
            // and a thumbnail is checked next.
            Bitmap.createBitmap(168, 126, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the activity has to rely on the file path it chose
        // itself.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        StampDAO stamps = new StampDAO(activity);
        // The stamp is stored under the point's epiSeq with the photo path and a thumbnail file
        // that is not empty.
        assertEquals(photo.getPath(), stamps.select(point.epiSeq).filePath);
        assertTrue(new File(stamps.select(point.epiSeq).thumbnail).length() > 0);

        // Pausing and resuming makes the list show the stored stamp as a success.
        controller.pause().resume();
        TestServer.await(() -> rows.getChildCount() == 2 && activity.getString(R.string.title_stamp_success).equals(status(rows, 0))
                && activity.findViewById(R.id.ly_event).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.geoTrailStampFinish).getVisibility());

        ((android.widget.RadioButton) activity.findViewById(R.id.radioF)).setChecked(true);
        ((EditText) activity.findViewById(R.id.editAge)).setText("34");
        ((EditText) activity.findViewById(R.id.editCountry)).setText("Korea");
        ((EditText) activity.findViewById(R.id.editMembers)).setText("99999999999");
        // An eleven-digit member count is refused with this toast; the value 2 is accepted on the
        // next click.
        activity.findViewById(R.id.btn_event).performClick();
        assertEquals("입력사항을 작성해주세요.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.editMembers)).setText("2");
        activity.findViewById(R.id.btn_event).performClick();
        final kr.or.alnoza.geomobile.db.EventDAO events = new kr.or.alnoza.geomobile.db.EventDAO(activity);
        final int gtpSeq = intent.getIntExtra("gtpSeq", 0);
        // The coupon is saved asynchronously, so this polls EventDAO for the course's gtpSeq.
        TestServer.await(() -> events.select(1, gtpSeq) != null);
        String coupon = events.select(1, gtpSeq).couponNum;
        assertTrue(coupon.startsWith("GEO-"));

        // A fresh activity must load the saved event and show the same coupon.
        GeoTrailStampListActivity again = Robolectric.buildActivity(GeoTrailStampListActivity.class, intent).setup().get();
        TestServer.await(() -> again.findViewById(R.id.ly_event_success).getVisibility() == android.view.View.VISIBLE
                && ((ViewGroup) again.findViewById(R.id.geoTrailStampList)).getChildCount() == 2);
        assertEquals(coupon, ((TextView) again.findViewById(R.id.tv_coupon)).getText().toString());

        android.view.View content = again.findViewById(android.R.id.content);
        // Measures and lays out the content at 480×800 so the views have a real size when the
        // capture is taken.
        content.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        again.findViewById(R.id.btn_capture).performClick();
        assertEquals("저장되었습니다.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.btn_facebook).performClick();
        // The share button starts a chooser that wraps a SEND intent carrying an EXTRA_STREAM.
        Intent chooser = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void stampPointListOpenedByIntent() throws Exception {
        // Opens the second list directly with the extras it reads, with no course screen involved.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GeoTrailStampListActivity2.class)
                .putExtra("gtNm", "Seongsan").putExtra("courseName", "A 11").putExtra("gtpSeq", 11);
        GeoTrailStampListActivity2 activity = Robolectric.buildActivity(GeoTrailStampListActivity2.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.geoTrailStampListView);
        TestServer.await(() -> list.getCount() == 3);
        shadowOf(list).performItemClick(0);
        // Item 0 starts nothing; only the stamp point at index 1 opens a detail.
        assertNull(shadowOf(activity).getNextStartedActivity());
        EtcPOI point = (EtcPOI) list.getItemAtPosition(1);
        assertEquals("Y", point.stampPointYn);
        assertEquals("ETC_01", point.epiType);
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeoTrailPOIDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail activity gets the clicked EtcPOI as a parcelable extra.
        assertEquals(point.epiSeq, ((EtcPOI) detail.getParcelableExtra("etcPOI")).epiSeq);

        activity.findViewById(R.id.btn_capture).performClick();
        // Capture writes jejugeo.jpeg at the external storage root.
        File saved = new File(Environment.getExternalStorageDirectory(), "jejugeo.jpeg");
        assertTrue(saved.length() > 0);
        // Replacing the file with a directory of the same name makes the next save fail and show
        // the failure toast.
        assertTrue(saved.delete() && saved.mkdir());
        activity.findViewById(R.id.btn_capture).performClick();
        assertEquals("저장에 실패하였습니다.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stampListWithoutAnEventShowsNoEntry() throws Exception {
        // Clears the live list the server answers with, so the app receives no events.
        List<Object> events = TestServer.rows("events");
        List<Object> kept = new ArrayList<>(events);
        events.clear();
        try {
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GeoTrailStampListActivity.class)
                    .putExtra("gtNm", "Seongsan").putExtra("courseName", "A 11").putExtra("gtpSeq", 11);
            final GeoTrailStampListActivity activity = Robolectric.buildActivity(GeoTrailStampListActivity.class, intent).setup().get();
            TestServer.await(() -> ((ViewGroup) activity.findViewById(R.id.geoTrailStampList)).getChildCount() == 2);
            // Sleeps and then drains the main looper so a late server reply is handled before the
            // visibility check; without this the check could run too early.
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(android.view.View.GONE, activity.findViewById(R.id.ly_event).getVisibility());
        } finally {
            // Puts the events back in finally so later tests see them even when an assertion
            // fails.
            events.addAll(kept);
        }
    }
}
