/*
 * Holds a horizontal strip of equal-width tabs built from a ViewPager's adapter. setViewPager
 * empties the strip and adds one tab per page, each tab's click turning to its own page. It then
 * adds a page listener that marks the selected tab and passes every page event on to the listener
 * given to setOnPageChangeListener. That listener is read when each event arrives, so it can be
 * set before or after setViewPager.
 */
package kr.or.alnoza.geomobile.view.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.IconPagerAdapter;

import kr.or.alnoza.geomobile.R;

/**
 * One tab per page of a ViewPager: the adapter's icon where it is an IconPagerAdapter, else its
 * page title. A click on a tab turns to its page, and the current page's tab is selected.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The scroll view's single child; index i of the strip is the tab for page i.
     */
    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the strip to the view's full width, so the weighted tabs fill it.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clears tabs left from an earlier pager before building new ones.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // The tab count is taken from the adapter at this moment; the strip does not follow later
        // changes to the adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof IconPagerAdapter) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(((IconPagerAdapter) adapter).getIconResId(i));
                tab = icon;
            } else {
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setGravity(Gravity.CENTER);
                title.setTextColor(getResources().getColor(R.color.text333333));
                tab = title;
            }
            tab.setBackgroundResource(R.drawable.selector_bg_white);
            // A final copy of i for the click listener, so each tab turns to its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the width equally: with five tabs, each one gets a
            // fifth.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Marks the current page's tab, because onPageSelected does not fire for the page that is
        // already showing.
        select(viewPager.getCurrentItem());
    }

    /**
     * Sets selected on exactly the tab at position and clears it on the rest, which drives
     * selector drawables such as the tab background; a position out of range leaves no tab
     * selected.
     */
    private void select(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }
}
