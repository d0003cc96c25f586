/*
 * Lists the stamp points along one trail course and lets the user open a point's detail screen or
 * save an image of the list. onCreate reads the trail name, course name and path sequence from the
 * launching intent and calls loadPOI. loadPOI sets the action-bar title and asks the API for the
 * path's points. Its success callback keeps only the stamp points and sets them as the list's
 * adapter. The header and footer views are added in onCreate after loadPOI has been started. The
 * capture button draws the list into a bitmap and writes it to external storage as a JPEG.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.view.adapter.GeologicalPointAdapter;

public class GeoTrailStampListActivity2 extends BaseActivity {
    private String TAG = GeoTrailStampListActivity2.class.getSimpleName();
    /**
     * Path sequence passed to etcPOI_path to choose which course's points are fetched.
     */
    private int gtpSeq;
    private String gtNm;
    private String courseName;
    private ListView stampList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_geotrail_stamp);

        // gtNm is used in the action-bar title and is also forwarded to every detail screen opened
        // from this list.
        gtNm = getIntent().getStringExtra("gtNm");
        courseName = getIntent().getStringExtra("courseName");
        gtpSeq = getIntent().getExtras().getInt("gtpSeq");

        loadPOI();

        View header = getLayoutInflater().inflate(R.layout.activity_geotrail_stamp_header, null, false);
        View footer = getLayoutInflater().inflate(R.layout.activity_geotrail_stamp_footer, null, false);
        stampList = (ListView) findViewById(R.id.geoTrailStampListView);
        findViewById(R.id.geoTrailStampScroll).setVisibility(View.GONE);
        stampList.addHeaderView(header);
        stampList.addFooterView(footer);

        ((ListView) findViewById(R.id.geoTrailStampListView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With a header added, the ListView resolves positions through its header-aware
                // adapter, so position 0 is the header and data rows start at 1.
                EtcPOI item = (EtcPOI) adapterView.getItemAtPosition(position);
                // The header and footer carry no point.
                if (item == null) {
                    return;
                }
                // The whole EtcPOI goes into the intent as an extra, so the detail screen needs no
                // second lookup.
                Intent intent = new Intent(getApplicationContext(), GeoTrailPOIDetailActivity.class);
                intent.putExtra("etcPOI", item);
                intent.putExtra("gtNm", gtNm);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        findViewById(R.id.btn_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stampList.setDrawingCacheEnabled(true);
                stampList.buildDrawingCache();

                // The bitmap is as wide as the measured list and a fixed 2000 pixels tall in
                // ARGB_8888, so a 1080-pixel-wide list takes 1080 × 2000 × 4 = 8,640,000 bytes;
                // anything drawn below 2000 pixels is not captured.
                Bitmap b = Bitmap.createBitmap(stampList.getMeasuredWidth(), 2000, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                // Only the rows the ListView currently has laid out are drawn, so rows scrolled
                // off screen do not appear in the image.
                stampList.draw(c);
                FileOutputStream fos = null;
                try {
                    // The file name is fixed and sits at the root of external storage, so each
                    // capture overwrites the one before.
                    fos = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/" +
                            "jejugeo.jpeg");
                    b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    stampList.setDrawingCacheEnabled(false);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    Toast.makeText(getApplicationContext(), "저장에 실패하였습니다.", Toast.LENGTH_LONG).show();
                    // Returning here keeps the success toast below from following the failure
                    // toast.
                    return;
                }
                Toast.makeText(getApplicationContext(), "저장되었습니다.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadPOI() {
        // The title joins the two intent strings, e.g. a trail "A" and course "B" give "A - B".
        getSupportActionBar().setTitle(gtNm + " - " + courseName);
        ApiServiceImpl.getInstance().etcPOI_path(gtpSeq, new ApiServiceImpl.ResponseListener<List<EtcPOI>>() {
            @Override
            public void onSuccess(List<EtcPOI> list) {
                // A point is kept only when epiType is ETC_01 and stampPointYn is Y, both compared
                // case-insensitively, and response order is preserved; e.g. [ETC_01/Y, ETC_02/Y,
                // etc_01/n] keeps just the first.
                final int size = list.size();
                ArrayList<EtcPOI> data = new ArrayList<EtcPOI>(size);
                for (int i = 0; i < size; i++) {
                    EtcPOI item = list.get(i);
                    if ("ETC_01".equalsIgnoreCase(item.epiType)) {
                        if ("Y".equalsIgnoreCase(item.stampPointYn)) {
                            data.add(item);
                        }
                    }
                }

                ((ListView) findViewById(R.id.geoTrailStampListView))
                .setAdapter(new GeologicalPointAdapter(getApplicationContext(), R.layout.item_gelogical_point, data));
            }

            @Override
            public void onFail(String err) {

            }
        });
    }

}
