/*
 * Robolectric test of the brand tab, opened at tab 1 with page 1 selected. brandList reaches a
 * page's list through the category fragment's child fragment manager, matching the position stored
 * in each page's arguments. The test checks the header logo, the rows and the detail intent on
 * page 1, then checks the rows on page 5.
 */
package kr.or.alnoza.geomobile.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.TestServer;
import kr.or.alnoza.geomobile.item.GeoBrand;
import kr.or.alnoza.geomobile.ui.activity.GeoBrandDetailActivity;
import kr.or.alnoza.geomobile.ui.activity.MenuActivity;
import kr.or.alnoza.geomobile.ui.fragment.GeoBrandCategoryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeoBrandFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** The list of the brand page at position, as the category pager holds it. */
    private static ListView brandList(MenuActivity menu, int position) {
        // Pages live in the category fragment's child manager rather than the activity's. Returns
        // null when no page with that position exists.
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GeoBrandCategoryFragment) {
                for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                    if (page.getArguments().getInt("GEO_BRAND_MENU_SELECT_POSITION") == position) {
                        return page.getView().findViewById(R.id.geoBrandListView);
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void brandPageListsItsBrandsUnderItsLogo() throws Exception {
        MenuActivity menu = TestServer.openMenu(1, 1);
        ViewPager pager = menu.findViewById(R.id.geoBrandPager);
        assertEquals(1, pager.getCurrentItem());
        final ListView house = brandList(menu, 1);
        // Three entries are one logo header plus two brand rows.
        TestServer.await(() -> house.getCount() == 3);

        assertEquals(1, house.getHeaderViewsCount());
        GeoBrand brand = (GeoBrand) house.getItemAtPosition(1);
        assertEquals(3, brand.gbSeq);
        assertEquals("House " + brand.gbdSeq, brand.gbdTitle);
        // Layout creates the children so the header's logo view can be read.
        house.layout(0, 0, 480, 3000);
        ImageView logo = house.getChildAt(0).findViewById(R.id.geoBrandLogo);
        assertEquals(R.drawable.main0_btn_logo_house, shadowOf(logo.getDrawable()).getCreatedFromResId());

        shadowOf(house).performItemClick(1);
        Intent detail = shadowOf(menu).getNextStartedActivity();
        // Other activities may start before the detail screen, so intents are skipped until one
        // names GeoBrandDetailActivity; if none does, the loop ends on null.
        while (detail != null && !detail.getComponent().getClassName().equals(GeoBrandDetailActivity.class.getName())) {
            detail = shadowOf(menu).getNextStartedActivity();
        }
        assertNotNull(detail);
        assertEquals(brand.gbdSeq, detail.getIntExtra("gbdSeq", 0));

        final ListView gift = brandList(menu, 5);
        TestServer.await(() -> gift.getCount() == 3);
        // Page 5 lists brands of gbSeq 4, while page 1 listed gbSeq 3.
        assertEquals(4, ((GeoBrand) gift.getItemAtPosition(2)).gbSeq);
    }
}
