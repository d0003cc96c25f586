/*
 * Shows one geo trail course, received as the "geoTrailCourse" intent extra, in a tabbed pager
 * whose page count and titles come from the R.array.geoTrail resource. Position 0 is a map page,
 * and positions 1 and 2 are GeologicalPathListFragment lists for "POINT" and "STAMP". The inner
 * SectionsPagerAdapter builds the pages and keeps a reference to the map fragment. The activity
 * uses that reference to decide back presses and to pass on geofence entries. The action bar
 * offers a weather dialog when the course carries weather data and a course information dialog
 * when trailInfo is set; onPrepareOptionsMenu decides which of the two show.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import kr.or.alnoza.geomobile.GeoMobileApplication;
import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.WeatherUtil;
import kr.or.alnoza.geomobile.geofence.GeofenceActivity;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;
import kr.or.alnoza.geomobile.item.Weather;
import kr.or.alnoza.geomobile.ui.fragment.GeoTrailMapFragment;
import kr.or.alnoza.geomobile.ui.fragment.GeologicalPathListFragment;
import kr.or.alnoza.geomobile.view.tab.SlidingTabLayout;

public class GeoTrailActivity extends GeofenceActivity {

    /**
     * Held in a static field and cleared in onDestroy; onBackPressed reads its current page to
     * tell whether the map is showing.
     */
    public static ViewPager viewPager;

    private GeoTrailCourse course;

    /**
     * Course information text shown by the info menu item; while it is null that item is hidden.
     */
    public String trailInfo;

    /**
     * The map page, cached by the adapter in getItem and instantiateItem; it stays null until the
     * pager creates or restores position 0, which is why enterGeofence checks it.
     */
    private GeoTrailMapFragment geoTrailMapFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geotrail);

        // The course must arrive as a Parcelable extra, because the title, the weather menu and
        // every page read it.
        course = getIntent().getParcelableExtra("geoTrailCourse");
        getSupportActionBar().setTitle(course.gtNm);

        viewPager = (ViewPager) findViewById(R.id.geoTrailPager);

        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page attached, so swiping away does not tear
        // down the map fragment and the cached geoTrailMapFragment stays the live one.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.geoTrailTabs);
        tabLayout.setViewPager(viewPager);

        // Asks for the options menu to be rebuilt so onPrepareOptionsMenu runs with the course
        // already loaded.
        invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field keeps it from holding this destroyed activity's pager.
        viewPager = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_geotrail_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With no weather data the weather item is hidden; otherwise WeatherUtil picks its icon
        // from the sky and rain type codes.
        if (course.weather == null) {
            menu.findItem(R.id.menu_geotrail_weather).setVisible(false);
        } else {
            menu.findItem(R.id.menu_geotrail_weather).setVisible(true);

            int drawableId = WeatherUtil.weatherTypeImgResActionBar(course.weather.sky, course.weather.raintype);
            menu.findItem(R.id.menu_geotrail_weather).setIcon(drawableId);
        }

        if (trailInfo == null) {
            menu.findItem(R.id.menu_info_geotrail).setVisible(false);
        } else {
            menu.findItem(R.id.menu_info_geotrail).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();

        // Both dialogs only display text and close on the positive button; after the switch every
        // item, handled or not, still goes to the superclass.
        switch (menuId) {
            case R.id.menu_geotrail_weather:
                new MaterialDialog.Builder(this)
                        .title(R.string.title_weather)
                        .content(generateWeatherInfo())
                        .positiveText(R.string.title_close)
                        .show();
                break;
            case R.id.menu_info_geotrail:
                new MaterialDialog.Builder(this)
                        .title(R.string.title_course_information)
                        .content(trailInfo)
                        .positiveText(R.string.title_close)
                        .show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        /** 현재 페이지가 지도 페이지 인지 검사하여 경로 추적 상태일경우 종료되지 않도록 한다.
         */
        switch (viewPager.getCurrentItem()) {

            case 0: {

                // Leaving is left to the map fragment: when allowBackPressed returns false the
                // press is swallowed and the activity stays open.
                if (geoTrailMapFragment.allowBackPressed()) super.onBackPressed();
            }//case 0 end

            break;
            default:{

                super.onBackPressed();
            }//default end
            break;
        }
    }

    @Override
    public void enterGeofence(ArrayList<String> poiPushSeqList, ArrayList<String> arrivalPoiPushSeqList) {
        // Geofence hits are forwarded only to the map page; if it has not been created yet they
        // are dropped.
        if(geoTrailMapFragment != null) {
            geoTrailMapFragment.enterGeofence(poiPushSeqList, arrivalPoiPushSeqList);
        }
    }

    /**
     * Builds four lines joined by CRLF: the condition text in Korean or English with the 3-hour
     * temperature, then humidity, rainfall and wind. It reads course.weather without a null check,
     * which relies on the weather item being hidden when weather is null.
     */
    private CharSequence generateWeatherInfo() {
        Weather weather = course.weather;
        StringBuilder info = new StringBuilder();

        if (GeoMobileApplication.getInstance().isKorean()) {
            info.append(weather.weatherCondition);
        } else {
            info.append(weather.weatherConditionEn);
        }

        info.append(" ").append(Double.toString(weather.temp_3h) + " ℃").append("\r\n");
        info.append(getString(R.string.title_weather_humidity)).append(" : ").append(weather.humi + " %").append("\r\n");
        info.append(getString(R.string.title_weather_rain)).append(" : ").append(weather.rainfall + " mm").append("\r\n");
        // Wind direction goes through getWindText, so an absent direction leaves only the speed
        // after a leading space, e.g. " 3.2 m/s".
        info.append(getString(R.string.title_weather_wind)).append(" : ").append(getWindText(weather.windDirection) + " " + weather.wind_speed + " m/s");

        return info.toString();
    }

    /**
     * Maps a direction in degrees, given as a numeric string, to one of eight 45-degree sector
     * labels in Korean or English. Each band is open at the bottom and closed at the top, except
     * the first, which also includes 0; so 45 gives N-NE and 200 gives S-SW. Null, or a value
     * below 0 or above 360, gives an empty string. Text that is not an integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    public String getWindText(String windDirection) {
        String windText = "";
        if (windDirection != null) {
            int wd = Integer.parseInt(windDirection);
            if (GeoMobileApplication.getInstance().isKorean()) {

                if (wd >= 0 && wd <= 45) {
                    windText = "북-북동";
                } else if (45 < wd && wd <= 90) {
                    windText = "북동-동";
                } else if (90 < wd && wd <= 135) {
                    windText = "동-남동";
                } else if (135 < wd && wd <= 180) {
                    windText = "남동-남";
                } else if (180 < wd && wd <= 225) {
                    windText = "남-남서";
                } else if (225 < wd && wd <= 270) {
                    windText = "남서-서";
                } else if (270 < wd && wd <= 315) {
                    windText = "서-북서";
                } else if (315 < wd && wd <= 360) {
                    windText = "북서-북";
                }

            } else {

                if (wd >= 0 && wd <= 45) {
                    windText = "N-NE";
                } else if (45 < wd && wd <= 90) {
                    windText = "NE-E";
                } else if (90 < wd && wd <= 135) {
                    windText = "E-SE";
                } else if (135 < wd && wd <= 180) {
                    windText = "SE-S";
                } else if (180 < wd && wd <= 225) {
                    windText = "S-SW";
                } else if (225 < wd && wd <= 270) {
                    windText = "SW-W";
                } else if (270 < wd && wd <= 315) {
                    windText = "W-NW";
                } else if (315 < wd && wd <= 360) {
                    windText = "NW-N";
                }
            }
        } else {
            windText = "";
        }
        return windText;
    }

    /**
     * Supplies the pager's pages; the R.array.geoTrail string array gives both the titles and the
     * count, so its length decides how many pages exist.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private String[] trails;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            trails = getResources().getStringArray(R.array.geoTrail);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 lists the course's points and 2 its stamps; position 0 and any other
            // position return the single shared map fragment, created once and then reused.
            switch (position) {
                case 1:
                    return GeologicalPathListFragment.newInstance(course, "POINT");
                case 2:
                    return GeologicalPathListFragment.newInstance(course, "STAMP");
                default:
                    if (geoTrailMapFragment == null) {
                        geoTrailMapFragment = GeoTrailMapFragment.newInstance(course);
                    }
                    return geoTrailMapFragment;
            }
        }

        /**
         * A page restored after the activity is recreated skips getItem, so the map page is kept
         * here too.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            if (page instanceof GeoTrailMapFragment) {
                geoTrailMapFragment = (GeoTrailMapFragment) page;
            }
            return page;
        }

        @Override
        public int getCount() {
            return trails.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return trails[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Defers to the default, which reports pages as unchanged so the pager keeps existing
            // fragments.
            return super.getItemPosition(object);
        }
    }
}
