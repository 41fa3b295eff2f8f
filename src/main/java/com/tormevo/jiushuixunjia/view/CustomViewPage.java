/*
 * A ViewPager whose swipe paging can be switched off, and is off by default; while it is off,
 * neither touch hook passes events to ViewPager.
 */
package com.tormevo.jiushuixunjia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPage extends ViewPager {

    /**
     * Starts false, so a new pager ignores swipes until setSlidingEnable(true) is called.
     */
    private boolean isSlidingEnable = false;

    public CustomViewPage(Context context) {
        super(context);
    }

    public CustomViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because && short-circuits, ViewPager's drag handling never runs while sliding is off,
        // and false is returned so the touch is not consumed.
        return isSlidingEnable && super.onTouchEvent(ev); // 表示是否拦截左右滑动
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here lets child views keep the touch instead of the pager taking it for
        // a drag.
        return isSlidingEnable && super.onInterceptTouchEvent(event);
    }

    public void setSlidingEnable(boolean isSlidingEnable) {
        this.isSlidingEnable = isSlidingEnable;
    }
}
