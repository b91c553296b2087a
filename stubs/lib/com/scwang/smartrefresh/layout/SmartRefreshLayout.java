// Replacement of com.scwang.smartrefresh.layout.SmartRefreshLayout (the members the callers use,
// under the library's names): a pull-to-refresh / pull-to-load-more layout around one content
// view. Pulling down past the header (when the content is at its top) refreshes, pulling up past
// the footer (when the content is at its end) loads more; the listeners are called with the layout.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import unnamed.RefreshHeader;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, PULLING_DOWN = 1, PULLING_UP = 2, REFRESHING = 3, LOADING = 4;

    private RefreshHeader header;
    private final RefreshHeader footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled;
    private int state = IDLE;
    private int offset;
    private float downY;
    private final int touchSlop;
    private ValueAnimator animator;

    /**
     * Unlike the library's SmartRefreshLayout, which reads its srl layout attributes from attrs in
     * this constructor, this stub passes attrs only to ViewGroup, so options set in XML, such as
     * turning refresh or load-more on or off, have no effect here.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new RefreshHeader(context);
        footer = new RefreshHeader(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(header);
        addView(footer);
    }

    /** Turns pulling up to load more on or off. */
    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Turns pulling down to refresh on or off. */
    public void setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Sets the load-more listener, which also turns loading more on. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
    }

    /** Puts the given view in place of the header. */
    public void setRefreshHeader(RefreshHeader newHeader) {
        removeView(header);
        header = newHeader;
        addView(header);
    }

    /** Finishes a refresh now. */
    public void finishRefresh() {
        finish(REFRESHING);
    }

    /** Finishes a load-more now. */
    public void finishLoadMore() {
        finish(LOADING);
    }

    /** Finishes a refresh after the given milliseconds. */
    public void finishRefresh(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, delay);
    }

    /** Finishes a load-more after the given milliseconds. */
    public void finishLoadMore(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        }, delay);
    }

    /** Whether a load-more is running. */
    public boolean isLoading() {
        return state == LOADING;
    }

    /** Shows the header and refreshes, as if the user had pulled. */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshEnabled && state == IDLE) {
                    startRefresh();
                }
            }
        });
    }

    private void startRefresh() {
        state = REFRESHING;
        header.setText("正在刷新...");
        animateTo(header.getMeasuredHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        footer.setText("正在加载...");
        animateTo(-footer.getMeasuredHeight());
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void finish(int runningState) {
        if (state == runningState) {
            state = IDLE;
            animateTo(0);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startPull(event);
        }
        return false;
    }

    /**
     * Starts a pull when the finger has moved far enough down with the content at its top, or up
     * with the content at its end.
     */
    private boolean startPull(MotionEvent event) {
        View content = content();
        float dy = event.getY() - downY;
        if (state != IDLE || content == null) {
            return false;
        }
        if (dy > touchSlop && refreshEnabled && !content.canScrollVertically(-1)) {
            state = PULLING_DOWN;
        } else if (dy < -touchSlop && loadMoreEnabled && !content.canScrollVertically(1)) {
            state = PULLING_UP;
        } else {
            return false;
        }
        downY = event.getY();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Kept, so that a pull on content that takes no touches still arrives here.
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != PULLING_DOWN && state != PULLING_UP && !startPull(event)) {
                    return true;
                }
                int pulled = (int) ((event.getY() - downY) / 2);
                if (state == PULLING_DOWN) {
                    setOffset(Math.max(0, pulled));
                    header.setText(offset >= header.getMeasuredHeight() ? "释放立即刷新" : "下拉刷新");
                } else {
                    setOffset(Math.min(0, pulled));
                    footer.setText(-offset >= footer.getMeasuredHeight() ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (state == PULLING_DOWN && released && offset >= header.getMeasuredHeight()) {
                    startRefresh();
                } else if (state == PULLING_UP && released && -offset >= footer.getMeasuredHeight()) {
                    startLoadMore();
                } else if (state == PULLING_DOWN || state == PULLING_UP) {
                    state = IDLE;
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer) {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, contentHeight) : contentHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.layout(0, offset - child.getMeasuredHeight(), width, offset);
            } else if (child == footer) {
                child.layout(0, height + offset, width, height + offset + child.getMeasuredHeight());
            } else {
                child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
            }
        }
    }
}
