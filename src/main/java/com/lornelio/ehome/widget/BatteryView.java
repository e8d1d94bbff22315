/*
 * Draws a battery icon bitmap stretched over the whole view and fills a rectangle inside it in
 * proportion to percent. The fill area is defined in a 213 by 100 design space and scaled to the
 * measured size in onMeasure. setPercent picks the fill colour and requests a redraw.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lornelio.ehome.R;

public class BatteryView extends View {
    private static final int LOW_THRESHOLD = 20;
    private float designWidth = 213;
    private float designHeight = 100;

    private float fillLeft = 20;
    /**
     * Fill edges in design units are left 20, right 173, top 20 and bottom 80.
     */
    private float fillRight = designWidth - 20 * 2;
    private float fillTop = 20;
    private float fillBottom = designHeight - 20;
    private Rect bounds;
    private float fillWidth;
    private RectF fillRect;
    private Paint paint;
    private int percent;
    private Bitmap batteryBitmap;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);

    }

    public BatteryView(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context) {
        batteryBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.power);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.app_color));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scaling example: a 426 by 200 view gives a fill rectangle from (40, 40) to (346, 160),
        // so fillWidth is 306.
        fillRect = new RectF(
                getMeasuredWidth() * fillLeft / designWidth,
                getMeasuredHeight() * fillTop / designHeight,
                getMeasuredWidth() * fillRight / designWidth,
                getMeasuredHeight() * fillBottom / designHeight
        );
        fillWidth = fillRect.width();
        bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(batteryBitmap, null, bounds, null);
        // The right edge is recomputed from the full fill width on every draw, so 50 percent of
        // 306 puts it at 40 + 153 = 193.
        fillRect.right = fillRect.left + fillWidth * percent / 100;
        canvas.drawRoundRect(fillRect, 0, 0, paint);

    }

    public void setPercent(int percent) {
        this.percent = percent;
        // Values of 20 or less use power_red. Until setPercent is first called, the colour stays
        // app_color.
        if (this.percent <= LOW_THRESHOLD) {
            paint.setColor(getResources().getColor(R.color.power_red));
        } else {
            paint.setColor(getResources().getColor(R.color.power));
        }
        invalidate();

    }

    public int getPercent() {
        return percent;
    }
}
