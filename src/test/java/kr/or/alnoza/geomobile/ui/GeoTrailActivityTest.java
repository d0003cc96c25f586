/*
 * Robolectric tests of the course screen. openCourse opens the trail tab and waits until the first
 * course has its weather. It then clicks that course and builds the started GeoTrailActivity. map
 * returns the GoogleMap from the map tab's fragment, or from the detail screen's own map fragment.
 * The tests cover tabs, weather and info dialogs, and path lines and markers filtered by a
 * category dialog and by path buttons. They also cover a path whose line file is missing, the path
 * to point to detail to photo flow, and wind sector text.
 */
package kr.or.alnoza.geomobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.TestServer;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.GeoBrand;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;
import kr.or.alnoza.geomobile.ui.activity.GeoBrandDetailActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailPOIDetailActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailPOIListActivity;
import kr.or.alnoza.geomobile.ui.activity.ImageViewDetailActivity;
import kr.or.alnoza.geomobile.ui.activity.MenuActivity;
import kr.or.alnoza.geomobile.ui.fragment.GeoTrailMapFragment;
import kr.or.alnoza.geomobile.view.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeoTrailActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** The first course of the list, opened from its row as a visitor opens it. */
    public static GeoTrailActivity openCourse() throws Exception {
        // Row 0 is not a course, so row 1 is the first course. The wait requires its weather,
        // because the course screen is opened from that row.
        MenuActivity menu = TestServer.openMenu(0, 0);
        final ListView list = menu.findViewById(R.id.geoTrailListView);
        TestServer.await(() -> list.getAdapter() != null && list.getCount() > 2 && ((GeoTrailCourse) list.getItemAtPosition(1)).weather != null);
        shadowOf(list).performItemClick(1);
        Intent intent;
        do {
            intent = shadowOf(menu).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(GeoTrailActivity.class.getName()));
        return Robolectric.buildActivity(GeoTrailActivity.class, intent).setup().get();
    }

    /** The map of a course screen's map tab, or of a detail screen. */
    public static GoogleMap map(android.support.v4.app.FragmentActivity activity) {
        // A course screen holds its map inside the map tab fragment's child manager. Screens
        // without that fragment are looked up by simple_map_fragment in the activity itself.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GeoTrailMapFragment) {
                return ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.google_map_fragment)).getMap();
            }
        }
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.simple_map_fragment)).getMap();
    }

    @Test
    public void courseTabsWeatherAndCourseInfo() throws Exception {
        final GeoTrailActivity activity = openCourse();
        // The tab view's first child holds one view per tab; here there are three, and the third
        // is "Stamps".
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.geoTrailTabs)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Stamps", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.geoTrailPager)).getCurrentItem());

        shadowOf(activity).clickMenuItem(R.id.menu_geotrail_weather);
        MaterialDialog weather = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The message joins the weather text, humidity, rain and wind with CRLF line breaks. The
        // wind part comes from getWindText.
        assertEquals("Clear 8.5 ℃\r\nHumidity : 55 %\r\nRain : 0 mm\r\nWind : E-SE 3.1 m/s", shadowOf(weather).getMessage().toString());

        // trailInfo loads asynchronously, and the info menu item needs it before its dialog can
        // list the paths.
        TestServer.await(() -> activity.trailInfo != null);
        shadowOf(activity).clickMenuItem(R.id.menu_info_geotrail);
        MaterialDialog info = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The description comes first, then one line per path, with blank lines between them.
        assertEquals("A walk along the tuff cone and its coast.\n\n경로 11\n\n경로 12\n\n경로 13", shadowOf(info).getMessage().toString());

        // A second screen built from the same intent is recreated as on a configuration change,
        // and back must still finish it.
        ActivityController<GeoTrailActivity> turned = Robolectric.buildActivity(GeoTrailActivity.class, activity.getIntent()).setup();
        turned.recreate();
        turned.get().onBackPressed();
        assertTrue(turned.get().isFinishing());
    }

    @Test
    public void mapDrawsPathsAndShowsChosenMarkers() throws Exception {
        GeoTrailActivity activity = openCourse();
        final GoogleMap map = map(activity);
        // The category chooser is already showing once the course screen opens.
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        // Three path lines and 25 markers are expected once all map data has loaded.
        TestServer.await(() -> map.getPolylines().size() == 3 && map.getMarkers().size() == 25);

        Polyline first = null;
        for (Polyline polyline : map.getPolylines()) {
            // The first path's line is picked out by its colour.
            if (polyline.getColor() == android.graphics.Color.parseColor("#E54857")) {
                first = polyline;
            }
        }
        assertEquals(5, first.getPoints().size());
        assertEquals(33.458, first.getPoints().get(0).latitude, 1e-9);
        assertEquals(126.94, first.getPoints().get(0).longitude, 1e-9);
        for (Marker marker : map.getMarkers()) {
            // Every marker stays hidden until categories are chosen.
            assertFalse(marker.isVisible());
        }

        // Picking the first two categories and confirming shows only BASE, GEOTRAIL and GEOBRAND
        // markers. The type is the second comma-separated field of each snippet.
        shadowOf(categories).clickOnItem(0);
        shadowOf(categories).clickOnItem(1);
        categories.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int visible = 0;
        for (Marker marker : map.getMarkers()) {
            String type = marker.getSnippet().split(",")[1];
            assertEquals(marker.getSnippet(), type.equals("BASE") || type.equals("GEOTRAIL") || type.equals("GEOBRAND"), marker.isVisible());
            visible += marker.isVisible() ? 1 : 0;
            if (marker.getTitle().startsWith("Direction")) {
                // Direction markers must point at about 59 degrees, within 2 either way.
                assertEquals(59, marker.getRotation(), 2);
            }
        }
        // 3*2 + 3 + 4 + 6 gives 19 visible markers out of 25.
        assertEquals(3 * 2 + 3 + 4 + 6, visible);

        ViewGroup buttons = activity.findViewById(R.id.ly_map_button);
        assertEquals(3, buttons.getChildCount());
        // There is one toggle button per path. Turning off the first hides its line and every
        // marker whose snippet starts with that path's sequence, 11.
        buttons.getChildAt(0).performClick();
        assertFalse(buttons.getChildAt(0).isSelected());
        assertFalse(first.isVisible());
        for (Marker marker : map.getMarkers()) {
            if (marker.getSnippet().startsWith("11,")) {
                assertFalse(marker.isVisible());
            }
        }

        Marker point = null;
        Marker brand = null;
        // Path 11 is hidden now, so the point marker found here belongs to another path.
        for (Marker marker : map.getMarkers()) {
            if (marker.isVisible() && marker.getSnippet().endsWith("GEOTRAIL") && marker.getTitle().startsWith("Geo point")) {
                point = marker;
            } else if (marker.isVisible() && marker.getSnippet().endsWith("GEOBRAND")) {
                brand = marker;
            }
        }
        map.click(point);
        map.clickInfoWindow(point);
        // Clicking the point's info window opens the POI detail with the marker's point as its
        // extra.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeoTrailPOIDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(point.getTitle(), ((EtcPOI) detail.getParcelableExtra("etcPOI")).epiTitle);
        final int[] renders = {0};
        // The map's current info window adapter is read by reflection and wrapped, so that each
        // window render is counted.
        final GoogleMap.InfoWindowAdapter windows = ReflectionHelpers.getField(map, "infoWindowAdapter");
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public android.view.View getInfoWindow(Marker marker) {
                renders[0]++;
                return windows.getInfoWindow(marker);
            }

            @Override
            public android.view.View getInfoContents(Marker marker) {
                return windows.getInfoContents(marker);
            }
        });
        map.click(brand);
        TestServer.await(() -> renders[0] >= 2);
        // After two renders, the short sleep and idle give any further render time to happen. The
        // assertion then requires exactly two.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, renders[0]);
        map.clickInfoWindow(brand);
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeoBrandDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void pathWhoseLineFailedStillToggles() throws Exception {
        List<Object> files = TestServer.rows("files");
        List<Object> kept = new ArrayList<>(files);
        // Removing the KML_11 file row leaves path 11 without a line, so only 2 lines are drawn. A
        // copy is kept so the shared server data can be restored.
        files.removeIf(row -> "KML_11".equals(((Map<?, ?>) row).get("atchFileId")));
        try {
            GeoTrailActivity activity = openCourse();
            final GoogleMap map = map(activity);
            TestServer.await(() -> map.getPolylines().size() == 2 && map.getMarkers().size() == 25);
            ViewGroup buttons = activity.findViewById(R.id.ly_map_button);
            buttons.getChildAt(0).performClick();
            assertFalse(buttons.getChildAt(0).isSelected());
            buttons.getChildAt(0).performClick();
            // The button still switches off and back on even though its path has no line.
            assertTrue(buttons.getChildAt(0).isSelected());
        } finally {
            // Restores the shared file table in place, since TestServer.rows returns the list the
            // server holds for every test.
            files.clear();
            files.addAll(kept);
        }
    }

    @Test
    public void pointsByPathToDetailWithPhotosAndMap() throws Exception {
        GeoTrailActivity activity = openCourse();
        final ListView paths = activity.findViewById(R.id.geologicalPathListView);
        TestServer.await(() -> paths.getAdapter() != null && paths.getCount() == 3);
        shadowOf(paths).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeoTrailPOIListActivity.class.getName(), intent.getComponent().getClassName());
        // The first path row opens the point list for path 11.
        assertEquals(11, intent.getIntExtra("gtpSeq", 0));

        GeoTrailPOIListActivity list = Robolectric.buildActivity(GeoTrailPOIListActivity.class, intent).setup().get();
        final ListView points = list.findViewById(R.id.geologicalPointListView);
        TestServer.await(() -> points.getAdapter() != null);
        assertEquals(2, points.getCount());
        EtcPOI item = (EtcPOI) points.getItemAtPosition(0);
        // Path 11 has two points, and the first is of type ETC_01.
        assertEquals("ETC_01", item.epiType);
        shadowOf(points).performItemClick(0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();

        GeoTrailPOIDetailActivity detail = Robolectric.buildActivity(GeoTrailPOIDetailActivity.class, detailIntent).setup().get();
        assertEquals("About geo point " + item.epiSeq, ((TextView) detail.findViewById(R.id.description)).getText().toString());
        // The course type line combines the gtNm extra with the path letter A.
        assertEquals(detail.getString(R.string.title_course_type, detailIntent.getStringExtra("gtNm"), "A"),
                ((TextView) detail.findViewById(R.id.geoPOICourseType)).getText().toString());
        final GoogleMap map = map(detail);
        TestServer.await(() -> map.getMarkers().size() == 1);
        // The point's epiPoiX is the marker's latitude.
        assertEquals(Double.parseDouble(item.epiPoiX), map.getMarkers().get(0).getPosition().latitude, 1e-9);

        PhotoView photos = detail.findViewById(R.id.poiPhotoView);
        final ViewPager pager = photos.findViewById(R.id.photo_viewpager);
        TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Layout creates the pager's first page so its image view can be clicked.
        pager.layout(0, 0, 480, 400);
        pager.getChildAt(0).findViewById(R.id.photoImageView).performClick();
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageViewDetailActivity.class.getName(), photo.getComponent().getClassName());
        // The viewer gets the first file, fileSn 0, of the point's POI_ attachment.
        assertTrue(photo.getStringExtra("photo").endsWith("getImage.do?atchFileId=POI_" + item.epiSeq + "&fileSn=0"));
        ImageViewDetailActivity image = Robolectric.buildActivity(ImageViewDetailActivity.class, photo).setup().get();
        final com.ortiz.touch.TouchImageView touch = image.findViewById(R.id.img);
        TestServer.await(() -> touch.getDrawable() != null);
        // The full image loads asynchronously; its drawable is 64 pixels wide.
        assertEquals(64, touch.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void windTextByEightInclusiveSectors() throws Exception {
        // A course with only a name and an empty description is enough to build the screen without
        // the server.
        GeoTrailCourse course = new GeoTrailCourse();
        course.gtNm = "Course";
        course.gtDc = "";
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GeoTrailActivity.class).putExtra("geoTrailCourse", course);
        GeoTrailActivity activity = Robolectric.buildActivity(GeoTrailActivity.class, intent).setup().get();
        // The cases show 45-degree sectors with inclusive upper bounds. 0 and 45 give N-NE, and 46
        // starts NE-E. 225 gives S-SW, and 360 gives NW-N. Values above 360 and null give empty
        // text.
        assertEquals("N-NE", activity.getWindText("0"));
        assertEquals("N-NE", activity.getWindText("45"));
        assertEquals("NE-E", activity.getWindText("46"));
        assertEquals("S-SW", activity.getWindText("225"));
        assertEquals("NW-N", activity.getWindText("360"));
        assertEquals("", activity.getWindText("361"));
        assertEquals("", activity.getWindText(null));
    }
}
