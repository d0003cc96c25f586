/*
 * Shows popups fetched from the server in a ViewPager with a circle indicator, and a close button
 * that replaces the indicator on the last page. onCreate passes false to SettingPref.isFirst and
 * requests the popup list. The success callback keeps entries whose useYn is "Y", finishes when
 * none remain, and then calls pageSet. pageSet reads the list field to build the adapter, so it
 * runs only from the callbacks, after the request answers.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.item.GeoPopupList;
import kr.or.alnoza.geomobile.view.adapter.PopupAdapter;

public class PopupActivity extends Activity {
    private String TAG = PopupActivity.class.getSimpleName();
    private CirclePageIndicator indicator;
    private ViewPager viewPager;
    private Button start;
    /**
     * Filled only by the success callback; pageSet builds its adapter from it.
     */
    private ArrayList<GeoPopupList> list;
    private PopupAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);

        SettingPref.isFirst(getApplicationContext(), false);

        ApiServiceImpl.getInstance().geoPopupList(new ApiServiceImpl.ResponseListener<List<GeoPopupList>>() {
            @Override
            public void onSuccess(List<GeoPopupList> data_List) {
                int totalPopSize = data_List.size();
                list = new ArrayList<GeoPopupList>(totalPopSize);

                // The match is case-sensitive, so for useYn values [Y, N, y] only the first entry
                // is kept.
                for (int k = 0; k < totalPopSize; k++) {
                    GeoPopupList data = data_List.get(k);
                    if (data.useYn.equals("Y")) {
                        list.add(data);
                    }
                }

                if (list.size() == 0) {
                    // finish only asks for the activity to close and does not return, so pageSet
                    // below still runs for the empty list.
                    finish();
                }
                pageSet();
            }

            @Override
            public void onFail(String err) {
                pageSet();
            }
        });
    }

    /**
     * Looks up the views and wires the pager, indicator and close button; the whole setup happens
     * here rather than in onCreate.
     */
    private void pageSet() {
        viewPager = (ViewPager) findViewById(R.id.popupViewPager);
        adapter = new PopupAdapter(getApplicationContext(), list);

        viewPager.setAdapter(adapter);

        indicator = (CirclePageIndicator) findViewById(R.id.popupIndicator);
        indicator.setViewPager(viewPager);
        indicator.setFillColor(Color.WHITE);
        indicator.setStrokeColor(Color.BLACK);
        indicator.setStrokeWidth(1.0f);

        start = (Button) findViewById(R.id.popupClose);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onPageSelected does not fire for the first page, so with one popup, where position 0 is
        // also the last, the close button has to be revealed here.
        if (adapter.getCount() == 1) {
            indicator.setVisibility(View.GONE);
            start.setVisibility(View.VISIBLE);
        }

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 3 popups, position 2 hides the indicator and shows the close button;
                // positions 0 and 1 show the indicator instead.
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
