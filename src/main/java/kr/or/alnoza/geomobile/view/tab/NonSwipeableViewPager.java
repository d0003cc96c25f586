/*
 * ViewPager whose touch handling can be switched off by a flag; while the flag is off, touches go
 * to the page contents and the pager never drags.
 */
package kr.or.alnoza.geomobile.view.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class NonSwipeableViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While paging is disabled this returns false, so touches are never stolen from the child
        // views.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false while paging is disabled, so a drag never moves the pager.
        return pagingEnabled && super.onTouchEvent(event);
    }
}
