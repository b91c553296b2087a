/*
 * Draws a horizontal step indicator of itemCount equal-width columns, each with a title on top, a
 * ring in the middle and a value line below, with connecting lines between neighbouring rings.
 * Items whose index is below progressIndex get a filled inner dot and a blue connector leading
 * into them. onMeasure fixes the height from the text metrics and dp paddings, onDraw lays out the
 * columns from the measured width, and setProgress swaps the data and asks for a redraw.
 */
package cn.privono.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.privono.app.R;

public class ProjectProgressView extends View {

    private Paint borderPaint;
    private Paint fillPaint;
    private Paint titlePaint;
    private Paint subtitlePaint;
    private Paint highlightPaint;

    private int accentColor;

    /**
     * titles and values are read by index up to itemCount, so each must hold at least itemCount
     * entries; these defaults fit the default count of 4.
     */
    private String[] titles = new String[]{"起息时间", "到期时间", "到期当日复投", "利率每周递增"};
    private String[] values = new String[]{"当日计息", "2017-12-11", "复投金额≥回款本金", "最高10.3%"};
    /**
     * Items with an index below this value count as done; 0 leaves every ring hollow and a value
     * equal to itemCount fills all of them.
     */
    private int progressIndex = 0;
    private int itemCount = 4;
    private float density;

    /**
     * Field initializers run after the View constructor returns, so getContext() is already set
     * when dpToPx runs here; on a density-2 screen this gives 6 px.
     */
    private int smallPadding = dpToPx(3);

    private float titleHeight;
    private float subtitleHeight;

    private int circleRadius = dpToPx(5);

    private int viewWidth;
    private int viewHeight;

    public ProjectProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public ProjectProgressView(Context context) {
        this(context, null);
    }

    public ProjectProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the display density once and caches it in density, then rounds to the nearest pixel:
     * at density 2.75, 3 dp gives 8.25 + 0.5 = 8.75, truncated to 8.
     */
    public int dpToPx(int dp) {
        if (density == 0) {
            density = getContext().getResources().getDisplayMetrics().density;
        }
        return (int) (dp * density + 0.5f);
    }

    private void initPaints() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.gray));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(1));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(getResources().getColor(R.color.color_4989FE));
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(dpToPx(1));

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(getResources().getColor(R.color.dailog));
        titlePaint.setTextSize(dpToPx(12));
        titlePaint.setTextAlign(Paint.Align.CENTER);

        subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setTextSize(dpToPx(12));
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setColor(getResources().getColor(R.color.gray));

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setTextSize(dpToPx(12));
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(getResources().getColor(R.color.color_4989FE));

        accentColor = getResources().getColor(R.color.color_4989FE);
    }

    /**
     * The width is taken straight from the spec size whatever its mode; the height sums the two
     * text rows, five small paddings, the ring diameter, the vertical padding and the fixed 20 px
     * gap that onDraw also leaves between title and ring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateTextHeights();

        int height = (int) (titleHeight +
                subtitleHeight +
                smallPadding * 5 + circleRadius * 2 + getPaddingBottom() + getPaddingTop() + 20);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
    }

    /**
     * Font ascent is negative, so descent minus ascent is the full line height; one small padding
     * is added above and one below it.
     */
    private void updateTextHeights() {
        titleHeight = titlePaint.getFontMetrics().descent - titlePaint.getFontMetrics().ascent
                + smallPadding * 2;
        subtitleHeight = subtitlePaint.getFontMetrics().descent - subtitlePaint.getFontMetrics().ascent
                + smallPadding * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Columns split the width equally and each item is centred in its column: 1080 px over 4
        // items gives 270 px columns with centres at 135, 405, 675 and 945.
        int itemWidth = viewWidth / itemCount;
        int lastStartX = 0,lastStartY = 0,currentStartX,currentStartY;
        for (int i = 0; i < itemCount; i++) {
            updateTextHeights();
            // The title baseline sits one small padding plus a full title row below the top
            // padding.
            currentStartY = (int) (getPaddingTop() + smallPadding + titleHeight);
            currentStartX = itemWidth / 2 + i * itemWidth;
            canvas.drawText(titles[i], currentStartX, currentStartY, titlePaint);
            // Moves from the title baseline down to the ring centre, leaving the same 20 px gap
            // counted in onMeasure.
            currentStartY += smallPadding * 2 + 20 + circleRadius;
            canvas.drawCircle(currentStartX, currentStartY, circleRadius, borderPaint);
            // lastStartX is still 0 only for the first item, whose centre is always positive, so
            // connectors start at the second item and run from the previous ring to this one,
            // stopping radius + 10 px short of each centre.
            if (lastStartX != 0 && lastStartY != 0) {
                // The connector into item i is blue when i is below progressIndex: with
                // progressIndex 2 only the line from item 0 to item 1 is filled.
                if (i < progressIndex) {

                    canvas.drawLine(lastStartX + circleRadius + 10, lastStartY,
                            currentStartX - circleRadius - 10, currentStartY, fillPaint);
                } else {
                    canvas.drawLine(lastStartX + circleRadius + 10, lastStartY,
                            currentStartX - circleRadius - 10, currentStartY, borderPaint);
                }
            }

            if (i < progressIndex) {
                // The inner dot has half the ring radius, so it scales with the display density.
                canvas.drawCircle(currentStartX, currentStartY, circleRadius / 2f, fillPaint);
            }
            // The value baseline is one subtitle row plus a ring diameter below the ring centre.
            currentStartY +=  subtitleHeight + circleRadius * 2;
            // Item 1 is drawn in the accent colour through highlightPaint; every other value uses
            // the gray subtitle paint.
            canvas.drawText(values[i], currentStartX, currentStartY,
                    i == 1 ? highlightPaint : subtitlePaint);

            lastStartX = currentStartX;
            // Subtracts the same offset that was added before the value text, so lastStartY is the
            // ring centre where the next connector starts.
            lastStartY = currentStartY - (int) subtitleHeight - circleRadius * 2;
        }
        invalidate();
    }

    private int columnWidth(int index) {
        return maxOfThree(titlePaint.measureText(titles[index]),
                subtitlePaint.measureText(values[index]), circleRadius * 2);
    }

    private int maxOfThree(float value1, float value2, float value3) {
        return (int) Math.max(Math.max(value1, value2), value3);
    }

    /**
     * Replaces the data wholesale and only invalidates; the arrays are kept by reference and must
     * hold at least itemCount entries or onDraw indexes past their end. No relayout is requested,
     * since the measured height does not depend on these values.
     */
    public void setProgress(int progress, int itemCount, String[] titles, String[] values) {
        this.progressIndex = progress;
        this.itemCount = itemCount;
        this.titles = titles;
        this.values = values;
        invalidate();
    }
}
