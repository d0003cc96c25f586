/*
 * Robolectric tests of the app's first screens, run against a test server that is started once for
 * the whole class. The first test follows the guide from the first start to its start button, then
 * checks that a second start skips it. The second checks that each home button opens the menu on
 * its tab. The third checks that a click on a tab changes the page, the selected tab and the
 * action bar title.
 */
package kr.or.alnoza.geomobile;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.ui.activity.GuideActivity;
import kr.or.alnoza.geomobile.ui.activity.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs once, before the first test in the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void firstStartShowsGuideUntilItsStartButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first setup is expected to store version "1.0" in the settings.
        assertEquals("1.0", SettingPref.version(main));

        // getNextStartedActivity removes the recorded intent, so each call returns a newer one or
        // null.
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = activity.findViewById(R.id.guideViewPager);
        View start = activity.findViewById(R.id.guideStart);
        // Turns to the last guide page, where the start button is expected to be visible.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(activity.isFinishing());

        // Within this test, a second start is expected to launch nothing once the guide has been
        // finished.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void homeButtonsOpenTheirMenuTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the intent started by setup, so the loop reads only the intents the buttons
        // start.
        shadowOf(main).getNextStartedActivity();
        int[] buttons = {R.id.geoTrail, R.id.geoHouse, R.id.favorite, R.id.setting};
        // Paired with buttons by index: geoHouse opens tab 1, and setting opens tab 4, so tab 3
        // has no home button.
        int[] tabs = {0, 1, 2, 4};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, intent).setup();
            MenuActivity menu = controller.get();
            ViewPager pager = menu.findViewById(R.id.menuViewPager);
            assertEquals(tabs[i], pager.getCurrentItem());
            if (buttons[i] == R.id.geoHouse) {
                ViewPager brands = menu.findViewById(R.id.geoBrandPager);
                // geoHouse is also expected to open the brand pager on its second page.
                assertEquals(1, brands.getCurrentItem());
            }
            // Destroys each menu before the next button opens another one.
            controller.destroy();
        }
    }

    @Test
    public void tabsSwitchPagesAndActionBar() {
        // An intent that names no tab, so the menu is expected to open on tab 0.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("kr.or.alnoza.geomobile", MenuActivity.class.getName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        ViewPager pager = menu.findViewById(R.id.menuViewPager);
        // The tab strip is the tab layout's first child, the LinearLayout added in
        // SlidingTabLayout's constructor.
        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) menu.findViewById(R.id.menuSlidingTabs)).getChildAt(0);
        assertEquals(5, strip.getChildCount());
        assertTrue(strip.getChildAt(0).isSelected());

        strip.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(strip.getChildAt(3).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
        // For tab 3, the action bar title is expected to be item 3 of the geoMenu array.
        assertEquals(menu.getResources().getStringArray(R.array.geoMenu)[3], menu.getSupportActionBar().getTitle());

        strip.getChildAt(0).performClick();
        // Tab 0 is expected to show an empty action bar title.
        assertEquals("", menu.getSupportActionBar().getTitle());
    }
}
