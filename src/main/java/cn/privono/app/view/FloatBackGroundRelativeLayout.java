/*
 * Keeps a moved image in place across layout passes. After RelativeLayout positions its children
 * normally, the first child that is a MoveableImageView is laid out again at its stored last
 * bounds, overriding the position super.onLayout gave it.
 */
package cn.privono.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FloatBackGroundRelativeLayout extends RelativeLayout {
    public FloatBackGroundRelativeLayout(Context context) {
        this(context, null);
    }

    public FloatBackGroundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatBackGroundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	 @Override
     protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int childCount = getChildCount();
        for (int layer = 0; layer < childCount; layer++) {
        	View tempview = getChildAt(layer);
        	if (tempview instanceof MoveableImageView) {
        		MoveableImageView viewBev = (MoveableImageView) getChildAt(layer);
        		// A last left of -1 means no bounds are stored, so the child keeps the position
        		// from super.onLayout.
        		if (viewBev.getLastLeft() != -1) {
					viewBev.layout(viewBev.getLastLeft(), viewBev.getLastTop(), viewBev.getLastRight(), viewBev.getLastBottom());
				}
				// Stops after the first MoveableImageView, whether or not it had stored bounds;
				// any later ones keep their normal layout.
				break;
			}
		}
	}
}
