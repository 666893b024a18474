/*
 * A ViewPager that ignores touch paging until setScrollable(true) is called; paging is off by
 * default. While paging is off, both touch methods return false without calling super, so touches
 * go to the children. setCurrentItem still changes pages.
 */
package com.example.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可控左右点击滑动的设置
 */

public class NoSlidingViewPager extends ViewPager {

    private boolean scrollable = false;

    public NoSlidingViewPager(Context context) {
        super(context);
    }

    public NoSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * return false不拦截事件， 才能传递到子View
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because of the short-circuit, super is not called while paging is off, so the pager
        // never starts tracking a drag.
        return scrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }

}
