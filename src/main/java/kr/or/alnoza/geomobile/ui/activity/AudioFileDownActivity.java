/*
 * Shows a swipeable guide built from GuideAdapter pages with a circle page indicator, and closes
 * when the start button is pressed. As soon as the screen is created, it passes false to
 * SettingPref.isFirst, before the user has paged through anything. The page-change listener is
 * registered through the indicator. It swaps the indicator for the start button only on the last
 * page, so the button becomes visible once the user reaches the end.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.view.adapter.GuideAdapter;

public class AudioFileDownActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		setContentView(R.layout.activity_guide);
		
		// 가이드 뷰를 한번 보면 확인하지 않음
		SettingPref.isFirst(getApplicationContext(), false);
		
		// 뷰페이저 핸들러
		ViewPager mViewPager = (ViewPager) findViewById(R.id.guideViewPager);
		
		// 어뎁터
		final GuideAdapter adapter = new GuideAdapter(getApplicationContext());
		mViewPager.setAdapter(adapter);
		
		//인디케이터
		final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.guideIndicator);
		// The indicator is bound to the pager first, because page events below are received
		// through the indicator's listener rather than the pager's.
		indicator.setViewPager(mViewPager);
		indicator.setFillColor(Color.WHITE);
        indicator.setStrokeColor(Color.BLACK);
        indicator.setStrokeWidth(1.0f);
        
        //시작하기 버튼
        final Button start = (Button) findViewById(R.id.guideStart);
        start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 액티비티 종료
				finish();
			}
		});
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        	// 페이지 변화 이벤트 리스너 구현
			@Override
			public void onPageSelected(int arg0) {
				// With three pages, selecting index 2 hides the indicator and shows the start
				// button. Selecting index 0 or 1 shows the indicator and hides the button again.
				if (arg0 == adapter.getCount() - 1) { // 마지막 페이지일 경우
					indicator.setVisibility(View.GONE);
					start.setVisibility(View.VISIBLE);
				} else {
					indicator.setVisibility(View.VISIBLE);
					start.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			/**
			 * 페이지 이동시 발생하는 이벤트
			 */
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
	}

}
