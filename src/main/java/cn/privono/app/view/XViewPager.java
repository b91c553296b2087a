/*
 * Turns the pager's pages on a timer: startAutoScroll posts nextPage to a main-thread handler, and
 * each run moves one page on and posts itself again, until stopAutoScroll clears the flag and the
 * pending post. Touches pause the timer on down and restart a full interval on up or cancel.
 */
package cn.privono.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can turn its pages by itself (the banner): startAutoScroll moves to the next
 * page every few seconds until stopAutoScroll. A finger on the pager holds the turning.
 */
public class XViewPager extends ViewPager {

    private static final long AUTO_SCROLL_INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or at most one page, the run ends without reposting, so turning
            // resumes only on the next start or touch release.
            if (!autoScroll || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            int next = getCurrentItem() + 1;
            // Wraps after the last page: with 3 pages and item 2 current, next is 3, which is not
            // below 3, so it goes to 0.
            setCurrentItem(next < adapter.getCount() ? next : 0, true);
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated starts from running two chains at once.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(nextPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(nextPage);
                handler.postDelayed(nextPage, AUTO_SCROLL_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
