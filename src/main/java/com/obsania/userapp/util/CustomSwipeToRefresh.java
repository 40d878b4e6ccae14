/*
 * Keeps a SwipeRefreshLayout from claiming sideways drags so that horizontally scrolling children
 * still get them. Once a move drifts horizontally further than the system touch slop from where
 * the finger went down, interception is declined; every other event goes through the standard
 * refresh logic.
 */
package com.obsania.userapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The minimum distance needed to consider a movement as a gesture
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int mTouchSlop;
    private float mPrevX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = MotionEvent.obtain(event).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);
                // Example: with a slop of 16 px, a press at x=100 and a move to x=120 gives 20 >
                // 16, so the gesture stays with the child views.
                if (xDiff > mTouchSlop) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }
}
