/*
 * Lets the user drag its second child down from the top, revealing the first child as a header
 * that always sits directly above it, and runs a three-state pull-to-refresh cycle.
 * onInterceptTouchEvent claims a gesture once a downward move passes the touch slop while the
 * content cannot scroll up. onTouchEvent then shifts both children together and reports crossing
 * the trigger distance to the OnRefreshListener. On release it either animates to header height
 * and calls onRefresh, or posts a delayed return. Pulling needs setCanScroll(true) first, and
 * resetPosition animates back after a refresh.
 */
package cn.privono.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 带HeaderView的下拉刷新布局，可设置刷新状态
 */
public class MySwipeRefreshLayout extends ViewGroup {
    private static final String LOG_TAG = MySwipeRefreshLayout.class.getSimpleName();
    // 拖拽使HeaderView达到触发刷新的最大距离比例
    private static final float MAX_DRAG_RATIO = 0.6f;
    // 拖拽使HeaderView达到触发刷新的最大距离dp
    private static final int MAX_DRAG_DP = 120;
    // 惯性滚动系数，增大这个值可以使滚动变得更柔和
    private static final float DECELERATE_FACTOR = 2.0f;
    // 停留时间ms，之后恢复动画
    private static final long ANIMATION_DELAY_MS = 300;
    /**
     * Sentinel for activePointerId meaning no finger is tracked; it is set after up or cancel, and
     * onInterceptTouchEvent ignores a move seen in this state.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * 三种状态
     */
    enum STATUS {
        // 未下拉
        NORMAL,
        // 达到触发刷新下拉距离
        LOOSEN,
        // 正在刷新
        REFRESHING
    }

    /**
     * The second child, picked lazily by ensureTarget; every offset and animation moves it
     * together with headerView.
     */
    View contentView;
    /**
     * The first child, picked in onMeasure on the first pass; onLayout places it exactly
     * headerHeight above the content.
     */
    private View headerView;
    /**
     * True once the current gesture has moved down more than touchSlop from initialDownY;
     * onInterceptTouchEvent returns it, so it decides when this layout takes over the events.
     */
    private boolean isBeingDragged;
    /**
     * Set when any return or refresh animation starts and cleared only by the next ACTION_DOWN, so
     * both touch handlers ignore the rest of a gesture during which an animation began.
     */
    private boolean isReturning;
    private boolean refreshing = false;
    // HeaderView高度
    int headerHeight;
    // contentView的初始位置
    int normalOffset;
    /**
     * True from startRefresh until the return animation ends; while set, the touch listener on
     * contentView consumes every event reaching it, so the content does not react to touches
     * during a refresh.
     */
    boolean isRefreshActive;
    // 触发刷新事件需要下拉的距离，一般设置为HeaderView高度
    private float triggerDistance = -1;
    private int touchSlop;
    /**
     * Id of the finger whose position drives the drag; it is reassigned when a second finger goes
     * down and when the tracked finger lifts.
     */
    private int activePointerId = INVALID_POINTER;
    private float lastMotionY;
    /**
     * Y of the first ACTION_DOWN; deltaY is always measured from here, even after the active
     * pointer changes, while lastMotionY follows the latest move.
     */
    private float initialDownY;
    /**
     * Goes from NORMAL to LOOSEN when the pull passes triggerDistance and back to NORMAL if it
     * falls under again. It becomes REFRESHING only when the refresh animation finishes, and in
     * REFRESHING both touch handlers return false.
     */
    STATUS status = STATUS.NORMAL;
    /**
     * Length in ms of both the return and refresh animations, fixed at 1000 by the constructor.
     */
    private int animationDuration;
    /**
     * False by default, and both touch handlers refuse the gesture while it is false, so pulling
     * stays off until setCanScroll(true).
     */
    private boolean canScroll;
    private OnRefreshListener refreshListener;
    private final DecelerateInterpolator decelerateInterpolator;

    /**
     * 刷新状态监听
     */
    public interface OnRefreshListener {

        /**
         * 触发下拉刷新时回调
         */
        void onRefresh();

        /**
         * 下拉拉动过程中未达到触发刷新的距离
         */
        void onPullBackToNormal();

        /**
         * 下拉拉动距离达到触发刷新的距离
         */
        void onPullOverTrigger();
    }

    /**
     * Reads android:enabled from the layout XML; the constructor defaults it to true when absent.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.enabled
    };

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration.get(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationDuration = 1000;
        decelerateInterpolator = new DecelerateInterpolator(DECELERATE_FACTOR);
        final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        setEnabled(a.getBoolean(0, true));
        a.recycle();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pending delayed returns and animation starts are dropped here and again on detach, so a
        // return posted before the view left the window does not run against it later.
        removeCallbacks(returnToStartRunnable);
        removeCallbacks(resetRunnable);
        removeCallbacks(animateToRefreshRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(resetRunnable);
        removeCallbacks(returnToStartRunnable);
        removeCallbacks(animateToRefreshRunnable);
    }

    /**
     * Start position of the running animation in this layout's coordinates; both animate methods
     * set it from currentTop plus top padding before starting.
     */
    int currentOffsetTop;

    private void animateToStart(int from, Animation.AnimationListener listener) {
        currentOffsetTop = from;
        animateToStartAnimation.reset();
        animateToStartAnimation.setDuration(animationDuration);
        animateToStartAnimation.setAnimationListener(listener);
        animateToStartAnimation.setInterpolator(decelerateInterpolator);
        // The Animation runs on contentView only to get per-frame callbacks; applyTransformation
        // moves both children itself through setTargetOffsetTopAndBottom.
        contentView.startAnimation(animateToStartAnimation);
    }

    private void animateToRefresh(int from, Animation.AnimationListener listener){
        currentOffsetTop = from;
        animateToRefreshAnimation.reset();
        animateToRefreshAnimation.setDuration(animationDuration);
        animateToRefreshAnimation.setAnimationListener(listener);
        animateToRefreshAnimation.setInterpolator(decelerateInterpolator);
        contentView.startAnimation(animateToRefreshAnimation);
    }

    /** 回位动画 **/
    private final Animation animateToStartAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int targetTop = 0;
            if (currentOffsetTop != normalOffset) {
                // Linear step from the start top toward normalOffset, eased by the decelerate
                // interpolator: going from 200 to 0, interpolatedTime 0.5 gives targetTop 100, and
                // with the content at 150 the offset is -50.
                targetTop = (currentOffsetTop + (int) ((normalOffset - currentOffsetTop) * interpolatedTime));
            }
            int offset = targetTop - contentView.getTop();
            final int currentTop = contentView.getTop();
            // Clamps the move so the content's top never goes above 0 in this layout.
            if (offset + currentTop < 0) {
                offset = 0 - currentTop;
            }
            setTargetOffsetTopAndBottom(offset);
        }
    };
    /** 拉伸动画 **/
    private final Animation animateToRefreshAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int targetTop = 0;
            if (currentOffsetTop != headerHeight) {
                // Same interpolation, but toward headerHeight so the header ends fully shown: from
                // 400 with a 120 header, time 0.25 gives 400 + (int)(-280 * 0.25) = 330.
                targetTop = (currentOffsetTop + (int) ((headerHeight - currentOffsetTop) * interpolatedTime));
            }
            int offset = targetTop - contentView.getTop();
            final int currentTop = contentView.getTop();
            if (offset + currentTop < 0) {
                offset = 0 - currentTop;
            }
            setTargetOffsetTopAndBottom(offset);
        }
    };

    private final Animation.AnimationListener animateToStartListener = new EmptyAnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            // Content is back at the top padding; the state resets and touches reach the content
            // again.
            currentTop = 0;
            status = STATUS.NORMAL;
            isRefreshActive = false;
        }
    };

    private final Animation.AnimationListener animateToRefreshListener = new EmptyAnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            // Keeps the header fully shown on later layout passes, and only now does status become
            // REFRESHING.
            currentTop = headerHeight;
            status = STATUS.REFRESHING;
        }
    };

    /**
     * Run directly by resetPosition, animating from the content's current top back to
     * normalOffset.
     */
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            isReturning = true;
            animateToStart(currentTop + getPaddingTop(), animateToStartListener);
        }

    };
    /**
     * Run directly by startRefresh when the finger is released past the trigger.
     */
    private final Runnable animateToRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            isReturning = true;
            animateToRefresh(currentTop + getPaddingTop(), animateToRefreshListener);
        }

    };
    // 滑动结束后的回滚动画
    private final Runnable returnToStartRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted with a 300 ms delay by scheduleReturnToStart; the delay lets a renewed upward
            // pull to the top cancel it before it runs.
            isReturning = true;
            animateToStart(currentTop + getPaddingTop(), animateToStartListener);
        }
    };

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Only records the flag for isRefreshing and makes sure the content child is found; it moves
     * no view.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            ensureTarget();
            this.refreshing = refreshing;
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private void ensureTarget() {
        // Don't bother getting the parent height if the parent hasn't been laid
        // out yet.
        if (contentView == null) {
            // Content is the child at index 1 and the header the one at index 0, so exactly two
            // children are expected.
            if (getChildCount() > 2 && !isInEditMode()) {
                throw new IllegalStateException(
                        "SwipeRefreshLayout can only host two children");
            }
            contentView = getChildAt(1);
            // Returning isRefreshActive means the content's own touch handling is skipped only
            // while a refresh is active.
            contentView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return isRefreshActive;
                }
            });
            // Captured once, at the first call; animateToStart returns the content to this top.
            normalOffset = contentView.getTop() + getPaddingTop();
        }
        // Runs only while triggerDistance still holds -1, which onMeasure overwrites with
        // headerHeight. It then takes the smaller of 60% of the parent height and 120 dp: a 1000
        // px parent at density 3 gives min(600, 360) = 360.
        if (triggerDistance == -1 && getParent() != null
                && ((View) getParent()).getHeight() > 0) {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            triggerDistance = (int) Math.min(((View) getParent()).getHeight() * MAX_DRAG_RATIO, MAX_DRAG_DP * metrics.density);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Nothing is placed until both children exist.
        if (getChildCount() == 0 || getChildCount() == 1) {
            return;
        }

        final View contentView = getChildAt(1);
        final int childLeft = getPaddingLeft();
        // currentTop keeps the dragged or refreshing position across layout passes instead of
        // snapping back to the top.
        final int childTop = currentTop + getPaddingTop();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        contentView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        // The header fills the headerHeight band right above the content, so it lies above the top
        // padding while the content rests there.
        headerView.layout(childLeft, childTop - headerHeight, childLeft + childWidth, childTop);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() <= 1) {
            throw new IllegalStateException(
                    "SwipeRefreshLayout must have the headerview and contentview");
        }
        if (getChildCount() > 2 && !isInEditMode()) {
            throw new IllegalStateException(
                    "SwipeRefreshLayout can only host two children");
        }
        // The header is picked and measured only on the first pass; its height, and the trigger
        // distance taken from it, stay cached after that.
        if (headerView == null) {
            headerView = getChildAt(0);
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerHeight = headerView.getMeasuredHeight();
            triggerDistance = headerHeight;
        }
        // Content is forced to exactly fill the padded area.
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    /**
     * While the content can still scroll toward its top, neither touch handler takes the gesture,
     * so a pull starts only once the content is at its top. Before API 14, a list counts as
     * scrolled if its first item is off screen or clipped by padding.
     */
    public boolean canChildScrollUp() {
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (contentView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) contentView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return contentView.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(contentView, -1);
        }
    }

    /**
     * Ignoring this means children cannot block the interception, so this layout can still take a
     * downward drag from any child.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // Nope.
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            ensureTarget();

            final int action = MotionEventCompat.getActionMasked(ev);

            // A new finger down is what clears isReturning, so a gesture that began during an
            // animation stays blocked until the finger is lifted and pressed again.
            if (isReturning && action == MotionEvent.ACTION_DOWN) {
                isReturning = false;
            }

            if (!isEnabled() || isReturning || canChildScrollUp() || !canScroll) {
                // Fail fast if we're not in a state where a swipe is possible
                return false;
            }
            if (status == STATUS.REFRESHING) {
                return false;
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastMotionY = initialDownY = ev.getY();
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    isBeingDragged = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (activePointerId == INVALID_POINTER) {
                        Log.e(LOG_TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                        return false;
                    }

                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    if (pointerIndex < 0) {
                        Log.e(LOG_TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                        return false;
                    }

                    final float y = MotionEventCompat.getY(ev, pointerIndex);
                    final float deltaY = y - initialDownY;
                    // Only a downward move counts; upward or tiny moves leave isBeingDragged false
                    // and the child keeps the events.
                    if (deltaY > touchSlop) {
                        lastMotionY = y;
                        isBeingDragged = true;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isBeingDragged = false;
                    activePointerId = INVALID_POINTER;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);
                    break;
            }
        } catch (Exception e) {
            // Any exception is only printed; the method still returns the current drag flag.
            Throwable throwable = e;

            throwable.printStackTrace();
        }
        return isBeingDragged;
    }


    /**
     * 处理下拉事件，同时位移HeaderView和contentView
     * @param ev 触摸事件
     * @return 是否处理该事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            int action = MotionEventCompat.getActionMasked(ev);

            if (isReturning && action == MotionEvent.ACTION_DOWN) {
                isReturning = false;
            }
            if (!isEnabled() || isReturning || canChildScrollUp() || !canScroll) {
                return false;
            }
            if (status == STATUS.REFRESHING) return false;
            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    lastMotionY = initialDownY = ev.getY();
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    isBeingDragged = false;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A second finger takes over tracking, but initialDownY is left as is, so
                    // deltaY becomes this finger's y minus where the first one went down.
                    int index = MotionEventCompat.getActionIndex(ev);
                    lastMotionY = MotionEventCompat.getY(ev, index);
                    activePointerId = MotionEventCompat.getPointerId(ev, index);
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP:
                    //触摸事件，检测pointer.
                    onSecondaryPointerUp(ev);
                    break;

                case MotionEvent.ACTION_MOVE:
                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    if (pointerIndex < 0) {
                        Log.e(LOG_TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                        return false;
                    }
                    final float y = MotionEventCompat.getY(ev, pointerIndex);
                    final float deltaY = y - initialDownY;
                    if (!isBeingDragged && deltaY > touchSlop) {
                        isBeingDragged = true;
                    }
                    if (isBeingDragged) {
                        // Crossing triggerDistance fires onPullOverTrigger once per crossing,
                        // since the status check lets it through only from NORMAL; dropping back
                        // fires onPullBackToNormal once, from LOOSEN.
                        if (deltaY > triggerDistance) {
                            if (status == STATUS.NORMAL) {
                                status = STATUS.LOOSEN;
                                if (refreshListener != null) {
                                    refreshListener.onPullOverTrigger();
                                }
                            }
                            moveSpinner((int) deltaY);
                        } else {
                            if (status == STATUS.LOOSEN) {
                                status = STATUS.NORMAL;
                                if (refreshListener != null) {
                                    refreshListener.onPullBackToNormal();
                                }
                            }
                            moveSpinner((int) deltaY);
                            // When the finger moves up and the content is back at the top padding,
                            // any return still pending from an earlier release is cancelled.
                            if (lastMotionY > y) {
                                if (contentView.getTop() == getPaddingTop()) {
                                    removeCallbacks(returnToStartRunnable);
                                }
                            }
                        }
                        lastMotionY = y;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A release past the trigger starts the refresh; otherwise the content goes
                    // back after ANIMATION_DELAY_MS.
                    if (status == STATUS.LOOSEN) {
                        startRefresh();
                    } else {
                        scheduleReturnToStart();
                    }
                    isBeingDragged = false;
                    activePointerId = INVALID_POINTER;
                    return false;

                case MotionEvent.ACTION_CANCEL:
                    scheduleReturnToStart();
                    isBeingDragged = false;
                    activePointerId = INVALID_POINTER;
                    return false;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Every other event, including one that threw and was printed, is reported as consumed.
        return true;
    }

    /**
     * 开始刷新
     */
    private void startRefresh() {
        // A pending delayed return would otherwise pull the content away from the header
        // mid-refresh.
        removeCallbacks(returnToStartRunnable);
        // Runs synchronously, so the refresh animation starts now rather than being posted.
        animateToRefreshRunnable.run();
        setRefreshing(true);
        // Blocks touches to the content until animateToStartListener clears it.
        isRefreshActive = true;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Ends a refresh, or any pull, by animating back to normalOffset; status returns to NORMAL
     * when the animation finishes.
     */
    public void resetPosition() {
        resetRunnable.run();
    }

    /**
     * 移动事件，用于位移HeaderView和contentView
     * @param deltaY y方向移动距离
     */
    private void moveSpinner(int deltaY) {

        int from = contentView.getTop();
        int offset = 0;
        // Past the trigger, the extra pull counts half, which gives resistance: with
        // triggerDistance 100, deltaY 160 gives 100 + 60/2 = 130. An upward deltaY pins the offset
        // to 0.
        if (deltaY > triggerDistance) {
            offset = (int) triggerDistance + (int) (deltaY - triggerDistance) / 2;
        } else {
            if (deltaY < 0) {
                offset = 0;
            } else {
                offset = deltaY;
            }
        }
        // Turns the wanted top into a shift relative to the current top, so the content ends
        // exactly at that top in layout coordinates.
        offset = offset - from;
        setTargetOffsetTopAndBottom(offset);
    }

    /**
     * 同时移动contentView 和 HeaderView
     * @param offset y方向移动距离
     */
    final void setTargetOffsetTopAndBottom(int offset) {
        contentView.offsetTopAndBottom(offset);
        headerView.offsetTopAndBottom(offset);
        // currentTop is kept relative to the top padding so onLayout and the animations can
        // rebuild the position.
        currentTop = contentView.getTop() - getPaddingTop();
        invalidate();
    }


    private void scheduleReturnToStart() {
        // Removing first means repeated releases leave only one pending return, timed from the
        // latest one.
        removeCallbacks(returnToStartRunnable);
        postDelayed(returnToStartRunnable, ANIMATION_DELAY_MS);
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        // When the tracked finger lifts, the other of the first two pointers takes over;
        // lastMotionY follows it, but initialDownY does not.
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev,
                    newPointerIndex);
        }
    }

    /**
     * Top of the content relative to this layout's top padding. It is updated on every offset and by the
     * animation listeners.
     */
    int currentTop;

    /**
     * Empty listener, so the two animation listeners override only onAnimationEnd.
     */
    class EmptyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

}
