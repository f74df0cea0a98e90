/*
 * Sorts AppBarLayout offsets into the same three cases as the listener-package version, but calls
 * the middle state IDLE and also passes the raw offset to onStateChanged.
 */
package com.solbevel.newmaterial.utils;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 展开/折叠/中间状态监听，只在状态变化时回调
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starting at IDLE means a bar that begins partly scrolled reports nothing until it first
     * becomes fully expanded or collapsed.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        State state;
        if (i == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            // The offset passed is the one at the moment of change; further scrolling within the
            // same state produces no call.
            onStateChanged(appBarLayout, state, i);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);
}
