/*
 * Lists the paths of one trail course and routes a tap to either the stamp list or the point list
 * for that path. The course and a pageType string come from the arguments; loadPOI requests the
 * paths by the course's gtSeq into the list field and binds them through setAdapter. Both targets
 * receive the same three extras: course name, path name and gtpSeq.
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
import kr.or.alnoza.geomobile.item.GeoTrailCourse;
import kr.or.alnoza.geomobile.item.GeoTrailPath;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailPOIListActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailStampListActivity;
import kr.or.alnoza.geomobile.view.adapter.GeologicalPathAdapter;

public class GeologicalPathListFragment extends BaseFragment {

	private String TAG = GeologicalPathListFragment.class.getSimpleName();

	private GeoTrailCourse course;
	private String pageType;

	/**
	 * Kept across loads so each response replaces its contents; the adapter is built over this
	 * same list.
	 */
	private ArrayList<GeoTrailPath> list = new ArrayList<>();

	public static GeologicalPathListFragment newInstance(GeoTrailCourse geoTrailCourse, String pageTyp) {
		GeologicalPathListFragment fragment = new GeologicalPathListFragment();
		Bundle args = new Bundle();
		args.putParcelable("geoTrailCourse", geoTrailCourse);
		args.putString("pageType", pageTyp);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_geotrail_path_list, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();
		course = (GeoTrailCourse) args.getParcelable("geoTrailCourse");
		// Must not be null, because the click handler calls equals on it.
		pageType = args.getString("pageType");

		loadPOI(view);

		((ListView) view.findViewById(R.id.geologicalPathListView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GeoTrailPath item = (GeoTrailPath) parent.getItemAtPosition(position);
				// Only the exact, case-sensitive value STAMP opens the stamp list; any other
				// value, including lower-case stamp, opens the point list.
				if (pageType.equals("STAMP")) {
					Intent geologicalStampListActivity = new Intent(getApplicationContext(), GeoTrailStampListActivity.class);
					geologicalStampListActivity.putExtra("gtNm", course.gtNm);
					geologicalStampListActivity.putExtra("courseName", item.courseName);
					geologicalStampListActivity.putExtra("gtpSeq", item.gtpSeq);
					startActivity(geologicalStampListActivity);
				} else {
					Intent geologicalPOIListActivity = new Intent(getApplicationContext(), GeoTrailPOIListActivity.class);
					geologicalPOIListActivity.putExtra("gtNm", course.gtNm);
					geologicalPOIListActivity.putExtra("courseName", item.courseName);
					geologicalPOIListActivity.putExtra("gtpSeq", item.gtpSeq);
					startActivity(geologicalPOIListActivity);
				}
			}
		});
	}

	private void loadPOI(final View view) {
		ApiServiceImpl.getInstance().geologicalPath(course.gtSeq, new ResponseListener<List<GeoTrailPath>>() {
			@Override
			public void onSuccess(List<GeoTrailPath> result) {
				int size = result.size();
				// Cleared first so a repeated load replaces the paths rather than appending to
				// them.
				list.clear();
				for (int i = 0; i < size; i++) {
					GeoTrailPath geologicalPath = result.get(i);
					list.add(geologicalPath);
					setAdapter(view, list);
				}
			}

			// A failed request leaves whatever the list view already shows.
			@Override
			public void onFail(String message) {
			}
		});
	}

	/**
	 * Each call builds a new GeologicalPathAdapter over the given list with the
	 * item_gelogical_path row layout and installs it on the list view.
	 */
	private void setAdapter(View view, ArrayList<GeoTrailPath> list) {
		((ListView) view.findViewById(R.id.geologicalPathListView)).setAdapter(new GeologicalPathAdapter(getApplicationContext(), R.layout.item_gelogical_path, list));
	}

	private void loadPOI_STAMP(final GeoTrailPath geologicalPath) {
	}
}
