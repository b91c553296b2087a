/*
 * Draws a horizontal progress bar as a reached bar and an unreached bar that meet at the progress
 * point, with an optional thumb and a "N%" label. The constructor reads styled attributes, derives
 * padding from the reached bar height and sets up the paint. onMeasure stores progressWidth, which
 * onDraw uses for every x position, so drawing depends on a measure pass having run. The single
 * paint is shared by all parts, so each part sets its own color before drawing.
 */
package cn.privono.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.privono.app.R;

public class HorizontalProgressBarWithNumber extends ProgressBar
{

    /**
     * default text color
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFFFC00D1;
    /**
     * default text size
     */
    private static final int DEFAULT_TEXT_SIZE = 10;// sp

    protected static final int DEFAULT_OFFSET = 0;
    /**
     * unreached bar color
     */
    private static final int DEFAULT_UNREACHED_COLOR = 0xFFD3D6DA;
    /**
     * reached bar height
     */
    private static final int DEFAULT_REACHED_HEIGHT = 2;// dp
    /**
     * unreached bar height
     */
    private static final int DEFAULT_UNREACHED_HEIGHT = 2;// dp
    /**
     * thumb color
     */
    private static final int DEFAULT_THUMB_COLOR = 0xFF3F51B5;
    protected Paint paint = new Paint();
    protected int textColor = DEFAULT_TEXT_COLOR;
    /**
     * Field initializers run after the superclass constructor, so getResources() is available to
     * the unit converters here.
     */
    protected int textSize = spToPx(DEFAULT_TEXT_SIZE);

    protected int reachedBarHeight = dipToPx(DEFAULT_REACHED_HEIGHT);
    /**
     * The reached bar defaults to the text color.
     */
    protected int reachedBarColor = DEFAULT_TEXT_COLOR;

    protected int unreachedBarHeight = dipToPx(DEFAULT_UNREACHED_HEIGHT);
    protected int unreachedBarColor = DEFAULT_UNREACHED_COLOR;
    protected int thumbColor = DEFAULT_THUMB_COLOR;
    protected boolean showText = true;
    protected boolean showThumb = true;

    protected int progressWidth;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(attrs);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void initAttributes(AttributeSet attrs)
    {
        // Values are read by index, meaning position in the styleable array; reordering the
        // declared attributes changes which value each index reads.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);

        // Text color is read first so the reached color at index 1 can fall back to it.
        textColor = typedArray.getColor(5, DEFAULT_TEXT_COLOR);
        textSize = (int) typedArray.getDimension(4, textSize);
        thumbColor = typedArray.getColor(6, DEFAULT_THUMB_COLOR);
        reachedBarColor = typedArray.getColor(1, textColor);
        unreachedBarColor = typedArray.getColor(0, DEFAULT_UNREACHED_COLOR);
        reachedBarHeight = (int) typedArray.getDimension(2, reachedBarHeight);
        unreachedBarHeight = (int) typedArray.getDimension(3, unreachedBarHeight);
        // Any nonzero value hides the label; the default 0 keeps it.
        int textVisible = typedArray.getInt(7, 0);
        if (textVisible != 0)
        {
            showText = false;
        }
        typedArray.recycle();
        // Padding scales with the reached bar height. Example: a height of 6 px at density 2 gives
        // left and right (int)4.8 = 4, and top and bottom (int)(1.8 + 2) = 3.
        this.setPadding((int) (reachedBarHeight * 0.8), (int) (reachedBarHeight * 0.3 + this.dipToPx(1)), (int) (reachedBarHeight * 0.8), (int) (reachedBarHeight * 0.3 + this.dipToPx(1)));

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Width always takes the spec size, whatever the mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measureHeight(heightMeasureSpec));
        // This is the drawable track length, measured width minus horizontal padding.
        progressWidth = getMeasuredWidth() - (getPaddingRight() + getPaddingLeft());
    }

    private int measureHeight(int measureSpec)
    {
        int mode = (MeasureSpec.getMode(measureSpec));
        int size = (MeasureSpec.getSize(measureSpec));
        // An EXACTLY spec returns its size unchanged.
        if (mode != MeasureSpec.EXACTLY)
        {
            float textHeight = (paint.descent() - paint.ascent());
            // The content height is the tallest of the two bars and the text line, plus vertical
            // padding.
            int result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight)));
            // AT_MOST caps the wanted height at the spec size; UNSPECIFIED uses it as is.
            if (mode == MeasureSpec.AT_MOST)
            {
                size = Math.min(result, size);
            }
            else
            {
                size = result;
            }
        }
        return size;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        canvas.save();
        // Moves the origin to the left padding and the vertical middle, so y 0 is the bar's center
        // line.
        canvas.translate(getPaddingLeft(), getHeight() / 2);//Y轴方向居中
        float radio = getProgress() * 1.0f / getMax();
        // Example: progress 40 of max 100 on a 300 px track gives x 120.
        float progressPosX = (int) (progressWidth * radio);
        String text = getProgress() + "%";
        float textWidth = paint.measureText(text);
        // Ascent is negative, so this is usually negative; drawing the baseline at -textHeight
        // centers the glyphs on y 0.
        float textHeight = (paint.descent() + paint.ascent()) / 2.0f;

        // Integer arithmetic, so the half is truncated before becoming a float; it trims the right
        // end of the unreached bar.
        float len = (reachedBarHeight + this.getPaddingBottom() + this.getPaddingTop()) / 2;
        // True for any progress of zero or more.
        if (progressPosX > -1)
        {
            paint.setColor(reachedBarColor);
            RectF rect = new RectF(0, 0 - this.getPaddingTop() - this.getPaddingBottom(), progressPosX, reachedBarHeight - this.getPaddingBottom());
            canvas.drawRoundRect(rect, 25, 25, paint);

        }

        paint.setColor(unreachedBarColor);

        // The unreached bar starts exactly where the reached bar ends.
        RectF r2 = new RectF(progressPosX, 0 - this.getPaddingTop() - this.getPaddingBottom(), progressWidth + this.getPaddingRight() - len, reachedBarHeight - this.getPaddingBottom());
        canvas.drawRoundRect(r2, 25, 25, paint);

        // The thumb is 20 dp wide and 8 dp tall, centered on the progress point.
        if (showThumb)
        {
            paint.setColor(thumbColor);
            RectF r = new RectF();
            r.left = progressPosX - dipToPx(10);
            r.right = progressPosX + dipToPx(10);
            r.top = -dipToPx(4);
            r.bottom = dipToPx(4);


            // Near either end the thumb is pinned inside the track, to [width - 20 dp, width] on
            // the right or [0, 20 dp] on the left.
            if (progressPosX > progressWidth - dipToPx(10))
            {
                r.right = progressWidth;
                r.left = progressWidth - dipToPx(20);
            }
            else if (progressPosX < dipToPx(10))
            {
                r.left = 0;
                r.right = dipToPx(20);
            }
            canvas.drawRoundRect(r, 5, 5, paint);
        }
        if (showText)
        {
            paint.setColor(textColor);
            // The label follows the same three cases: near the right end it ends at the progress
            // point, near the left it starts at half its width, otherwise it is centered. Example:
            // x 120 with a 30 px label draws at 105.
            if (progressPosX > progressWidth - dipToPx(10))
            {
                canvas.drawText(text, progressPosX - textWidth, -textHeight, paint);
            }
            else if (progressPosX < dipToPx(10))
            {
                canvas.drawText(text, (textWidth) / 2, -textHeight, paint);
            }
            else
            {
                canvas.drawText(text, progressPosX - (textWidth) / 2, -textHeight, paint);
            }
        }
        canvas.restore();
    }


    protected int dipToPx(int dip)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    protected int spToPx(int sp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

}
