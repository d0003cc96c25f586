/*
 * Shows the trail paths of one geopark course and opens the audio POI list for the path the user
 * taps. onCreate stores the GeoTrailCourse from the "geoTrailCourse" extra in the course field,
 * registers the list click handler, and then calls loadTrail. loadTrail requests the paths for
 * course.gtSeq and installs the adapter once they arrive. The click handler and loadTrail both
 * read course, so it must be set before either runs.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;
import kr.or.alnoza.geomobile.item.GeoTrailPath;
import kr.or.alnoza.geomobile.view.adapter.GeologicalPathAdapter;

public class AudioFileCourseActivity extends BaseActivity {
	private String TAG = AudioFileCourseActivity.class.getSimpleName();

	private GeoTrailCourse course;
	private GeologicalPathAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audiofile_trail);

		// 부모 액티비티로부터 지질공원 코스 데이터 받아옴.
		Intent parentIntent = getIntent();
		GeoTrailCourse geoTrailCourse = parentIntent
				.getParcelableExtra("geoTrailCourse");
		// course is read by loadTrail for the title and gtSeq, and by the click handler for gtNm.
		// If the extra is absent, this is null and the reads of course.gtNm throw.
		this.course = geoTrailCourse;

		ListView listView = (ListView) findViewById(R.id.geoTrailListView);
		// 리스트뷰에 이벤트 등록
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				// 리스트 아이템 클릭시 동작
				GeoTrailPath item = (GeoTrailPath) parent
						.getItemAtPosition(i);

				Intent intent = new Intent(getApplicationContext(),
						AudioFilePOIListActivity.class);
				intent.putExtra("gtNm", course.gtNm);
				intent.putExtra("courseName", item.courseName);
				// gtpSeq identifies the tapped path; the next screen uses it both to load its POIs
				// and to request audio files.
				intent.putExtra("gtpSeq", item.gtpSeq);
				startActivity(intent);
			}
		});
		
		loadTrail();
	}

	/**
	 * 관련 지질공원 여행 코스 리스트 구현
	 */
	private void loadTrail() {
		getSupportActionBar().setTitle(course.gtNm);
		// The result comes back through the listener. The adapter is created only in onSuccess, so
		// the list stays empty until then, and stays empty on failure because onFail does nothing.
		ApiServiceImpl.getInstance().geologicalPath(course.gtSeq,
				new ApiServiceImpl.ResponseListener<List<GeoTrailPath>>() {
					@Override
					public void onSuccess(List<GeoTrailPath> res) {
						int size = res.size();
						ArrayList<GeoTrailPath> list = new ArrayList<GeoTrailPath>(
								size);
						for (int i = 0; i < size; i++) {
							// The response is copied into an ArrayList sized to match it, and that
							// list backs the adapter.
							list.add((GeoTrailPath) res.get(i));
						}
						
						adapter = new GeologicalPathAdapter(getApplicationContext(),
								R.layout.item_audio_geocourse, list);
						((ListView)findViewById(R.id.geoTrailListView)).setAdapter(adapter);
						
					}

					@Override
					public void onFail(String message) {
					}
				});
	}
}
