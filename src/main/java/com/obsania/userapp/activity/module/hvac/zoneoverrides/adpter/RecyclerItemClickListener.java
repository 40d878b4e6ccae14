/*
 * Looks at every touch the RecyclerView passes down, finds the row under the finger, and feeds the
 * event to a GestureDetector. A completed single tap goes to onItemClick and a long press goes to
 * onItemLongClick, each with that row's adapter position. The listener never intercepts, so
 * scrolling and the row's own views keep working.
 */
package com.obsania.userapp.activity.module.hvac.zoneoverrides.adpter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the rows of a RecyclerView, with the row's position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true when a tap is
                // lifted, which is the signal onInterceptTouchEvent uses to fire onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Finds the row again from the long press's own coordinates, using the
                // RecyclerView captured by the constructor.
                View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (row != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) when the row is not bound
                    // to an adapter item at that moment.
                    listener.onItemLongClick(row, recyclerView.getChildAdapterPosition(row));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        View row = view.findChildViewUnder(e.getX(), e.getY());
        // The row check runs first, so events over empty space never reach the detector and cannot
        // start a tap or a long press.
        if (row != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(row, view.getChildAdapterPosition(row));
        }
        // Returning false leaves the touch with the RecyclerView and its children, so this class's
        // onTouchEvent is never asked to handle the gesture.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
