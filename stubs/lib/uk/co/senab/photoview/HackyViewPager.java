// Replacement of uk.co.senab.photoview.HackyViewPager (a class of PhotoView's sample app, not of
// the served library): a ViewPager that ignores the IllegalArgumentException a multi-touch zoom on
// a PhotoView page can raise while the pager intercepts touches.
package uk.co.senab.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
