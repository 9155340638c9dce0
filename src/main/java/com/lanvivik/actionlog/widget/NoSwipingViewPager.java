/*
 * Wraps ViewPager so touch paging can be switched off at runtime, while page changes made in code
 * still work. Both touch entry points check the flag before handing the event to ViewPager.
 */
package com.lanvivik.actionlog.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes while paging is disabled, so it moves only when told to.
 */
public class NoSwipingViewPager extends ViewPager {

    /**
     * Starts out true, so the pager acts like a plain ViewPager until paging is disabled.
     */
    private boolean pagingEnabled = true;

    public NoSwipingViewPager(Context context) {
        super(context);
    }

    public NoSwipingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits: while paging is disabled, ViewPager never sees the event and false is
        // returned.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves the touch with the child views, so a page's own controls
        // keep working.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
