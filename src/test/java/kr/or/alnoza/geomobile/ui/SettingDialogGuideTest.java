/*
 * Robolectric tests of the menu's settings and info rows and of the audio download guide, run
 * against a test server started once for the class. The push settings dialog is checked for
 * showing stored preferences and writing each change straight back to SettingPref. The info rows
 * are checked for the intents they start. The guide pager is checked for showing its start button
 * only on its last page.
 */
package kr.or.alnoza.geomobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.TestServer;
import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.ui.activity.AudioFileDownActivity;
import kr.or.alnoza.geomobile.ui.activity.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogGuideTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once before every test, because openMenu needs the server.
        TestServer.start();
    }

    @Test
    public void pushSettingsRestoreAndStore() {
        MenuActivity menu = TestServer.openMenu(4, 0);
        // Sound is stored as off before the dialog opens, so the unchecked box proves the dialog
        // reads the stored value.
        SettingPref.sound(menu, false);
        menu.findViewById(R.id.title_geopoint_local_push_setting).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox sound = dialog.findViewById(R.id.chk_setting_sound);
        assertFalse(sound.isChecked());
        // Arrival push and the 100 distance are checked although this test never writes them.
        assertTrue(((CheckBox) dialog.findViewById(R.id.chk_setting_arrival)).isChecked());
        assertTrue(((RadioButton) dialog.findViewById(R.id.distance_100)).isChecked());

        ((CheckBox) dialog.findViewById(R.id.chk_setting_vibrate)).setChecked(false);
        ((RadioButton) dialog.findViewById(R.id.distance_150)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.chk_setting_arrival)).setChecked(false);
        // The preferences are read right after setChecked, with no confirm button pressed, so the
        // dialog must store each change the moment it is made.
        assertFalse(SettingPref.vibrate(menu));
        // The distance preference holds the id of the chosen radio button.
        assertEquals(R.id.distance_150, SettingPref.distance(menu));
        assertFalse(SettingPref.isArrivalPush(menu));

        ((CheckBox) dialog.findViewById(R.id.chk_setting_push_off)).setChecked(true);
        // Turning push off stores the flag and disables the other controls, checked here on the
        // sound box and the 50 distance.
        assertTrue(SettingPref.isPushOff(menu));
        assertFalse(sound.isEnabled());
        assertFalse(dialog.findViewById(R.id.distance_50).isEnabled());
        ((CheckBox) dialog.findViewById(R.id.chk_setting_push_off)).setChecked(false);
        // Unchecking push off enables them again.
        assertTrue(sound.isEnabled());
    }

    @Test
    public void websiteYoutubeAndMailRows() {
        MenuActivity menu = TestServer.openMenu(4, 0);
        // Drains intents started while the menu opened, so each later getNextStartedActivity
        // returns the one from the click just made.
        while (shadowOf(menu).getNextStartedActivity() != null) {
        }
        menu.findViewById(R.id.title_info_geowebsite).performClick();
        assertEquals("http://geopark.example/?mode=main", shadowOf(menu).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.title_info_youtube).performClick();
        assertEquals("com.google.android.youtube", shadowOf(menu).getNextStartedActivity().getPackage());
        menu.findViewById(R.id.title_info_contact).performClick();
        // The contact row starts a chooser that wraps the mail intent in EXTRA_INTENT; the address
        // is the URI's scheme-specific part.
        Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mail.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void downloadGuidePagesToStart() {
        // Built without TestServer.openMenu.
        AudioFileDownActivity guide = Robolectric.buildActivity(AudioFileDownActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guideViewPager);
        // Eight pages, indexes 0 to 7.
        assertEquals(8, pager.getAdapter().getCount());
        View start = guide.findViewById(R.id.guideStart);
        pager.setCurrentItem(3);
        // On a middle page such as 3 the start button is gone.
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(7);
        // It appears only on the last page, 7.
        assertEquals(View.VISIBLE, start.getVisibility());
        // The first-run flag is already false before start is clicked, so showing the guide clears
        // it.
        assertFalse(SettingPref.isFirst(guide));
        start.performClick();
        assertTrue(guide.isFinishing());
    }
}
