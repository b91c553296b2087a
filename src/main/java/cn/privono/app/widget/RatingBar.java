/*
 * Draws five star outlines side by side and fills each one from the left by its share of the
 * score, so a score of 3.5 fills three stars and half of the fourth. Measuring sizes the stars
 * from an exact height or a 16dp default. Drawing and touch handling share currentStarSize, so a
 * tap lines up with what is drawn. A touch turns its x position into a whole star count, which is
 * stored, redrawn and reported.
 */
package cn.privono.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a score from 0 to 5 (halves drawn as half stars). While clickable
 * (the default) a tap or drag sets whole stars and tells the OnRatingChangeListener;
 * setClickable(false) makes it display only.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = Color.parseColor("#FFB400");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    /**
     * Shared by every star; onDraw switches its color between the empty pass and the filled pass.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * buildStar rebuilds this path for each star position, so only one path object is held.
     */
    private final Path starPath = new Path();
    private float star;
    private float starSize;
    private float starSpacing;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default star size and gap are 16dp and 4dp in pixels; at density 2 that is 32px and
        // 8px.
        float density = getResources().getDisplayMetrics().density;
        starSize = 16 * density;
        starSpacing = 4 * density;
        paint.setStyle(Paint.Style.FILL);
        setClickable(true);
    }

    public void setStar(float star) {
        // Out-of-range scores are clamped, so -1 shows no stars and 7 shows five.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The star size follows an exact height minus the vertical padding and otherwise uses the
        // default. With 32px stars and 8px gaps the wanted width is 5*32 + 4*8 = 192px plus
        // horizontal padding.
        float size = heightMode == MeasureSpec.EXACTLY && height > 0
                ? height - getPaddingTop() - getPaddingBottom() : starSize;
        int wantedWidth = (int) (size * STAR_COUNT + starSpacing * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    private float currentStarSize() {
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - starSpacing * (STAR_COUNT - 1)) / STAR_COUNT;
        // Takes the smaller of the height fit and the width fit so the stars stay square. With
        // width 200, no padding and 8px gaps, the width fit is (200 - 32) / 5 = 33.6. The floor of
        // 1px keeps the size positive.
        return Math.max(1, Math.min(byHeight, byWidth));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = currentStarSize();
        // Centers the row of stars vertically inside the padded height.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starSpacing);
            buildStar(left, top, size);
            paint.setColor(COLOR_OFF);
            canvas.drawPath(starPath, paint);
            // This is the part of the star covered by the score, from 0 to 1. With star 3.5, i = 3
            // gives 0.5 and i = 4 gives 0, so only the left half of the fourth star is filled.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(COLOR_ON);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        // Ten points alternate between the outer radius and an inner one at 0.4 of it. They start
        // at the top (90°) and step 36°. The sine is subtracted because screen y grows downward.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the bar is not clickable or is disabled it returns false, so the touch goes to the
        // parent and the score stays as it is.
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float size = currentStarSize();
            float x = event.getX() - getPaddingLeft();
            // This is the star count under the finger. With 30px stars and 8px gaps, x = 50 gives
            // ceil(50 / 38) = 2. The clamp makes a touch left of the first star select 1, so touch
            // never sets 0.
            int count = (int) Math.ceil(x / (size + starSpacing));
            count = Math.max(1, Math.min(STAR_COUNT, count));
            // Compares the whole count with the stored float, so the listener fires only on a
            // change, and a half score such as 2.5 always counts as one.
            if (count != star) {
                setStar(count);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(count);
                }
            }
            // Stops a scrolling parent from taking over the drag once it has started on the stars.
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Consuming DOWN is what makes the later MOVE and UP events arrive here.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }
}
