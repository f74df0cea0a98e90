/*
 * Fills a bar across the view, in proportion to a 0–100 progress value, behind the normal text,
 * and sets the text to a percentage or a finished label. Nothing is filled until setProgress is
 * first called, because progress starts at -1.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 下载按钮：setProgress 后按进度从左填充背景，文字显示百分比
 */
public class ProgressTextView extends TextView {
    private final Paint paint = new Paint();
    private int progress = -1;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x6637A0F4);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 shows the finished text with a full bar and -5 shows 0%.
        this.progress = Math.max(0, Math.min(100, progress));
        setText(this.progress < 100 ? "下载中 " + this.progress + "%" : "下载完成");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress >= 0) {
            // The bar's right edge is width × progress / 100, so 45 on a 200px view fills 0..90px.
            // It is drawn before super.onDraw so the text stays on top.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
        super.onDraw(canvas);
    }
}
