/*
 * Hosts the app's main tabs: a SlidingTabLayout drives a ViewPager that the user cannot swipe, and
 * the action-bar title and icon change with the selected tab. GeoMenuAdapter builds the pages and
 * keeps the brand-category and favorite fragments in activity fields. The tab listener uses the
 * brand fragment to set the action-bar logo. The broadcast receiver uses the favorite fragment to
 * refresh it. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPagerAdapter;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.ui.fragment.ComunityFragment;
import kr.or.alnoza.geomobile.ui.fragment.FavoriteFragment;
import kr.or.alnoza.geomobile.ui.fragment.GeoBrandCategoryFragment;
import kr.or.alnoza.geomobile.ui.fragment.GeoTrailFragment;
import kr.or.alnoza.geomobile.ui.fragment.SettingFragment;
import kr.or.alnoza.geomobile.view.tab.NonSwipeableViewPager;
import kr.or.alnoza.geomobile.view.tab.SlidingTabLayout;

public class MenuActivity extends BaseActivity {
    private int selectedMenu;
    private int selectedGeoBrandMenu;
    private FavoriteFragment favoriteFragment;
    private GeoBrandCategoryFragment geoBrandCategoryFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Intent intent = getIntent();
        // The starting tab defaults to 0; the brand sub-menu defaults to Integer.MIN_VALUE when
        // the extra is absent and is passed unchanged to GeoBrandCategoryFragment.
        selectedMenu = intent.getIntExtra("MENU_SELECT_POSITION", 0);
        selectedGeoBrandMenu = intent.getIntExtra("GEO_BRAND_MENU_SELECT_POSITION", Integer.MIN_VALUE);

        final GeoMenuAdapter adapter = new GeoMenuAdapter(getSupportFragmentManager());

        final NonSwipeableViewPager vp = (NonSwipeableViewPager) findViewById(R.id.menuViewPager);
        // Paging is turned off, so pages change only through the tabs or setCurrentItem.
        vp.setPagingEnabled(false);
        vp.setAdapter(adapter);
        // A limit equal to the page count keeps every page's fragment alive once created, so the
        // cached fragment references stay attached.
        vp.setOffscreenPageLimit(adapter.getCount());

        getSupportActionBar().setTitle("");
        getSupportActionBar().setIcon(R.drawable.navi_logo_trail);

        SlidingTabLayout mTab = (SlidingTabLayout) findViewById(R.id.menuSlidingTabs);
        mTab.setViewPager(vp);
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab 0 shows the trail logo with no title, and tab 1 lets its fragment set the
                // bar. Any other tab takes its title from the menu array with no icon, e.g.
                // position 3 gives menu[3].
                if (position == 0) {
                    getSupportActionBar().setTitle("");
                    getSupportActionBar().setIcon(R.drawable.navi_logo_trail);
                } else if (position ==1 ) {
                    if (geoBrandCategoryFragment != null) {
                        geoBrandCategoryFragment.setActionBarLogo();
                    }
                } else {
                    getSupportActionBar().setTitle(adapter.getTitle(position));
                    getSupportActionBar().setIcon(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // This is called after the tab listener is attached, so a non-zero starting tab goes
        // through onPageSelected; for tab 0 the title and icon set above already apply.
        vp.setCurrentItem(selectedMenu);
        registerReceiver(receiver, new IntentFilter("kr.or.alnoza.geomobile.ACTION_FAVORITE_REFRESH"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Relies on favoriteFragment having been set by getItem or instantiateItem before a refresh
     * broadcast arrives.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("kr.or.alnoza.geomobile.ACTION_FAVORITE_REFRESH".equals(action)) {
                favoriteFragment.refresh();
            }
        }
    };


    class GeoMenuAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        /**
         * The order matches the positions in getItem and the order of the geoMenu array;
         * getIconResId and getTitle index by the same position, so their lengths must match.
         */
        private int[] icons = new int[] {
                R.drawable.selector_main_geotrail,
                R.drawable.selector_main_geobrand,
                R.drawable.selector_main_favorite,
                R.drawable.selector_main_comunity,
                R.drawable.selector_main_info,
        };
        /**
         * Read through the enclosing activity's resources, which is possible because this is a
         * non-static inner class.
         */
        private String[] menu = getResources().getStringArray(R.array.geoMenu);

        public GeoMenuAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The default branch covers position 0 and any position outside 1–4 with the trail
            // fragment; the brand and favorite fragments are created only once and cached.
            Fragment item;
            switch (position) {
                default:
                    item = GeoTrailFragment.newInstance();
                    break;
                case 1:
                    if (geoBrandCategoryFragment == null) {
                        // Both the starting tab and the brand sub-menu from the intent are handed
                        // to the brand fragment.
                        geoBrandCategoryFragment = GeoBrandCategoryFragment.newInstance(selectedMenu, selectedGeoBrandMenu);
                    }
                    item = geoBrandCategoryFragment;
                    break;
                case 2:
                    if (favoriteFragment == null) {
                        favoriteFragment = FavoriteFragment.newInstance();
                    }
                    item = favoriteFragment;
                    break;
                case 3:
                    item = ComunityFragment.newInstance();
                    break;
                case 4:
                    item = SettingFragment.newInstance();
                    break;
            }
            return item;
        }

        /**
         * A page restored after the activity is recreated skips getItem, so the brand and favorite
         * pages are kept here too.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            if (page instanceof GeoBrandCategoryFragment) {
                geoBrandCategoryFragment = (GeoBrandCategoryFragment) page;
            } else if (page instanceof FavoriteFragment) {
                favoriteFragment = (FavoriteFragment) page;
            }
            return page;
        }

        public String getTitle(int position) {
            return menu[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The action-bar titles come from getTitle, not from this method.
            return null;
        }

        @Override
        public int getIconResId(int index) {
            return icons[index];
        }

        @Override
        public int getCount() {
            // The page count is the length of the geoMenu string array.
            return menu.length;
        }
    }
}
