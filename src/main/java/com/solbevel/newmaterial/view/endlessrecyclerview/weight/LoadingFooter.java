/*
 * A centred row of a small spinner and a grey label, whose look is driven entirely by setState.
 * The constructor builds both children with 12dp vertical padding and starts hidden in Normal.
 */
package com.solbevel.newmaterial.view.endlessrecyclerview.weight;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表尾部：加载中 / 没有更多 / 网络错误(可点击重试)，Normal 时不占位
 */
public class LoadingFooter extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;
    private State state = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12dp in pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        textView.setPadding(pad, 0, 0, 0);
        addView(textView);
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // GONE means that in Normal the footer takes no space in the list.
        setVisibility(state == State.Normal ? GONE : VISIBLE);
        progressBar.setVisibility(state == State.Loading ? VISIBLE : GONE);
        // Normal also gets the error text, but the whole footer is hidden then.
        textView.setText(state == State.Loading ? "加载中..." : state == State.TheEnd ? "没有更多了" : "网络错误，点击重试");
    }

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }
}
