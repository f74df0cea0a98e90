/*
 * Draws a 3×3 lottery grid from the first nine prizes and animates a highlight around the eight
 * outer cells. A release on the center cell calls onStart, but only when no draw is running and at
 * least five prizes exist. startLottery posts a self-rescheduling runnable on the main looper that
 * moves the highlight one ring step per tick, slows over the last six steps and then reports
 * onWinning. running turns the center cell grey and blocks taps until resetButtonStatus clears it.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbevel.newmaterial.bean.Prize;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格抽奖。prizes 按行排 9 格，第 4 格(正中)是抽奖按钮：点它回调 onStart；
 * startLottery(index) 让高亮绕外圈转几圈后停在 index，停下回调 onWinning(index)
 */
public class LotteryViewNew extends View {
    /** 外圈顺时针的格子序号 */
    private static final int[] RING = {0, 1, 2, 5, 8, 7, 6, 3};
    /**
     * One paint serves both the cells and the titles, so its color is set again before each fill
     * and each text.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handler is tied to the main looper, so ticks run on the UI thread and can call
     * invalidate directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RectF cell = new RectF();
    private List<Prize> prizes = new ArrayList<>();
    private OnTransferWinningListener listener;
    private int windowColor = 0xFFFFFFFF;
    /**
     * -1 means no cell is lit. After a draw the highlight stays on the winning cell.
     */
    private int highlight = -1;
    /**
     * startLottery sets this flag and only resetButtonStatus clears it. It stays set after the
     * animation ends.
     */
    private boolean running;

    public LotteryViewNew(Context context) {
        this(context, null);
    }

    public LotteryViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels, so text follows the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPrizes(ArrayList<Prize> prizes) {
        this.prizes = prizes;
        invalidate();
    }

    public void setWindowColor(int color) {
        windowColor = color;
        invalidate();
    }

    public void setOnTransferWinningListener(OnTransferWinningListener listener) {
        this.listener = listener;
    }

    /** 转到 index 格停下；index 不在外圈时停在第 0 格 */
    public void startLottery(final int index) {
        int target = 0;
        // Finds the position of index in RING; for example index 5 gives target 3.
        for (int i = 0; i < RING.length; i++) {
            if (RING[i] == index) {
                target = i;
            }
        }
        running = true;
        // Three full laps plus the target. For index 5, total = 24 + 3 = 27, and RING[27 % 8] =
        // RING[3] = 5.
        final int total = 3 * RING.length + target;
        handler.post(new Runnable() {
            // Each call creates a new runnable, so step counts from 0 for every draw.
            int step = 0;

            @Override
            public void run() {
                highlight = RING[step % RING.length];
                invalidate();
                if (step == total) {
                    if (listener != null) {
                        listener.onWinning(highlight);
                    }
                    return;
                }
                step++;
                // The delay is 60ms until six steps remain, then grows by 60ms per step: 140, 200,
                // 260, 320, 380, and 440ms before the final step.
                handler.postDelayed(this, total - step < 6 ? 80 + (6 - (total - step)) * 60 : 60);
            }
        });
    }

    /** 抽奖结束后重新允许点按钮 */
    public void resetButtonStatus() {
        running = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The view is always square; the height spec is ignored.
        setMeasuredDimension(width, width);
    }

    private void cellRect(int i) {
        // Each cell is a third of the width, inset by a twentieth of that on every side. With
        // width 300, size is 100 and gap is 5, so cell 4 spans 105 to 195.
        float size = getWidth() / 3f, gap = size / 20;
        float left = (i % 3) * size, top = (i / 3) * size;
        cell.set(left + gap, top + gap, left + size - gap, top + size - gap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 40f;
        // At most nine cells are drawn. With fewer prizes the remaining cells stay blank.
        for (int i = 0; i < prizes.size() && i < 9; i++) {
            cellRect(i);
            // The highlight wins over the grey running center, which wins over windowColor.
            paint.setColor(i == highlight ? 0xFFFFC94D : i == 4 && running ? 0xFFDDDDDD : windowColor);
            canvas.drawRoundRect(cell, radius, radius, paint);
            Prize prize = prizes.get(i);
            Bitmap img = prize.getPrizeImg();
            float textH = paint.getTextSize() * 1.5f;
            if (img != null) {
                // The image fits within 80% of the smaller of the cell width and the cell height
                // minus the text band. It keeps its aspect ratio.
                float max = Math.min(cell.width(), cell.height() - textH) * 0.8f;
                float scale = Math.min(max / img.getWidth(), max / img.getHeight());
                float w = img.getWidth() * scale, h = img.getHeight() * scale;
                // The image and the text band are centered as one block, so the image top is
                // centerY - (h + textH) / 2.
                RectF dst = new RectF(cell.centerX() - w / 2, cell.centerY() - (h + textH) / 2, cell.centerX() + w / 2, cell.centerY() + (h - textH) / 2);
                canvas.drawBitmap(img, null, dst, null);
            }
            if (prize.getTitle() != null) {
                paint.setColor(0xFF333333);
                // The title baseline sits a third of the text band above the cell bottom.
                canvas.drawText(prize.getTitle(), cell.centerX(), cell.bottom - textH / 3, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Consuming ACTION_DOWN is needed for the view to receive the matching ACTION_UP.
            return true;
        }
        // More than four prizes guarantees that the center cell, index 4, exists.
        if (event.getAction() == MotionEvent.ACTION_UP && !running && prizes.size() > 4) {
            cellRect(4);
            // The release must fall inside the inset center rect, not just its grid square.
            if (cell.contains(event.getX(), event.getY()) && listener != null) {
                listener.onStart();
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnTransferWinningListener {
        void onWinning(int index);

        void onStart();
    }
}
