package cn.privono.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height follows its width: with setZoomSize(0.5625f) it is 9/16 as high as it
 * is wide. A zoom size of 0 (the default) measures as a plain FrameLayout.
 */
public class ZoomFrameLayout extends FrameLayout {

    private float zoomSize;

    public ZoomFrameLayout(Context context) {
        super(context);
    }

    public ZoomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setZoomSize(float zoomSize) {
        this.zoomSize = zoomSize;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (zoomSize > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            if (width == 0) {
                width = getResources().getDisplayMetrics().widthPixels;
            }
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width * zoomSize), View.MeasureSpec.EXACTLY);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
