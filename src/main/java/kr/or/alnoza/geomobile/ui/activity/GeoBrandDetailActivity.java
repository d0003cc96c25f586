/*
 * Shows one brand entry chosen by the "gbdSeq" extra. Favorite and rated flags come from local
 * tables at creation, then the detail arrives asynchronously from the API and fills the views. The
 * favorite menu item toggles a local favorite and broadcasts a refresh. The rating dialog posts a
 * star value to the server and then records locally that the entry was rated. When the entry has
 * coordinates, a small map shows a marker. The location callback shows a car-route link to an
 * external map app once the device location and the coordinates are both known.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.common.Extras;
import kr.or.alnoza.geomobile.common.ResourceUtil;
import kr.or.alnoza.geomobile.db.FavoriteDAO;
import kr.or.alnoza.geomobile.db.RatingDAO;
import kr.or.alnoza.geomobile.item.GeoBrand;
import kr.or.alnoza.geomobile.ui.fragment.TransparentSupportMapFragment;
import kr.or.alnoza.geomobile.view.PhotoView;

import org.apache.commons.lang3.math.NumberUtils;

public class GeoBrandDetailActivity extends LocationActivity implements OnMapReadyCallback {

    /**
     * Starts as the intent extra and is later replaced by the loaded item's gbdSeq; the favorite,
     * rating and route calls all use this field.
     */
    private int gbdSeq;
    private boolean isFavorite;
    private GeoBrand item;

    private Location myLocation;
    /**
     * Integer.MIN_VALUE means no star has been picked in the dialog yet. The field is never reset,
     * so reopening the dialog keeps the last pick.
     */
    private int ratingPoint = Integer.MIN_VALUE;

    private GoogleMap googleMap;
    private double poix;
    private double poiy;
    private String title;

    private String TAG = GeoBrandDetailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_geobrand_detail);

        Intent intent = getIntent();
        // A missing extra gives 0.
        gbdSeq = intent.getIntExtra("gbdSeq", 0);

        FavoriteDAO dao = new FavoriteDAO(getApplicationContext());
        // Read before the detail loads so that the first menu pass already shows the right star
        // icon.
        isFavorite = dao.isFavorite(gbdSeq);
        dao.close();

        RatingDAO rdao = new RatingDAO(getApplicationContext());
        boolean isRated = rdao.isRated(gbdSeq);
        rdao.close();
        // A rated entry hides the rating row, so each entry can be rated only once on this device.
        if (isRated) {
            findViewById(R.id.rating).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rating).setVisibility(View.VISIBLE);
        }

        // Forces onPrepareOptionsMenu to run again with the isFavorite value just read.
        invalidateOptionsMenu();

        // Asynchronous: only the first element of the result is used. An empty list leaves item
        // null, which keeps the favorite add and the route link unavailable.
        ApiServiceImpl.getInstance().geoBrandDetail(gbdSeq, new ApiServiceImpl.ResponseListener<List<GeoBrand>>() {
            @Override
            public void onSuccess(List<GeoBrand> value) {
                if (value.size() > 0) {
                    item = value.get(0);
                    setDetailInfo();
                    // Menu is refreshed again now that item is set, which allows the favorite to
                    // be added.
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onFail(String errMessage) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_geobrand_detaill, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isFavorite) {
            // A filled star marks a favorite, an outline star an entry that is not a favorite.
            menu.findItem(R.id.menu_geobrand_favorite).setIcon(R.drawable.ic_star_white_24dp);
        } else {
            menu.findItem(R.id.menu_geobrand_favorite).setIcon(R.drawable.ic_star_outline_white_24dp);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Flips the favorite in the local table and the icon. Adding stores the loaded item. The
        // broadcast lets other screens reload their favorite lists.
        // Adding waits until the detail has loaded.
        if (id == R.id.menu_geobrand_favorite && (isFavorite || this.item != null)) {
            FavoriteDAO dao = new FavoriteDAO(getApplicationContext());
            if (isFavorite) {
                dao.delete(gbdSeq);
            } else {
                dao.insert(this.item);
            }
            dao.close();
            isFavorite = !isFavorite;

            invalidateOptionsMenu();
            Toast.makeText(getApplicationContext(), R.string.msg_favorite, Toast.LENGTH_SHORT).show();

            sendBroadcast(new Intent("kr.or.alnoza.geomobile.ACTION_FAVORITE_REFRESH"));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gift entries count as products: the title shows only gbNm and the route link stays
     * hidden.
     */
    private boolean isProduct(){
        return item.gbSeq == Extras.GIFT;
    }

    private void initGoogleMap() {
        TransparentSupportMapFragment mapFragment = (TransparentSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.simple_map_fragment);

        // onMapReady runs later and reads poix, poiy and title, so setDetailInfo sets these before
        // it calls this method.
        mapFragment.getMapAsync(this);
    }

    private void setDetailInfo() {
        getSupportActionBar().setTitle(item.gbdTitle);
        // Products show only gbNm. Other entries combine gbNm and gtNm through a string resource,
        // or show gbNm alone when gtNm is null.
        if(isProduct()){
            ((TextView) findViewById(R.id.getBrandTitleInfo)).setText(item.gbNm);
        }else{
            if(item.gtNm != null) {
                ((TextView) findViewById(R.id.getBrandTitleInfo)).setText(
                        getString(R.string.title_geobrand_title_info, item.gbNm, item.gtNm));
            }else{
                ((TextView) findViewById(R.id.getBrandTitleInfo)).setText(
                        item.gbNm );
            }
        }
        ((TextView) findViewById(R.id.phone)).setText(item.gbdPhone);
        ((TextView) findViewById(R.id.homepage)).setText(item.gbdHomepage);
        ((TextView) findViewById(R.id.location)).setText(item.gbdAdd1);
        ((TextView) findViewById(R.id.description)).setText(item.gbdDc);

        ((RatingBar) findViewById(R.id.ratingBar)).setRating(item.point);
        ((TextView) findViewById(R.id.ratingCount)).setText(getString(R.string.title_rating_count, Integer.toString(item.pointCnt)));
        // The click handler is attached only after the detail loads, because the dialog's success
        // path reads item.pointCnt.
        findViewById(R.id.rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingDialog();
            }
        });

        // A "0" in either coordinate hides the map. Values that cannot be parsed later turn into
        // 0.0, so "abc" would put the marker at 0.0.
        if ("0".equals(item.gbdPoiX) || "0".equals(item.gbdPoiY)) {
            findViewById(R.id.simple_map_fragment_layout).setVisibility(View.GONE);
        } else {
            // 기업브랜드 소개(POI 있을 경우) 지도 표시

            poix = NumberUtils.toDouble(item.gbdPoiX, 0.0);
            poiy = NumberUtils.toDouble(item.gbdPoiY, 0.0);
            title = item.gbdTitle;
            // Takes the loaded item's value before the map is requested.
            gbdSeq = item.gbdSeq;

            initGoogleMap();
        }

        // The photo view receives the entry title and its attachment id.
        PhotoView view = (PhotoView) findViewById(R.id.brandPhotoView);
        view.setName(item.gbdTitle);
        view.setAtchFileId(item.atchFileId);
    }

    private void showRatingDialog() {
        // The custom layout holds the vote bar, and its change listener fills ratingPoint.
        // Pressing upload before any star is picked sends nothing.
        MaterialDialog dialog =
                new MaterialDialog.Builder(this).title(R.string.title_rating)
                        .negativeText(R.string.title_cancle)
                        .positiveText(R.string.title_upload)
                        .callback(new MaterialDialog.Callback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                if (ratingPoint != Integer.MIN_VALUE) {
                                    ApiServiceImpl.getInstance().starPoint(gbdSeq, ratingPoint, new ApiServiceImpl.ResponseListener<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            if (!TextUtils.isEmpty(result)) {
                                                // The server's reply is read as a number. Only 1 to
                                                // 5 updates the displayed bar, so a reply of "4"
                                                // shows four stars and "0" leaves the bar as it was.
                                                int value = Integer.parseInt(result);
                                                if (value > 0 && value < 6) {
                                                    ((RatingBar) findViewById(R.id.ratingBar)).setRating(value);
                                                }

                                                Toast.makeText(getApplicationContext(), R.string.msg_registered, Toast.LENGTH_SHORT).show();

                                                // The rating is recorded locally, then read back to
                                                // hide the rating row so that this entry cannot be
                                                // rated again.
                                                RatingDAO dao = new RatingDAO(getApplicationContext());
                                                dao.insert(gbdSeq);
                                                dao.close();

                                                RatingDAO rdao = new RatingDAO(getApplicationContext());
                                                boolean isRated = rdao.isRated(gbdSeq);
                                                if (isRated) {
                                                    findViewById(R.id.rating).setVisibility(View.GONE);
                                                }
                                                rdao.close();

                                                ((TextView) findViewById(R.id.ratingCount)).
                                                        setText(getString(R.string.title_rating_count, Integer.toString(item.pointCnt + 1)));
                                            }
                                        }

                                        @Override
                                        public void onFail(String errMessage) {
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .customView(R.layout.item_rating).build();
        ((RatingBar) dialog.getCustomView().findViewById(R.id.voteRating)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast drops any fraction, so a bar value of 3.5 is stored as 3.
                ratingPoint = (int) rating;
            }
        });
        dialog.show();
    }

    @Override
    protected void onMyLocationChanged(Location location) {
        myLocation = location;
        // A POI counts only when the detail has loaded and both coordinates are neither empty nor
        // "0".
        boolean hasPoi = (item != null && !"".equals(item.gbdPoiX) && !"".equals(item.gbdPoiY) && !"0".equals(item.gbdPoiX) && !"0".equals(item.gbdPoiY));

        final TextView daumNavi = (TextView) findViewById(R.id.daumNavi);
        // The route link appears only with a known location, a usable POI and a non-product entry.
        if (myLocation != null && hasPoi && !isProduct()) {
            daumNavi.setVisibility(View.VISIBLE);
        } else {
            daumNavi.setVisibility(View.GONE);
        }

        // The listener is set again on every location update. At click time it checks the latest
        // location and the link's visibility.
        daumNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = daumNavi.getVisibility();
                if (myLocation == null || visibility != View.VISIBLE) {
                    return;
                }
                try {
                    // The route goes from the current latitude and longitude to gbdPoiX and
                    // gbdPoiY, by car, through the map app's URL scheme.
                    Uri uri = Uri.parse("daummaps://route?sp=" +
                            myLocation.getLatitude() + "," + myLocation.getLongitude() +
                            "&ep=" + item.gbdPoiX + "," + item.gbdPoiY + "&by=CAR");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles that scheme, its store page opens instead.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=net.daum.android.map");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // LatLng takes latitude first, so poix is used as latitude and poiy as longitude, the same
        // order the route link uses.
        LatLng position = new LatLng(this.poix, this.poiy);
        MarkerOptions options = new MarkerOptions();
        options.position(position);
        options.title(this.title);
        // The marker icon is chosen by the entry's gbSeq.
        options.icon(BitmapDescriptorFactory.fromResource(ResourceUtil.geoBrandMarker(item.gbSeq)));
        // The camera moves straight to the marker at zoom level 13.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 13));
        googleMap.addMarker(options);
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the click, so the map neither recenters nor opens the
                // marker's info window.
                return true;
            }
        });
    }
}
