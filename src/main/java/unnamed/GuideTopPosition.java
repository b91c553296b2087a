package unnamed;

import android.graphics.RectF;

/**
 * Puts the tip above the highlighted view, aligned with its left edge, offset pixels away.
 */
public class GuideTopPosition implements GuidePositionCallback {

    private final float offset;

    public GuideTopPosition(float offset) {
        this.offset = offset;
    }

    @Override
    public void getPosition(float rightMargin, float bottomMargin, RectF rect, GuideHighlight.Margins margins) {
        margins.leftMargin = rect.left;
        margins.bottomMargin = bottomMargin + rect.height() + offset;
    }
}
