/*
 * Turns raw AppBarLayout offset callbacks into three coarse states and reports each change once to
 * the subclass's onStateChanged. The last state is kept in a field, so further offsets within the
 * same band produce no callback.
 */
package cn.privono.app.utils;

import android.support.design.widget.AppBarLayout;

/**
 * 折叠状态的变更监听
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset in the middle band produces no callback, while a first
     * offset of 0 reports EXPANDED.
     */
    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offsets are zero when fully expanded and negative as the bar scrolls up. With a total
        // scroll range of 300, an offset of -300 counts as collapsed, and -120 falls in the IDLE
        // band between the two.
        if (offset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
