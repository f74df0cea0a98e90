// Stand-in for GuideView's com.binioter.guideview.Guide: show(activity) adds a dark mask (with a rounded hole over
// the target) and the components' views to the activity's decor view; a tap on it, or dismiss(), removes it.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder b;
    private Mask mask;

    Guide(GuideBuilder builder) {
        b = builder;
    }

    public void show(Activity activity) {
        if (mask != null || b.target == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] d = new int[2], t = new int[2];
        decor.getLocationInWindow(d);
        b.target.getLocationInWindow(t);
        int left = t[0] - d[0], top = t[1] - d[1];
        mask = new Mask(activity, new RectF(left - b.padding, top - b.padding,
                left + b.target.getWidth() + b.padding, top + b.target.getHeight() + b.padding));
        for (Component c : b.components) {
            View v = c.getView(LayoutInflater.from(activity));
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = Math.max(0, (int) mask.hole.left + c.getXOffset());
            boolean above = mask.hole.centerY() > decor.getHeight() / 2;
            lp.topMargin = Math.max(0, (int) (above ? mask.hole.top - v.getMeasuredHeight() - c.getYOffset() : mask.hole.bottom + c.getYOffset()));
            mask.addView(v, lp);
        }
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (b.listener != null) b.listener.onShown();
    }

    public void dismiss() {
        if (mask == null) return;
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) parent.removeView(mask);
        mask = null;
        if (b.listener != null) b.listener.onDismiss();
    }

    private class Mask extends FrameLayout {
        final RectF hole;

        Mask(Context context, RectF hole) {
            super(context);
            this.hole = hole;
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.addRoundRect(hole, b.corner, b.corner, Path.Direction.CW);
            canvas.save();
            canvas.clipOutPath(path);
            canvas.drawColor(Color.argb(b.alpha, 0, 0, 0));
            canvas.restore();
        }
    }
}
