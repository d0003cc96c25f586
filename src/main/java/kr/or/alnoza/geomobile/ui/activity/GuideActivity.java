/*
 * Shows a paged introduction in a ViewPager with a circle indicator, and reveals a start button in
 * place of the indicator on the last page. Each time it opens, it passes false to
 * SettingPref.isFirst. The start button just finishes the activity.
 */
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
import kr.or.alnoza.geomobile.view.adapter.GuideAdapter;

public class GuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        try {
            // Any exception from locking the orientation is only logged, so the guide still opens
            // if the lock fails.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SettingPref.isFirst(getApplicationContext(), false);

        ViewPager mViewPager = (ViewPager) findViewById(R.id.guideViewPager);
        // Kept final so the page listener can read its page count to detect the last page.
        final GuideAdapter adapter = new GuideAdapter(getApplicationContext());
        mViewPager.setAdapter(adapter);

        final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.guideIndicator);
        indicator.setViewPager(mViewPager);
        indicator.setFillColor(Color.WHITE);
        indicator.setStrokeColor(Color.BLACK);
        indicator.setStrokeWidth(1.0f);

        final Button start = (Button) findViewById(R.id.guideStart);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener goes on the indicator, which forwards the page events of the pager bound to
        // it through setViewPager.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 4 pages, selecting position 3 hides the indicator and shows the start
                // button; moving back to position 2 swaps them again.
                if (position == (adapter.getCount()-1)) {
                    indicator.setVisibility(View.GONE);
                    start.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                    start.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
