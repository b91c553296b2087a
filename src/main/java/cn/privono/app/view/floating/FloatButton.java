/*
 * A draggable floating image button that keeps its own bounds in fields and clamps them inside its
 * parent's size minus its margins. Once the first layout pass has run, every later layout call
 * uses those stored bounds instead of the ones the parent passes in. Touch moves shift the bounds
 * by the finger's raw movement. After release, each draw can step the bounds toward the nearer
 * side and request another layout, which repeats until clamping pins the button at the margin.
 */
package cn.privono.app.view.floating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FloatButton extends AppCompatImageView {

	/**
	 * Raw screen coordinates of the previous touch event. Each move is measured from the last
	 * event, not from the down point.
	 */
	private int lastRawX = 0, lastRawY = 0;
	/**
	 * The bounds the button keeps for itself. Dragging, magnet drift and setImageDrawable change
	 * them, and layout applies them.
	 */
	private int left, right, top, bottom;

	private long downTime;
	private long upTime;

	private boolean dragging;

	private boolean firstLayout = true;

	private int parentWidth;
	private int parentHeight;

	private int marginLeft, marginTop, marginRight, marginBottom;

	boolean initPending = true;

	private float density;

	private Magneto magneto = Magneto.None;

	/**
	 * Pixels moved per drawn frame while drifting. The default of 10dp gives 30 px at density 3.
	 */
	private int magnetoStep;

	public FloatButton(Context context) {
		this(context, null);
	}

	public FloatButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		density = context.getResources().getDisplayMetrics().density;
		magnetoStep = (int) (10 * density);
	}

	/**
	 * Parent sizes and margins are read only once. Margins come only from RelativeLayout params;
	 * under any other parent they stay 0, so clamping uses the parent's full size.
	 */
	private void readParentBounds() {
		parentWidth = ((ViewGroup) getParent()).getMeasuredWidth();
		parentHeight = ((ViewGroup) getParent()).getMeasuredHeight();
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (layoutParams instanceof RelativeLayout.LayoutParams) {
			marginLeft = ((RelativeLayout.LayoutParams) layoutParams).leftMargin;
			marginTop = ((RelativeLayout.LayoutParams) layoutParams).topMargin;
			marginRight = ((RelativeLayout.LayoutParams) layoutParams).rightMargin;
			marginBottom = ((RelativeLayout.LayoutParams) layoutParams).bottomMargin;
		}
	}

	public void setMagneto(Magneto magneto) {
		this.magneto = magneto;
	}

	public void setMagnetoVelocity(int velocityDp) {
		magnetoStep = (int) (velocityDp * density);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The parent is measured before its children are laid out, so its sizes are valid here but
		// not in the constructor.
		if (initPending) {
			readParentBounds();
		}
		initPending = false;
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void setImageDrawable(@Nullable Drawable drawable) {
		// The size is taken from the drawable relative to the current left and top. For example,
		// left 0 and a 96 px wide drawable give right 96.
		if (drawable != null) {
			right = left + drawable.getIntrinsicWidth();
			bottom = top + drawable.getIntrinsicHeight();
		}
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	@Override
	public void layout(int l, int t, int r, int b) {
		// Only the first pass accepts and records the parent's bounds. Later passes ignore l, t, r
		// and b, so a parent re-layout leaves a dragged button where it is.
		if (firstLayout) {
			super.layout(l, t, r, b);
			this.left = l;
			this.top = t;
			this.right = r;
			this.bottom = b;
		}
		firstLayout = false;
		super.layout(this.left, this.top, this.right, this.bottom);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Stops a scrolling parent from taking over the gesture midway through a drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dragging = true;
				downTime = System.currentTimeMillis();
				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// If the last raw x was 500 and this event is at 520, deltaX is 20 and all four
				// edges shift right by 20.
				int deltaX = (int) event.getRawX() - lastRawX;
				int deltaY = (int) event.getRawY() - lastRawY;

				left = getLeft() + deltaX;
				top = getTop() + deltaY;
				right = getRight() + deltaX;
				bottom = getBottom() + deltaY;

				clampToParent();

				layout(left, top, right, bottom);
				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				upTime = System.currentTimeMillis();
				dragging = false;
				// Redrawing with dragging now false lets onDraw start the magnet drift.
				invalidate();
				//按下超过200ms视为拖动，消费事件不再触发点击
				return upTime - downTime > 200 ? true : super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Each edge check moves the box back inside while keeping its size. With parentWidth 1080,
	 * marginRight 0, width 100 and right 1100, right becomes 1080 and left becomes 980. The right
	 * check runs after the left one, so it wins if the box is wider than the space.
	 */
	private void clampToParent() {
		if (left < marginLeft) {
			left = marginLeft;
			right = left + getWidth();
		}
		if (right > parentWidth - marginRight) {
			right = parentWidth - marginRight;
			left = right - getWidth();
		}
		if (top < marginTop) {
			top = marginTop;
			bottom = top + getHeight();
		}
		if (bottom > parentHeight - marginBottom) {
			bottom = parentHeight - marginBottom;
			top = bottom - getHeight();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each frame steps once and requests layout; that layout redraws and steps again. While a
		// finger is down, nothing drifts.
		if (!dragging) {
			//松手后按吸附方向逐帧移向较近的一侧
			switch (magneto) {
				case Horizontal:
					// This compares the horizontal center with half the parent width. For example,
					// with a parent 1080 wide, a center at 400 drifts left.
					if ((left + right) / 2 < parentWidth / 2) {
						left = left - magnetoStep;
						right = right - magnetoStep;
						requestLayout();
					} else {
						left = left + magnetoStep;
						right = right + magnetoStep;
						requestLayout();
					}
					break;
				case Vertical:
					if ((top + bottom) / 2 < parentHeight / 2) {
						top = top - magnetoStep;
						bottom = bottom - magnetoStep;
						requestLayout();
					} else {
						top = top + magnetoStep;
						bottom = bottom + magnetoStep;
						requestLayout();
					}
					break;
				case None:
					break;
			}
		}
		// Clamping after the step makes the drift end with the button resting at the margin.
		clampToParent();
		super.onDraw(canvas);
	}

	public enum Magneto {
		Horizontal, Vertical, None
	}
}
