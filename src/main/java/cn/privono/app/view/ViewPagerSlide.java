package cn.privono.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 
 * @Title: ViewPagerSlide.java
 * @Package cn.privono.app.view
 * @Description： 滑动控制
 */
public class ViewPagerSlide extends ViewPager
{

    /**
     * Starts false, so the pager never intercepts its children's touches until setSlide(true).
     */
    private boolean isCanScroll = false;

    public ViewPagerSlide(Context context)
    {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setSlide(boolean isCanScroll)
    {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // When sliding is enabled, the base interception logic decides whether the pager takes the gesture.
        return isCanScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return isCanScroll && super.onTouchEvent(event);
    }

}
