/*
 * Turns the AppBarLayout's vertical offset into one of three states, and calls onStateChanged only
 * when that state differs from the last one reported.
 */
package com.solbevel.newmaterial.listener;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 展开/折叠状态监听，只在状态变化时回调
 */
public abstract class AppBarLayoutStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,     //展开
        COLLAPSED,    //折叠
        INTERMEDIATE  //中间状态
    }

    /**
     * Starts as null, so the very first offset callback always reaches onStateChanged, whatever
     * the state.
     */
    private State mCurrentState;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.INTERMEDIATE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
