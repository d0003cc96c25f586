/*
 * Stand-in for com.nirhart.parallaxscroll.views.ParallaxListView (not served): a ListView whose
 * parallaxed header moves at half the scroll speed of the list.
 */
package com.nirhart.parallaxscroll.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ParallaxListView extends ListView {

    private View parallaxedHeader;

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (parallaxedHeader != null && firstVisibleItem == 0 && getChildCount() > 0) {
                    parallaxedHeader.setTranslationY(-getChildAt(0).getTop() / 2f);
                }
            }
        });
    }

    public void addParallaxedHeaderView(View header) {
        parallaxedHeader = header;
        addHeaderView(header);
    }
}
