/*
 * Tracks one pull at a time in mPulling. onPull sends show(false) once when a downward pull
 * begins, and onRelease sends show(true) when it ends, unless a refresh is running by then. A pull
 * is detected from direct touches in onTouchEvent and from nested scrolls of a child already at
 * its top. It ends on a lifted or cancelled touch or when the nested scroll stops.
 */
package com.quarinex.weiget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that tells a listener when a pull starts (show(false)) and when it ends
 * without a refresh (show(true)), and leaves horizontal drags to its children.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private OnShowHomeSearchViewListener mOnShowHomeSearchViewListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mHorizontalDrag;
    private boolean mPulling;

    public interface OnShowHomeSearchViewListener {
        void show(boolean isShow);
    }

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Distance in pixels a finger must move before the motion counts as a drag, scaled for the
        // screen.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnShowLoadingCircleViewListener(OnShowHomeSearchViewListener listener) {
        mOnShowHomeSearchViewListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // A drag counts as horizontal once it passes the slop and exceeds the vertical
                // distance, for example slop 16, dx 30, dy 10. The flag then stays set until the
                // next ACTION_DOWN.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mHorizontalDrag = true;
                }
                break;
            default:
                break;
        }
        // Once the drag is horizontal, the layout stops intercepting for the rest of the gesture
        // and leaves it to the child.
        return !mHorizontalDrag && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Records the start when this view receives the down itself, so the pull distance
            // below is measured from it.
            mDownY = ev.getY();
        }
        boolean handled = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Counts as a pull only beyond the slop downward and while no refresh is running.
                // onPull ignores repeats within the same pull.
                if (ev.getY() - mDownY > mTouchSlop && !isRefreshing()) {
                    onPull();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A negative dyUnconsumed is upward scroll the child could not use, meaning the finger is
        // pulling down at the top of the content.
        if (dyUnconsumed < 0 && !canChildScrollUp() && !isRefreshing()) {
            onPull();
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        onRelease();
    }

    private void onPull() {
        // The flag limits show(false) to one call per pull.
        if (!mPulling) {
            mPulling = true;
            if (mOnShowHomeSearchViewListener != null) {
                mOnShowHomeSearchViewListener.show(false);
            }
        }
    }

    /**
     * Ends a pull; the listener hears show(true) only when the pull did not start a refresh.
     */
    private void onRelease() {
        if (mPulling) {
            mPulling = false;
            if (!isRefreshing() && mOnShowHomeSearchViewListener != null) {
                mOnShowHomeSearchViewListener.show(true);
            }
        }
    }
}
