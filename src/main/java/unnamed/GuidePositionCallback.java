package unnamed;

import android.graphics.RectF;

/**
 * Places a highlight's tip. It gets the highlighted view's distance to the right and bottom edges
 * of the page, the view's rectangle in the page, and sets the tip's margins: a left or right
 * margin, and a top or bottom margin (the side that is set is the side the tip is held to).
 */
public interface GuidePositionCallback {
    void getPosition(float rightMargin, float bottomMargin, RectF rect, GuideHighlight.Margins margins);
}
