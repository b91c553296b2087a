/*
 * Handles its own touch stream: a press that stays within the touch slop ends in performClick,
 * while a larger move turns into a drag. The drag moves the view with layout() and clamps it
 * inside the parent. Every drag step stores the resulting bounds, and the getters return them (or
 * -1 before any drag) so a parent can restore the position after relayout.
 */
package cn.privono.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Floating icon the user can drag inside its parent. A touch that does not move counts as a click.
 * The bounds it was dragged to are kept (getLastLeft... return -1 before any drag), so
 * FloatBackGroundRelativeLayout can put it back there after a layout pass.
 */
public class MoveableImageView extends ImageView {

    /**
     * -1 means the view has not been dragged yet.
     */
    private int lastLeft = -1;
    private int lastTop = -1;
    private int lastRight = -1;
    private int lastBottom = -1;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    /**
     * Distance in pixels a finger must move before the gesture counts as a drag.
     */
    private final int touchSlop;

    public MoveableImageView(Context context) {
        this(context, null);
    }

    public MoveableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so moving the view under the finger does not
                // shift the reference point.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point: with a slop of 8 px, a 5 px wobble is still a
                // click, while a 9 px move starts a drag.
                if (!dragging && (Math.abs(event.getRawX() - downX) > touchSlop
                        || Math.abs(event.getRawY() - downY) > touchSlop)) {
                    dragging = true;
                    setPressed(false);
                    if (getParent() != null) {
                        // Keeps the parent from taking over the gesture once dragging has started.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // Moves by the change since the previous event, not since the down point;
                    // fractions are cut off by the int cast.
                    moveBy((int) (event.getRawX() - lastX), (int) (event.getRawY() - lastY));
                }
                // Updated before the drag starts too, so the first drag step moves only by the
                // last event's change and not by the whole slop distance.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    // Only a gesture that never became a drag counts as a click.
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // A cancelled gesture never clicks.
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(int dx, int dy) {
        int left = getLeft() + dx;
        int top = getTop() + dy;
        // Stays inside the parent.
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Clamped to the parent: with a 1080 px wide parent and a 150 px view, left stays
            // between 0 and 930; if the parent is narrower than the view, left is 0.
            left = Math.max(0, Math.min(left, parent.getWidth() - getWidth()));
            top = Math.max(0, Math.min(top, parent.getHeight() - getHeight()));
        }
        lastLeft = left;
        lastTop = top;
        lastRight = left + getWidth();
        lastBottom = top + getHeight();
        // Positions the view directly rather than through layout params, so the parent's next
        // layout pass puts it back unless the stored bounds are applied.
        layout(lastLeft, lastTop, lastRight, lastBottom);
    }

    public int getLastLeft() {
        return lastLeft;
    }

    public int getLastTop() {
        return lastTop;
    }

    public int getLastRight() {
        return lastRight;
    }

    public int getLastBottom() {
        return lastBottom;
    }
}
