/*
 * Draws a single grey dashed vertical line, centred horizontally and running the full height of
 * the view, with stroke and dash lengths scaled by screen density.
 */
package cn.privono.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical dashed line down the middle of the view (the timeline of the interest list).
 */
public class DashLineVeticalView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DashLineVeticalView(Context context) {
        this(context, null);
    }

    public DashLineVeticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineVeticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#CCCCCC"));
        // Never thinner than 1 px: density 0.75 gives 1 px, density 3 gives 3 px.
        paint.setStrokeWidth(Math.max(1, density));
        // 4 dp on and 3 dp off; at density 2 this is an 8 px dash followed by a 6 px gap.
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        // The one Path is reused, so it is reset before each draw to drop the previous line.
        path.reset();
        path.moveTo(x, 0);
        path.lineTo(x, getHeight());
        canvas.drawPath(path, paint);
    }
}
