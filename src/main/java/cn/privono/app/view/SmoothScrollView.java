/*
 * A HorizontalScrollView with its horizontal scroll bar turned off; each of the three constructors
 * calls disableScrollBar after the superclass constructor, so the bar stays hidden whether the
 * view is inflated or created in code.
 */
package cn.privono.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SmoothScrollView extends HorizontalScrollView {

    private void disableScrollBar()
    {
        this.setHorizontalScrollBarEnabled(false);
    }

    public SmoothScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableScrollBar();
    }

    public SmoothScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableScrollBar();
    }

    public SmoothScrollView(Context context) {
        super(context);
        disableScrollBar();
    }
}
