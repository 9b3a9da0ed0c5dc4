/*
 * Watches a NestedScrollView's own touches and scrolls so a screen gets edge swipes and
 * end-of-content reports. dispatchTouchEvent stores where a touch starts and, on release, compares
 * the travel with swipeDistance. onScrollChanged forwards each scroll change. Both report to the
 * one listener from setScrollEventListener, and swipes reach it only when that listener is a
 * SettingsCallbacks.
 */
package com.draledor.aster.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import listener.ScrollEventListener;
import listener.SettingsCallbacks;

/**
 * A NestedScrollView that reports its scrolling, reaching its end, and vertical swipes: a swipe
 * down that starts at the top, or a swipe up that starts at the end, goes to a SettingsCallbacks
 * listener.
 */
public class GestureNestedScrollView extends NestedScrollView {
    private ScrollEventListener scrollEventListener;
    /**
     * Four touch slops, so for example a 24 px slop needs more than 96 px of travel.
     */
    private final int swipeDistance;
    private float downY;
    private boolean atTopOnDown;
    private boolean atBottomOnDown;

    public GestureNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public ScrollEventListener getScrollEventListener() {
        return scrollEventListener;
    }

    public void setScrollEventListener(ScrollEventListener scrollEventListener) {
        this.scrollEventListener = scrollEventListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollEventListener == null) {
            return;
        }
        scrollEventListener.onScroll();
        // This is false once nothing lies below, so onBottomReached fires on each scroll change
        // that ends at the bottom.
        if (!canScrollVertically(1)) {
            scrollEventListener.onBottomReached();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Taken at touch-down, since the gesture moves the content before release. Content
                // shorter than the view is at both ends, so either swipe counts.
                atTopOnDown = !canScrollVertically(-1);
                atBottomOnDown = !canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float distance = event.getY() - downY;
                if (scrollEventListener instanceof SettingsCallbacks) {
                    SettingsCallbacks callbacks = (SettingsCallbacks) scrollEventListener;
                    // With swipeDistance 96, a down at y 100 while at the top and an up at y 250
                    // give a distance of 150, which fires onSwipeDown.
                    if (distance > swipeDistance && atTopOnDown) {
                        callbacks.onSwipeDown();
                    } else if (-distance > swipeDistance && atBottomOnDown) {
                        callbacks.onSwipeUp();
                    }
                }
                break;
            default:
                break;
        }
        // Every event still reaches NestedScrollView, so swipes come on top of normal scrolling.
        return super.dispatchTouchEvent(event);
    }
}
