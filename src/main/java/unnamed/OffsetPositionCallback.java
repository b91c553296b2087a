package unnamed;

import android.graphics.RectF;

/**
 * Puts the tip below the highlighted view, aligned with its left edge, offset pixels away.
 */
public class OffsetPositionCallback implements GuidePositionCallback {

    private final float offset;

    public OffsetPositionCallback(float offset) {
        this.offset = offset;
    }

    @Override
    public void getPosition(float rightMargin, float bottomMargin, RectF rect, GuideHighlight.Margins margins) {
        margins.leftMargin = rect.left;
        margins.topMargin = rect.bottom + offset;
    }
}
