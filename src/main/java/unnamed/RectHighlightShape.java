package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The highlight is the view's rectangle cut out of the overlay.
 */
public class RectHighlightShape {

    public void draw(Canvas canvas, RectF rect, Paint paint) {
        canvas.drawRect(rect, paint);
    }
}
