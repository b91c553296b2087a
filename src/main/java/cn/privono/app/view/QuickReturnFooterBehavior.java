/*
 * Slides the attached view out below its resting place once a vertical nested scroll has moved
 * down by more than the view's height, and slides it back as soon as the scroll turns upward.
 * onNestedPreScroll accumulates the distance in scrollOffset and picks hide or show, each a 200 ms
 * translation animation. isHiding and isShowing mark a running animation so it is not restarted,
 * and cancelling either animation starts the opposite one.
 */
package cn.privono.app.view;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Distance scrolled in the current direction since the last reversal; positive while scrolling
     * down, negative while scrolling up.
     */
    private int scrollOffset;

    private boolean isShowing;
    private boolean isHiding;

    public QuickReturnFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, so onNestedPreScroll never sees
        // horizontal-only gestures.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, final View child,
                                  View target, int dx, int dy, int[] consumed) {
        // Reset scrollOffset when there's a scroll direction change
        if ((dy > 0 && scrollOffset < 0) || (dy < 0 && scrollOffset > 0)) {
            // Cancelling a running hide fires its onAnimationCancel, which starts show, so a
            // reversal mid-hide brings the view back even though it is still VISIBLE.
            child.animate().cancel();
            scrollOffset = 0;
        }

        scrollOffset += dy;

        // Example: with a 150 px view, four down deltas of 40 make the offset 160, which passes
        // the height and starts hide; the first up delta then resets the offset to 0 and drives it
        // negative, so show runs once the view is GONE.
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !isHiding) {
            // Scrolling down
            hide(child);
        } else if (scrollOffset < 0 && child.getVisibility() == View.GONE && !isShowing) {
            // Scrolling up
            show(child);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void hide(final View view) {
        isHiding = true;
        // Translating by the view's own height moves it fully below its laid-out position.
        ViewPropertyAnimator animator =
                view.animate().translationY(view.getHeight()).setInterpolator(interpolator).setDuration(200L);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isHiding = false;
                // GONE is set only after the slide finishes, and that state is what lets the show
                // branch fire.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isHiding = false;

                if (!isShowing)
                    show(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void show(final View view) {
        isShowing = true;
        ViewPropertyAnimator animator =
                view.animate().translationY(0).setInterpolator(interpolator).setDuration(200L);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes VISIBLE as the slide starts so it can be seen while it moves
                // back up.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isShowing = false;

                if (!isHiding)
                    hide(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.start();
    }
}
