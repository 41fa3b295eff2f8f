/*
 * Reports when the soft keyboard shows or hides. It watches the layout passes of an activity's
 * content view and compares the full root height with the visible window frame.
 */
package com.tormevo.jiushuixunjia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

//软键盘显示/隐藏监听
public class KeyBoardShowListener {
    private Context context;

    public KeyBoardShowListener(Context context) {
        this.context = context;
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public void setKeyboardListener(final OnKeyboardVisibilityListener listener, Activity activity) {
        final View rootView = activity.findViewById(android.R.id.content);
        // A gap above 150 dp counts as a keyboard, so smaller gaps such as system bars do not. At
        // density 3 the threshold is 450 px: a 2400 px root with a 1500 px visible frame leaves a
        // gap of 900 and reads as open.
        final int minKeyboardHeight = MyUtil.dip2px(context, 150);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so nothing is reported until the keyboard first opens.
            private boolean wasOpened = false;
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(rect);
                int heightDiff = rootView.getRootView().getHeight() - rect.height();
                boolean isOpened = heightDiff > minKeyboardHeight;
                //状态变化时才回调
                if (isOpened != wasOpened) {
                    wasOpened = isOpened;
                    listener.onVisibilityChanged(isOpened);
                }
            }
        });
    }
}
