/*
 * Covers the brand detail screen and the favourites tab against the stub server. open builds the
 * detail for a gbdSeq and treats a filled phone field as the sign the brand has loaded. One test
 * checks text, the map marker and a route link that appears only after a location fix. One checks
 * a vote is sent, counted and remembered in RatingDAO. One toggles favourites from detail screens
 * and follows the refresh broadcast into the menu's list.
 */
package kr.or.alnoza.geomobile.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.TestServer;
import kr.or.alnoza.geomobile.common.Extras;
import kr.or.alnoza.geomobile.db.FavoriteDAO;
import kr.or.alnoza.geomobile.db.RatingDAO;
import kr.or.alnoza.geomobile.item.GeoBrand;
import kr.or.alnoza.geomobile.ui.activity.GeoBrandDetailActivity;
import kr.or.alnoza.geomobile.ui.activity.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrandDetailFavoriteTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Loading is judged by the phone text, so a brand whose phone stays empty would make await
     * time out.
     */
    private static GeoBrandDetailActivity open(int gbdSeq) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeoBrandDetailActivity.class).putExtra("gbdSeq", gbdSeq);
        final GeoBrandDetailActivity activity = Robolectric.buildActivity(GeoBrandDetailActivity.class, intent).setup().get();
        TestServer.await(() -> ((TextView) activity.findViewById(R.id.phone)).length() > 0);
        return activity;
    }

    /**
     * Scans every broadcast the application has sent for the favourite-refresh action.
     */
    private static boolean refreshSent() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Extras.ACTION_FAVORITE_REFRESH.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void detailShowsBrandMapAndRouteOnceLocated() throws Exception {
        // Location permission is granted before the screen is built, so it can receive the later
        // fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GeoBrandDetailActivity activity = open(502);
        assertEquals("Food 502", activity.getSupportActionBar().getTitle());
        assertEquals("Geo food | 기타 지역", ((TextView) activity.findViewById(R.id.getBrandTitleInfo)).getText().toString());
        assertEquals("064-700-0502", ((TextView) activity.findViewById(R.id.phone)).getText().toString());
        assertEquals("Address 502", ((TextView) activity.findViewById(R.id.location)).getText().toString());
        assertEquals("About brand 502", ((TextView) activity.findViewById(R.id.description)).getText().toString());
        final GoogleMap map = GeoTrailActivityTest.map(activity);
        TestServer.await(() -> map.getMarkers().size() == 1);
        // No route link is shown before a location fix arrives.
        assertEquals(View.GONE, activity.findViewById(R.id.daumNavi).getVisibility());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.25);
        here.setLongitude(126.56);
        here.setTime(System.currentTimeMillis());
        // The shadow LocationManager feeds in the fix, and idling the main looper delivers it.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ShadowLooper.idleMainLooper();
        TextView route = activity.findViewById(R.id.daumNavi);
        assertEquals(View.VISIBLE, route.getVisibility());
        route.performClick();
        // The route URI starts at the fix and ends at the brand's coordinates, written with five
        // decimals, travelling by car.
        assertEquals("daummaps://route?sp=33.25,126.56&ep=33.29600,126.16200&by=CAR", shadowOf(activity).getNextStartedActivity().getDataString());

        // Brand 507 shows no route link even with a fix, and 508 hides its map layout altogether.
        GeoBrandDetailActivity product = open(507);
        assertEquals("Geo gift", ((TextView) product.findViewById(R.id.getBrandTitleInfo)).getText().toString());
        shadowOf((LocationManager) product.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, product.findViewById(R.id.daumNavi).getVisibility());
        assertEquals(View.GONE, open(508).findViewById(R.id.simple_map_fragment_layout).getVisibility());
    }

    @Test
    public void ratingIsSentOnceAndCounted() throws Exception {
        final GeoBrandDetailActivity activity = open(504);
        assertEquals("(0)", ((TextView) activity.findViewById(R.id.ratingCount)).getText().toString());
        // Voting 4 and confirming must hide the rating button, show 4 on the bar and raise the
        // count to (1).
        activity.findViewById(R.id.rating).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.getCustomView().findViewById(R.id.voteRating)).setRating(4);
        dialog.getButton(MaterialDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> activity.findViewById(R.id.rating).getVisibility() == View.GONE);
        assertEquals(4, ((RatingBar) activity.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("(1)", ((TextView) activity.findViewById(R.id.ratingCount)).getText().toString());
        RatingDAO ratings = new RatingDAO(activity);
        assertTrue(ratings.isRated(504));
        // A newly opened detail for the same brand also hides the button.
        assertEquals(View.GONE, open(504).findViewById(R.id.rating).getVisibility());
    }

    @Test
    public void favouritesToggleListAndDelete() throws Exception {
        // Tab 2 is built and then recreated; the empty view must show first.
        ActivityController<MenuActivity> turned = Robolectric.buildActivity(MenuActivity.class, TestServer.openMenu(2, 0).getIntent()).setup();
        turned.recreate();
        MenuActivity menu = turned.get();
        ListView list = menu.findViewById(R.id.favoriteListView);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.favoriteEmpty).getVisibility());

        // Each menu toggle on a detail screen stores the brand in FavoriteDAO and sends the
        // refresh broadcast.
        for (int gbdSeq : new int[]{505, 506}) {
            GeoBrandDetailActivity detail = open(gbdSeq);
            shadowOf(detail).clickMenuItem(R.id.menu_geobrand_favorite);
            assertTrue(new FavoriteDAO(detail).isFavorite(gbdSeq));
        }
        assertTrue(refreshSent());
        // Idling delivers the refresh; the list then reports four rows, with 506 at position 1.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(4, list.getCount());
        assertEquals(506, ((GeoBrand) list.getItemAtPosition(1)).gbdSeq);

        shadowOf(list).performItemClick(1);
        assertEquals(506, shadowOf(menu).getNextStartedActivity().getIntExtra("gbdSeq", 0));

        // Toggling 505 a second time removes it from FavoriteDAO.
        GeoBrandDetailActivity again = open(505);
        shadowOf(again).clickMenuItem(R.id.menu_geobrand_favorite);
        assertFalse(new FavoriteDAO(again).isFavorite(505));

        // Checks row 1, then runs delete through the list's choice action mode, read by
        // reflection. Afterwards the empty view shows and 506 is no longer a favourite.
        shadowOf(menu).clickMenuItem(R.id.menu_favorite_delete);
        list.setItemChecked(1, true);
        android.view.ActionMode mode = (android.view.ActionMode) org.robolectric.util.ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.menu_favorite_delete, 0);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.favoriteEmpty).getVisibility());
        assertFalse(new FavoriteDAO(menu).isFavorite(506));

        // Without waiting for brand 9999 to load, the toggle leaves no favourite stored for it.
        GeoBrandDetailActivity missing = Robolectric.buildActivity(GeoBrandDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeoBrandDetailActivity.class).putExtra("gbdSeq", 9999)).setup().get();
        shadowOf(missing).clickMenuItem(R.id.menu_geobrand_favorite);
        assertFalse(new FavoriteDAO(missing).isFavorite(9999));
    }
}
