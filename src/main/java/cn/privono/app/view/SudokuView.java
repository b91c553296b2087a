/*
 * Draws a 3x3 grid of circles and records the dots a single stroke passes over, in order and
 * without repeats. Touch events add dots and onDraw paints the lines between them, plus a line
 * from the last dot to the finger while the stroke is in progress. When the finger lifts, the dot
 * indices are turned into digits for the listener. The shared flags drawing, finished and error,
 * set by the touch code, showErrorPattern and clearPattern, decide colours and whether a new touch
 * wipes the old pattern first.
 */
package cn.privono.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture lock. The user joins dots with one stroke; on lifting the finger the
 * OnLockFinishListener gets the joined dots as digits 1-9 in drawing order (e.g. "1235"). The
 * pattern stays on screen until clearPattern; showErrorPattern paints it in the error colour and
 * clears it a moment later.
 */
public class SudokuView extends View {

    /**
     * In milliseconds.
     */
    private static final long ERROR_SHOW_TIME = 1000;

    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_SELECTED = Color.parseColor("#3C8CF0");
    private static final int COLOR_ERROR = Color.parseColor("#F04B3C");

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Dot centres indexed 0 to 8 row by row; filled in onSizeChanged.
     */
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    private float radius;

    /**
     * Dot indices in the order they were joined; a dot appears at most once.
     */
    private final List<Integer> selected = new ArrayList<>();
    private float touchX;
    private float touchY;
    private boolean drawing;
    /**
     * True while a completed pattern stays on screen.
     */
    private boolean finished;
    private boolean error;
    private OnLockFinishListener onLockFinishListener;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public SudokuView(Context context) {
        this(context, null);
    }

    public SudokuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SudokuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnLockFinishListener(OnLockFinishListener listener) {
        this.onLockFinishListener = listener;
    }

    /**
     * Removes the drawn pattern; the view is ready for a new one.
     */
    public void clearPattern() {
        // Cancels any pending error clear so it cannot wipe a pattern drawn later.
        removeCallbacks(clearRunnable);
        selected.clear();
        drawing = false;
        finished = false;
        error = false;
        invalidate();
    }

    /**
     * Shows the last pattern in the error colour, then clears it.
     */
    public void showErrorPattern() {
        error = true;
        finished = true;
        drawing = false;
        invalidate();
        removeCallbacks(clearRunnable);
        // Replaces an earlier pending clear, so the pattern always stays up a full second after
        // the latest call.
        postDelayed(clearRunnable, ERROR_SHOW_TIME);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Square on the smaller side (1080 x 1500 gives 1080); if one side is 0, the other is
        // used.
        int size = Math.min(width, height);
        if (size == 0) {
            size = Math.max(width, height);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = Math.min(w, h);
        float cell = size / 3f;
        // With size 900 each cell is 300 and the circle radius is 75.
        radius = cell / 4f;
        // Centres the grid when the view is not square.
        float offsetX = (w - size) / 2f;
        float offsetY = (h - size) / 2f;
        for (int i = 0; i < 9; i++) {
            // Index i maps to column i % 3 and row i / 3; with a 300 px cell, i = 5 is at (offsetX
            // + 750, offsetY + 450).
            centerX[i] = offsetX + cell * (i % 3) + cell / 2f;
            centerY[i] = offsetY + cell * (i / 3) + cell / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = error ? COLOR_ERROR : COLOR_SELECTED;
        linePaint.setColor(activeColor);
        // Joins consecutive dots in the order they were selected.
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], linePaint);
        }
        // A line follows the finger from the last dot while the stroke is in progress.
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX[last], centerY[last], touchX, touchY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            boolean on = selected.contains(i);
            circlePaint.setColor(on ? activeColor : COLOR_NORMAL);
            canvas.drawCircle(centerX[i], centerY[i], radius, circlePaint);
            if (on) {
                dotPaint.setColor(activeColor);
                canvas.drawCircle(centerX[i], centerY[i], radius / 3f, dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches and lets them pass on.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke replaces a pattern still on screen.
                if (finished || !selected.isEmpty()) {
                    clearPattern();
                }
                drawing = true;
                selectAt(touchX, touchY);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the stroke away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    // Each move event adds at most one dot, the first one whose circle contains
                    // the finger.
                    selectAt(touchX, touchY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel without a stroke in progress changes nothing.
                if (!drawing) {
                    return true;
                }
                drawing = false;
                finished = true;
                invalidate();
                // The listener runs only on ACTION_UP with at least one dot; a cancelled stroke
                // stays on screen and nobody is told.
                if (!selected.isEmpty() && event.getActionMasked() == MotionEvent.ACTION_UP
                        && onLockFinishListener != null) {
                    StringBuilder password = new StringBuilder();
                    for (int index : selected) {
                        // Indices become digits 1-9: selections [0, 1, 2, 4] give "1235".
                        password.append(index + 1);
                    }
                    onLockFinishListener.onLockFinish(password);
                } else if (selected.isEmpty()) {
                    // A stroke that touched no dot leaves nothing finished on screen.
                    finished = false;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void selectAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            // A hit means inside the radius and not yet chosen; the loop stops at the first such
            // dot.
            if (dx * dx + dy * dy <= radius * radius && !selected.contains(i)) {
                selected.add(i);
                return;
            }
        }
    }

    public interface OnLockFinishListener {
        void onLockFinish(StringBuilder password);
    }
}
