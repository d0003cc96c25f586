package kr.or.alnoza.geomobile.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.view.adapter.AudioGuideAdapter;

/**
 * 가이드 액티비티 클래스
 * 
 */

public class AudioGuideActivity extends AppCompatActivity {

	/**
	 * Audio guide pages. The last page shows start, which only closes, and "don't show", which
	 * also saves the current version.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);

		// 화면 회전 안되게 세로로 고정
		try{
			// If locking to portrait fails, the error is only logged and the guide still opens.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 뷰페이저 get
		ViewPager mViewPager = (ViewPager) findViewById(R.id.guideViewPager);

		// mViewPager에 들어갈 어뎁터
		final AudioGuideAdapter adapter = new AudioGuideAdapter(getApplicationContext());

		// 뷰페이저에 어뎁터 등록
		mViewPager.setAdapter(adapter);

		// 인디케이터 여기서 libs 인디케이터
		final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.guideIndicator);
		// Event listeners must go on the indicator from here on, since it now listens to the
		// pager.
		indicator.setViewPager(mViewPager);
		indicator.setFillColor(Color.WHITE);
		indicator.setStrokeColor(Color.BLACK);
		indicator.setStrokeWidth(1.0f);

		// 시작하기 버튼 생성
		final Button start = (Button) findViewById(R.id.guideStart);
		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 액티비티 종료
				finish();
			}
		});

		final Button viewEnd = (Button) findViewById(R.id.guideViewEnd);
		viewEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves SettingPref.version as the audio guide value, then closes. The start
				// button closes without saving.
				SettingPref
						.audioGuide(
								getApplicationContext(),
								SettingPref
										.version(getApplicationContext()));
				finish();
			}
		});

		// With a single page there is no page change to reach the last-page branch, so its buttons
		// are shown up front.
		if(adapter.getCount() == 1){
			indicator.setVisibility(View.GONE);
			start.setVisibility(View.VISIBLE);
			viewEnd.setVisibility(View.VISIBLE);
		}


		// mViewPager에 페이지 변화 이벤트 리스너 구현
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			// 페이지 선택시 이벤트
			public void onPageSelected(int arg0) {

				// The last index is getCount() - 1. For example, with 4 pages the buttons show on
				// index 3.
				if (arg0 == adapter.getCount() - 1) { // 마지막 페이지일 경우

					// 인디케이터 안보이게함
					indicator.setVisibility(View.GONE);
					// 시작하기 버튼 보이게함
					start.setVisibility(View.VISIBLE);

					// 한번 보지 않기 버튼 보이게함
					viewEnd.setVisibility(View.VISIBLE);

				} else { // 마지막 페이지가 아닐경우
					// 인디케이터를 보여줌
					indicator.setVisibility(View.VISIBLE);
					// 시작하기 버튼 감춤
					start.setVisibility(View.GONE);

					// 한번 보지 않기 버튼 감춤
					viewEnd.setVisibility(View.GONE);

				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});

	}

}
