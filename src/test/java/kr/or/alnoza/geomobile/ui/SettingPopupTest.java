/*
 * Robolectric tests of two server-fed screens. The menu stores the contact email and homepage it
 * receives and shows the version label. The popup activity pages through the popups the server
 * returns and finishes when its close button is clicked.
 */
package kr.or.alnoza.geomobile.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.TestServer;
import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.ui.activity.MenuActivity;
import kr.or.alnoza.geomobile.ui.activity.PopupActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingPopupTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void settingsStoreServerInfoAndShowVersion() throws Exception {
        final MenuActivity menu = TestServer.openMenu(4, 0);
        // Server info arrives asynchronously, so this polls until the email is stored and only
        // then checks the homepage.
        TestServer.await(() -> "info@geopark.example".equals(SettingPref.emailAdres(menu)));
        assertEquals("http://geopark.example", SettingPref.homepageAdres(menu));
        assertEquals("Version 1.0", ((TextView) menu.findViewById(R.id.title_info_version)).getText().toString());
    }

    @Test
    public void popupPagesOnlyUsedPopupsAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class);
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        final ViewPager pager = popup.findViewById(R.id.popupViewPager);
        // The pager gets its adapter only once the popup data has arrived, so a read before that
        // would hit null.
        TestServer.await(() -> pager.getAdapter() != null);
        // Two pages are expected from the test server's popup data.
        assertEquals(2, pager.getAdapter().getCount());

        popup.findViewById(R.id.popupClose).performClick();
        assertTrue(popup.isFinishing());
    }
}
