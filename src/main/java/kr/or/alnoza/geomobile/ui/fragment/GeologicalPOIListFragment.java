/*
 * Lists the points of interest for one trail course passed as a Parcelable argument. loadPOI
 * requests them by the course's gtSeq, keeps only entries of type ETC_01 and binds them to the
 * list; tapping a row opens the detail screen with that point and the course name.
 */
package kr.or.alnoza.geomobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.api.ApiServiceImpl.ResponseListener;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailPOIDetailActivity;
import kr.or.alnoza.geomobile.view.adapter.GeologicalPointAdapter;

public class GeologicalPOIListFragment extends BaseFragment {

	private String TAG = GeologicalPOIListFragment.class.getSimpleName();

	private GeoTrailCourse course;

	public static GeologicalPOIListFragment newInstance(GeoTrailCourse geoTrailCourse) {
		GeologicalPOIListFragment fragment = new GeologicalPOIListFragment();
		Bundle args = new Bundle();
		args.putParcelable("geoTrailCourse", geoTrailCourse);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_geotrail_poi_list, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();
		// Filled before loadPOI runs, since the request and the click handler both read it.
		course = (GeoTrailCourse) args.getParcelable("geoTrailCourse");

		loadPOI(view);

		((ListView) view.findViewById(R.id.geologicalPointListView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EtcPOI item = (EtcPOI) parent.getItemAtPosition(position);

				Intent geoTrailPOIDetailActivity = new Intent(getApplicationContext(), GeoTrailPOIDetailActivity.class);
				geoTrailPOIDetailActivity.putExtra("etcPOI", item);
				geoTrailPOIDetailActivity.putExtra("gtNm", course.gtNm);
				startActivity(geoTrailPOIDetailActivity);
			}
		});
	}

	private void loadPOI(final View view) {
		ApiServiceImpl.getInstance().etcPOI(course.gtSeq, new ResponseListener<List<EtcPOI>>() {
			@Override
			public void onSuccess(List<EtcPOI> result) {
				int size = result.size();
				// The full result size is an upper bound on what the filter keeps.
				ArrayList<EtcPOI> resultArray = new ArrayList<>(size);
				for (int i = 0; i < size; i++) {
					EtcPOI etcPOI = result.get(i);
					// Matching is case-insensitive and called on the constant, so a null epiType
					// is skipped rather than throwing; every other type is dropped.
					if ("ETC_01".equalsIgnoreCase(etcPOI.epiType)) {
						resultArray.add(etcPOI);
					}
				}

				((ListView) view.findViewById(R.id.geologicalPointListView)).setAdapter(new GeologicalPointAdapter(getApplicationContext(),
						R.layout.item_gelogical_point, resultArray));
			}

			// On failure no adapter is set and the list stays empty.
			@Override
			public void onFail(String message) {
			}
		});
	}
}
