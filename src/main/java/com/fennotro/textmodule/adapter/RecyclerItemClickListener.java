/*
 * Turns single taps on a RecyclerView's children into onItemClick callbacks. Touches over a child
 * go to a GestureDetector, and a detected tap reports that child and its position. Interception is
 * never claimed, so scrolling and the children's own handling continue.
 */
package com.fennotro.textmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;
    GestureDetector mGestureDetector;
    public RecyclerItemClickListener(Context context, final OnItemClickListener listener)
    {
        mListener = listener;
        // Because onSingleTapUp returns true, the detector reports true on the up event that ends
        // a single tap.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e)
    {
        View childView = view.findChildViewUnder(e.getX(), e.getY());

        // The detector is checked last, so it sees no events that fall outside every child or that
        // arrive with no listener set.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e))
        {
            mListener.onItemClick(childView, view.getChildPosition(childView));
        }

        // Returning false means the RecyclerView never routes events to onTouchEvent below.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent)
    {
    }
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {

    }

    /**
     * Interface for listening click events
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
