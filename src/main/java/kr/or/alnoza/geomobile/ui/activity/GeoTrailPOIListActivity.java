/*
 * Lists the points of interest of one trail path, identified by the "gtpSeq" extra, and opens
 * GeoTrailPOIDetailActivity for a tapped row. loadPOI requests the path's POIs, keeps only those
 * of type ETC_01 and sets them on the list through GeologicalPointAdapter. Until that reply
 * arrives the list has no adapter. The course name extra "gtNm" is passed on to the detail screen
 * together with the tapped item.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kr.or.alnoza.geomobile.GeoMobileApplication;
import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.geofence.GeofenceActivity;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.view.adapter.GeologicalPointAdapter;

public class GeoTrailPOIListActivity extends GeofenceActivity {
    private String TAG = GeoTrailPOIListActivity.class.getSimpleName();

    private int gtpSeq;
    private String gtNm;
    private String courseName;

    private GeoMobileApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_geotrail_poi_list);

        app = (GeoMobileApplication) getApplication();

        gtNm = getIntent().getStringExtra("gtNm"); // trail course title
        courseName = getIntent().getStringExtra("courseName");
        // Bundle.getInt returns 0 when the key is absent, so a missing extra requests path 0.
        gtpSeq = getIntent().getExtras().getInt("gtpSeq");

        loadPOI();

        ListView listView = (ListView) findViewById(R.id.geologicalPointListView);

        // listen list click event.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows come from GeologicalPointAdapter over EtcPOI items, so the cast holds, and
                // the item goes on as the Parcelable the detail screen reads.
                EtcPOI item = (EtcPOI) parent.getItemAtPosition(position);

                Intent intent = new Intent(getApplicationContext(), GeoTrailPOIDetailActivity.class);
                intent.putExtra("etcPOI", item);
                intent.putExtra("gtNm", gtNm);
                startActivity(intent);

            }//onItemClick end
        });//setOnItemClickListener end

        // As on the detail screen, geofences are created and connected only when the application
        // has arrival points.
        if (app.localArrivalMap.size() != 0) {
            createGeofence(app.localArrivalMap);
            connect();
        }

    }
    private void loadPOI() {
        // The title joins course and path with " - ", e.g. gtNm "A" and courseName "B" give "A -
        // B".
        getSupportActionBar().setTitle(gtNm + " - " + courseName);
        ApiServiceImpl.getInstance().etcPOI_path(gtpSeq, new ApiServiceImpl.ResponseListener<List<EtcPOI>>() {
            @Override
            public void onSuccess(List<EtcPOI> response) {
                int size = response.size();
                ArrayList<EtcPOI> pois = new ArrayList<>(size);

                for (int i = 0; i < size; i++) {
                    EtcPOI item = response.get(i);
                    // The type match ignores case, so "etc_01" passes too; every other type is
                    // dropped, and an empty reply yields an empty list.
                    if("ETC_01".equalsIgnoreCase(item.epiType)){
                        pois.add(item);
                    }
                }

                ListView listView = (ListView) findViewById(R.id.geologicalPointListView);
                listView.setAdapter(new GeologicalPointAdapter(getApplicationContext(),
                        R.layout.item_gelogical_point,
                        pois));
            }

            // On failure nothing is shown and the list keeps no adapter.
            @Override
            public void onFail(String message) {
            }
        });
    }
    /**
     * Geofence hits are not handled on this screen.
     */
    @Override
    public void enterGeofence(ArrayList<String> poiPushSeqList, ArrayList<String> arrivalPoiPushSeqList) {
    }
}
