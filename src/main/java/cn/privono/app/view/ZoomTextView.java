/*
 * Keeps one line of text inside the view's width by shrinking its size: maxTextSize holds the size
 * last set through setTextSize or at construction, and fitText, run on each text change and width
 * change, steps down from it in whole pixels to an 8sp floor. Since each fit starts from
 * maxTextSize, shorter text grows back.
 */
package cn.privono.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One-line TextView that shrinks its text size until the text fits its width (large amounts),
 * and goes back to the size it was given when the text is shorter again.
 */
public class ZoomTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8;

    private float maxTextSize;
    private final Paint measurePaint = new Paint();

    public ZoomTextView(Context context) {
        super(context);
        init();
    }

    public ZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Records the ceiling; fitText calls super.setTextSize, so its shrunken sizes never
        // overwrite this.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitText(w);
        }
    }

    private void fitText(int viewWidth) {
        // Before the first layout the width is unknown; onSizeChanged fits the text then.
        if (viewWidth <= 0 || maxTextSize <= 0) {
            return;
        }
        // Width left for text, e.g. 300 px wide with 20 px padding each side leaves 260.
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        String text = getText().toString();
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float size = maxTextSize;
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        // Trial sizes go on a copy of the view's paint, so drawing is untouched; the loop stops at
        // minSize even if the text still overflows.
        while (size > minSize && measurePaint.measureText(text) > available) {
            size -= 1;
            measurePaint.setTextSize(size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
