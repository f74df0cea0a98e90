/*
 * Clips what ImageView draws to a rounded rectangle or an oval, then strokes the same outline as a
 * border when a border width is set. Shape and border paint are read from the styleable attributes
 * in the constructor. The path is rebuilt on every draw from the current size, so size changes
 * need no extra handling.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.online.material.R;

/**
 * 圆角或圆形的 ImageView，可带描边。属性：riv_corner_radius、riv_oval、riv_border_width、riv_border_color
 */
public class RoundedImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    private boolean oval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        borderPaint.setStrokeWidth(a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0));
        borderPaint.setColor(a.getColor(R.styleable.RoundedImageView_riv_border_color, 0xFFFFFFFF));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shape is inset by half the stroke width so the centred stroke lies inside the view.
        // With a 4px border on a 100px view, the rect runs from 2 to 98.
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = oval ? Math.min(getWidth(), getHeight()) / 2f : cornerRadius;
        path.reset();
        if (oval) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // save and restore limit the clip to the image, so the border drawn afterwards is not cut
        // along the path.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        // A zero border width, the attribute default, draws no border.
        if (half > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
