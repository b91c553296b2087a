package cn.privono.app.view.autodrag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container of the project detail page whose embedded pages (XCustomWebView) hand a pull
 * down at their top back to it. The page only keeps a reference of this type.
 */
public class AutoDragLayout extends LinearLayout {

    public AutoDragLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AutoDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public AutoDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }
}
