/*
 * Robolectric tests of the trail tab as reached from the main screen. openTrailTab clicks the
 * trail button and builds the MenuActivity from the last menu intent started. The tests check
 * course rows with path summary and weather, that a recycled row drops old weather, and that a
 * click opens the course. They also check that the audio guide opens until it is finished, and the
 * info dialog and the tide menu item.
 */
package kr.or.alnoza.geomobile.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.or.alnoza.geomobile.MainActivity;
import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.TestServer;
import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;
import kr.or.alnoza.geomobile.ui.activity.AudioGuideActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailActivity;
import kr.or.alnoza.geomobile.ui.activity.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeoTrailFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Drains every started intent and keeps the last one for MenuActivity. If none is found,
     * intent stays null.
     */
    private MenuActivity openTrailTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.geoTrail).performClick();
        Intent intent = null;
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (started.getComponent().getClassName().equals(MenuActivity.class.getName())) {
                intent = started;
            }
        }
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void listsCoursesWithPathSummaryAndWeather() throws Exception {
        MenuActivity menu = openTrailTab();
        final ListView list = menu.findViewById(R.id.geoTrailListView);
        // Five entries, with weather on row 1 and a path summary on row 3. Both load
        // asynchronously and separately, so the wait covers both.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5
                && ((GeoTrailCourse) list.getItemAtPosition(1)).weather != null
                && ((GeoTrailCourse) list.getItemAtPosition(3)).courseInfo.contains("km"));

        GeoTrailCourse first = (GeoTrailCourse) list.getItemAtPosition(1);
        assertEquals("Seongsan trail", first.gtNm);
        // Each path adds a line of letter, sequence and length, so the first course reads A 11
        // 3.2km, B 12 4.5km and C 13 2.8km.
        assertEquals("A 11 3.2km\nB 12 4.5km\nC 13 2.8km\n", first.courseInfo);
        assertEquals(8.5, first.weather.temp_3h, 0);
        list.layout(0, 0, 480, 2000);
        TextView weather = list.getChildAt(1).findViewById(R.id.geoTrailWeather);
        assertEquals("8.5 ℃", weather.getText().toString());
        ArrayAdapter<GeoTrailCourse> courses = (ArrayAdapter<GeoTrailCourse>) ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter();
        courses.add(new GeoTrailCourse());
        // Rebinding row 1's view to an empty course must clear the weather text and its left
        // drawable, not keep the earlier values.
        courses.getView(courses.getCount() - 1, list.getChildAt(1), list);
        assertEquals("", weather.getText().toString());
        assertNull(weather.getCompoundDrawables()[0]);

        shadowOf(list).performItemClick(1);
        Intent course = shadowOf(menu).getNextStartedActivity();
        assertEquals(GeoTrailActivity.class.getName(), course.getComponent().getClassName());
        // The started course screen carries the clicked course, gtSeq 1.
        assertEquals(1, ((GeoTrailCourse) course.getParcelableExtra("geoTrailCourse")).gtSeq);
    }

    @Test
    public void audioGuideOpensUntilDontShowAgain() {
        MenuActivity menu = openTrailTab();
        // The first opening of the trail tab starts the audio guide.
        Intent guide = shadowOf(menu).getNextStartedActivity();
        assertEquals(AudioGuideActivity.class.getName(), guide.getComponent().getClassName());
        AudioGuideActivity activity = Robolectric.buildActivity(AudioGuideActivity.class, guide).setup().get();
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.guideViewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Pressing the end button on the last guide page stores the app version as the guide
        // preference.
        activity.findViewById(R.id.guideViewEnd).performClick();
        assertEquals(SettingPref.version(activity), SettingPref.audioGuide(activity));

        MenuActivity again = openTrailTab();
        // Once the stored preference equals the version, opening the tab again starts nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void infoDialogAndTideItem() {
        MenuActivity menu = openTrailTab();
        // Discards the guide intent the menu may have started.
        shadowOf(menu).getNextStartedActivity();
        shadowOf(menu).clickMenuItem(R.id.menu_geotrail);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(menu.getString(R.string.msg_information_geotrail), ((TextView) dialog.getCustomView()).getText().toString());
        int background = ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor();
        // The dialog text colour must differ from the window background so the text stays
        // readable.
        assertNotEquals(background, ((TextView) dialog.getCustomView()).getCurrentTextColor());

        shadowOf(menu).clickMenuItem(R.id.menu_geotrail_tide);
        Intent tide = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tide.getAction());
        // The tide item opens a fixed web address with ACTION_VIEW.
        assertEquals("http://www.khoa.go.kr/swtc/mobile.do", tide.getDataString());
    }
}
