/*
 * Shows one trail point of interest passed as the "etcPOI" extra: its title, course label,
 * description, photo, a small map with one pin, and buttons for audio guides in Korean, English,
 * Chinese and Japanese. Tapping a language button highlights it and calls setAudioStart. That
 * method plays a downloaded copy found through AudioDAO, or else streams the first file the API
 * returns, through the shared AudioPlayer. audioBtnBg keeps the button highlight in step with
 * playback, and the player's close button and the download button both stop audio and clear it.
 * onCreate must wire the buttons before setDetailInfo, since that method shows only the buttons
 * whose language codes the item lists.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import kr.or.alnoza.geomobile.GeoMobileApplication;
import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.common.ParserUtil;
import kr.or.alnoza.geomobile.common.URLGenerator;
import kr.or.alnoza.geomobile.db.AudioDAO;
import kr.or.alnoza.geomobile.geofence.GeofenceActivity;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.audioFile;
import kr.or.alnoza.geomobile.item.audioFileDown;
import kr.or.alnoza.geomobile.ui.fragment.TransparentSupportMapFragment;
import kr.or.alnoza.geomobile.view.PhotoView;
import kr.or.alnoza.geomobile.view.PopupManager;

import org.apache.commons.lang3.math.NumberUtils;

public class GeoTrailPOIDetailActivity extends GeofenceActivity implements OnMapReadyCallback {
    private String TAG = GeoTrailPOIDetailActivity.class.getSimpleName();

    private String gtNm;
    private EtcPOI item;

    private GoogleMap googleMap;

    private double poix;
    private double poiy;
    private String title;

    private ImageView imgKo;
    private ImageView imgEn;
    private ImageView imgCn;
    private ImageView imgJp;
    private ImageView imgDown;

    /**
     * One player serves every language; all starts go through this instance, and onDestroy stops
     * it.
     */
    private AudioPlayer audio;

    private GeoMobileApplication app;

    private AudioDAO dao;

    /**
     * Each language button passes its code to setAudioStart ("ch" for Chinese and "ja" for
     * Japanese, the same codes read from mgCodeList) and then shows its pressed image. The
     * highlight is set at once, before any streamed file arrives, and the streaming paths that end
     * with nothing to play clear it again.
     */
    View.OnClickListener audioBtnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int item = v.getId();
            ImageView tv = (ImageView) v;
            switch (item) {
                case R.id.img_ko: {
                    setAudioStart("ko");
                    audioBtnBg(tv, R.drawable.trdt_str_1kor_p);
                }
                break;
                case R.id.img_en: {
                    setAudioStart("en");
                    audioBtnBg(tv, R.drawable.trdt_str_2eng_p);
                }
                break;
                case R.id.img_cn: {
                    setAudioStart("ch");
                    audioBtnBg(tv, R.drawable.trdt_str_3cn_p);
                }
                break;
                case R.id.img_jp: {
                    setAudioStart("ja");
                    audioBtnBg(tv, R.drawable.trdt_str_4jpn_p);
                }
                break;
                case R.id.img_down: {
                    // The download screen opens only after playback has stopped and no language
                    // remains highlighted.
                    audio.audioStop();
                    audioBtnBg(null, 0);
                    Intent intent = new Intent(getApplicationContext(), AudioFileTrailActivity.class);
                    startActivity(intent);
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geotraill_poi_detail);

        app = (GeoMobileApplication) getApplication();

        item = getIntent().getParcelableExtra("etcPOI");
        gtNm = getIntent().getStringExtra("gtNm");

        // DB
        dao = new AudioDAO(this);
        // Audio
        audio = new AudioPlayer(this);
        // Audio player close button
        audio.audioController.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audio.audioStop();
                audioBtnBg(null, 0);
            }
        });

        // audio btn
        setAudioBtn();

        // Must follow setAudioBtn, because it sets the visibility of the image fields assigned
        // there.
        setDetailInfo();

        // Geofences are registered only when the application holds arrival points; with an empty
        // map, connect is never called.
        if (app.localArrivalMap.size() != 0) {
            createGeofence(app.localArrivalMap);
            connect();
        }
    }

    private void setAudioBtn() {
        // audio button
        imgKo = (ImageView) findViewById(R.id.img_ko);
        imgEn = (ImageView) findViewById(R.id.img_en);
        imgCn = (ImageView) findViewById(R.id.img_cn);
        imgJp = (ImageView) findViewById(R.id.img_jp);
        imgDown = (ImageView) findViewById(R.id.img_down);

        // audio list button
        imgKo.setOnClickListener(audioBtnOnClick);
        imgEn.setOnClickListener(audioBtnOnClick);
        imgCn.setOnClickListener(audioBtnOnClick);
        imgJp.setOnClickListener(audioBtnOnClick);
        imgDown.setOnClickListener(audioBtnOnClick);
    }

    /**
     * A downloaded row for this mgSeq and language is played locally. Otherwise the first returned
     * file is streamed from URLGenerator.url() plus its fileUrlPath; with none, nothing plays.
     */
    private void setAudioStart(final String language) {
        // play the downloaded file if there is one, otherwise stream it
        audioFileDown row = dao.select(item.mgSeq, language);

        if (row != null) {
            audio.audioStart(row.filePath);
        } else {
            ApiServiceImpl.getInstance().audioFilePath(item.gtpSeq, language, item.mgSeq, new ApiServiceImpl.ResponseListener<List<audioFile>>() {
                @Override
                public void onSuccess(List<audioFile> response) {
                    // An empty reply clears the highlight set by the click handler and tells the
                    // user that no file exists.
                    if (response.isEmpty()) {
                        audioBtnBg(null, 0);
                        Toast.makeText(GeoTrailPOIDetailActivity.this, R.string.title_audio_no_file, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    audioFile audio = response.get(0);
                    // The local variable named audio shadows the player field, so the field is
                    // reached through the outer instance.
                    GeoTrailPOIDetailActivity.this.audio.audioStart(URLGenerator.url() + audio.fileUrlPath);
                }

                @Override
                public void onFail(String message) {
                    // Nothing plays, so no language stays highlighted.
                    audioBtnBg(null, 0);
                    new PopupManager(GeoTrailPOIDetailActivity.this).popupNetworkError();
                }
            });
        }
    }

    /**
     * Resets all four language buttons to their unselected image and then, if a view is given,
     * sets img on it; passing null and 0 just clears every highlight. The download button is left
     * untouched.
     */
    public void audioBtnBg(ImageView iv, int img) {
        // reset all audio buttons to the unselected image
        imgKo.setImageResource(R.drawable.trdt_str_1kor_u);
        imgEn.setImageResource(R.drawable.trdt_str_2eng_u);
        imgCn.setImageResource(R.drawable.trdt_str_3cn_u);
        imgJp.setImageResource(R.drawable.trdt_str_4jpn_u);

        if (iv != null) iv.setImageResource(img);
    }

    private void initGoogleMap() {
        TransparentSupportMapFragment mapFragment = (TransparentSupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.simple_map_fragment);

        mapFragment.getMapAsync(this);
    }

    private void setDetailInfo() {
        getSupportActionBar().setTitle(item.epiTitle);

        // With no course type the label is hidden. When ParserUtil.empty reports the type as
        // empty, only the course name is shown. Otherwise the name and the upper-cased type are
        // formatted through title_course_type.
        if (TextUtils.isEmpty(item.courseType)) {
            findViewById(R.id.geoPOICourseType).setVisibility(View.GONE);
        } else {
            if (ParserUtil.empty(item.courseType)) {
                TextView textView = (TextView) findViewById(R.id.geoPOICourseType);
                textView.setText(gtNm);
                textView.setVisibility(View.VISIBLE);
            } else {
                TextView textView = (TextView) findViewById(R.id.geoPOICourseType);
                textView.setText(getString(R.string.title_course_type, gtNm, item.courseType.toUpperCase()));
                textView.setVisibility(View.VISIBLE);
            }
        }

        // detail
        TextView tv_description = (TextView) findViewById(R.id.description);
        tv_description.setText(item.epiDc);

        // Missing or unparsable coordinates become 0.0 rather than throwing; poix is later passed
        // as the latitude and poiy as the longitude.
        poix = NumberUtils.toDouble(item.epiPoiX, 0.0);
        poiy = NumberUtils.toDouble(item.epiPoiY, 0.0);
        title = item.epiTitle;
        // The fields above are set first because onMapReady reads them when the map is delivered
        // asynchronously.
        initGoogleMap();

        PhotoView photoView = (PhotoView) findViewById(R.id.poiPhotoView);
        photoView.setName(item.epiTitle);
        photoView.setAtchFileId(item.atchFileId);

        // mgCodeList is a comma-separated list of language codes. Each exact match shows that
        // language's button and hides the no-audio text, and any other entry is skipped. A null
        // list leaves the buttons and the text as the layout set them.
        if (item.mgCodeList != null) {
            String[] list = item.mgCodeList.split(",");

            for (int i = 0; i < list.length; i++) {
                if (list[i].equals("ko")) {
                    imgKo.setVisibility(View.VISIBLE);
                    findViewById(R.id.audio_no_text).setVisibility(View.GONE);
                } else if (list[i].equals("en")) {
                    imgEn.setVisibility(View.VISIBLE);
                    findViewById(R.id.audio_no_text).setVisibility(View.GONE);
                } else if (list[i].equals("ja")) {
                    imgJp.setVisibility(View.VISIBLE);
                    findViewById(R.id.audio_no_text).setVisibility(View.GONE);
                } else if (list[i].equals("ch")) {
                    imgCn.setVisibility(View.VISIBLE);
                    findViewById(R.id.audio_no_text).setVisibility(View.GONE);
                }
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops playback so audio does not continue after the screen is gone.
        audio.audioStop();
    }

    /**
     * Geofence entries are received here but not acted on.
     */
    @Override
    public void enterGeofence(ArrayList<String> poiPushSeqList, ArrayList<String> arrivalPoiPushSeqList) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        LatLng current = new LatLng(poix, poiy);
        // Centres the camera on the point at zoom 13 without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 13));
        googleMap.addMarker(new MarkerOptions()
                .position(current)
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_trail_3_geo)));

        // Returning true consumes marker taps, so the map's default reaction, such as opening the
        // info window with the title, does not happen.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
    }
}
