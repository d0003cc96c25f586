/*
 * Entry screen of the audio-file flow: it fetches the list of geopark courses and, on tap, opens
 * AudioFileCourseActivity with the chosen GeoTrailCourse. onCreate registers the click listener
 * and then calls loadTrail. loadTrail's success callback installs a GeologicalCourseAdapter on the
 * same ListView. On failure, onFail does nothing and the list stays empty.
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
import kr.or.alnoza.geomobile.view.adapter.GeologicalCourseAdapter;

public class AudioFileTrailActivity extends BaseActivity {

	private String TAG = AudioFileTrailActivity.class.getSimpleName();
	
	private GeologicalCourseAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audiofile_trail);
		
		ListView listView = (ListView)findViewById(R.id.geoTrailListView);
		
		// 이벤트 설정
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The chosen course is sent as a Parcelable under "geoTrailCourse", the key
			// AudioFileCourseActivity reads with getParcelableExtra. That screen takes its title
			// and gtSeq from this object.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				// 클릭한 아이템을 가져옴
				GeoTrailCourse item = (GeoTrailCourse) parent.getItemAtPosition(i);
				
				// 코스 리스트 액티비티로 이동
				Intent intent = new Intent(getApplicationContext(), AudioFileCourseActivity.class);
				
				// AudioFileCourseActivity 넘김값 넣음
				intent.putExtra("geoTrailCourse", item);
				
				// 액티비티 이동
				startActivity(intent);
			}
		});
		
		loadTrail();
		
	}
	
	/**
	 * 지질공원 여행 코스 화면 구현
	 */
	private void loadTrail()
	{
		// The title is set before the request, so it shows even while the list is still empty.
		getSupportActionBar().setTitle(getResources().getString(R.string.title_audio_file));
		ApiServiceImpl.getInstance().geologicalCourse(new ApiServiceImpl.ResponseListener<List<GeoTrailCourse>>() {
			@Override
			public void onSuccess(List<GeoTrailCourse> res) {
				int size = res.size();
				ArrayList<GeoTrailCourse> list = new ArrayList<GeoTrailCourse>(size);
				for (int i = 0; i < size; i++) {
					list.add(res.get(i));
				}
				// The adapter is built only after the response arrives, with each course drawn
				// using the item_audio_geotrail layout.
				adapter = new GeologicalCourseAdapter(getApplicationContext(), R.layout.item_audio_geotrail, list);
				((ListView)findViewById(R.id.geoTrailListView)).setAdapter(adapter);
			}

			@Override
			public void onFail(String message) {

			}
		});
	}
	
	

}
