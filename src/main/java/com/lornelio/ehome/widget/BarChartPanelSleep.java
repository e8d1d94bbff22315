/*
 * Draws a horizontally scrollable bar chart with one stacked bar per entry of a DateEntryMap. Each
 * bar's height is the entry's distance plus its energy, and the distance part is painted over it
 * in a second colour. setSeries stores the data and widens the view so every bar fits, with
 * padding of close to half the screen width on each side. onDraw scales the bars against the
 * largest total and writes each value above its bar and a date or time label below it. A tap picks
 * a bar through indexAt, notifies the OnChartListener, stores the offset that centres that bar and
 * posts scrollRunnable; setCrurentItem does the same after a 300 ms delay.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.SportSample;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.Logger;

/**
 * A horizontally scrollable bar chart showing light and deep sleep values
 */
public class BarChartPanelSleep extends View {
    private final static String TAG = BarChartPanelSleep.class.getSimpleName();

    private int barWidth;
    /**
     * Gap in pixels between neighbouring bars, also added once before the first bar; defaults to
     * 40.
     */
    private int xOffset; // 2 bars'x offset
    private int bottomOffset;
    private int bottomPadding;
    /**
     * Space before the first bar and after the last. initAttributes replaces it with half the
     * screen width minus barWidth, so the end bars can be scrolled toward the centre.
     */
    int startPadding = 10;
    /**
     * Total pixel width of the chart. It stays zero until setSeries or onMeasure computes it from
     * the series size.
     */
    private int contentWidth;
    /**
     * Baseline y of the bars, set to one fifth of the screen height.
     */
    private int chartHeight;
    int screenWidth;
    private int screenHeight;
    /**
     * Distance from one bar's left edge to the next, equal to xOffset + barWidth.
     */
    private int itemSpacing; // 2 bars'offset

    private Paint paint;
    /**
     * Number of grid units the tallest bar spans; both unitHeight and averageValue divide by it.
     */
    int gridCount = 20;
    /**
     * Pixel height of one grid unit.
     */
    private int unitHeight;
    private DateEntryMap series;

    /**
     * Values 0 to 3 choose the label format in onDraw; any other value gives empty labels.
     */
    private int textMode; // 显示key的模式
    /**
     * In text mode 0, a value of 1 shows only the start time; any other value shows a start-end
     * range.
     */
    private int healthType; // 当前显示的类型
    private int keyTextSize;
    private int valueTextSize;
    /**
     * Down and up positions that onTouchEvent compares to tell a tap from a drag.
     */
    float downX = 0, upX = 0;
    float downY = 0, upY = 0;

    private Context context;

    OnChartListener chartListener;
    Handler handler;
    Runnable scrollRunnable = new BarChartScrollRunnable(this);
    private MyhorizontalScrollView horizontalScrollView;

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public int getHealthType() {
        return healthType;
    }

    public void setHealthType(int healthType) {
        this.healthType = healthType;
    }

    public BarChartPanelSleep(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setWillNotDraw(false);
        handler = new Handler();
        initAttributes(attrs);
    }

    public BarChartPanelSleep(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setWillNotDraw(false);
        handler = new Handler();
        initAttributes(attrs);
    }

    public BarChartPanelSleep(Context context) {
        super(context);
        this.context = context;
        handler = new Handler();
        initAttributes(null);
    }

    /**
     * Reads bar width, bar gap, value text size, key text size and text mode from the chart_item
     * styleable by index, with defaults of 60, 40, 22, 22 and 0. It then derives every size used
     * for measuring and drawing, so each constructor calls it before any measure or draw.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chart_item);
            if (typedArray.hasValue(0)) {
                barWidth = typedArray.getInt(0, 60);
            }
            else {
                barWidth = 60;
            }
            if (typedArray.hasValue(1)) {
                xOffset = typedArray.getInt(1, 40);
            }
            else {
                xOffset = 40;
            }
            if (typedArray.hasValue(3)) {
                keyTextSize = typedArray.getInt(3, 22);
            }
            else {
                keyTextSize = 22;
            }

            if (typedArray.hasValue(2)) {
                valueTextSize = typedArray.getInt(2, 22);
            }
            else {
                valueTextSize = 22;
            }

            if (typedArray.hasValue(4)) {
                textMode = typedArray.getInt(4, 0);
            }
            else {
                textMode = 0;
            }

            // Every value has already been copied into a field, so the TypedArray can be recycled
            // here.
            typedArray.recycle();

        } else {
            barWidth = 60;
            xOffset = 40;
            keyTextSize = 22;
            valueTextSize = 22;
            textMode = 0;
        }
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Logger.info(barWidth, "barWidth" + "==" + barWidth);
        Logger.info(xOffset, "xOffset" + "==" + xOffset);
        Logger.info(keyTextSize, "keyTextSize" + "==" + keyTextSize);
        Logger.info(valueTextSize, "valueTextSize" + "==" + valueTextSize);
        // calculate the base value for value charts
        chartHeight = screenHeight / 5 * 1;
        bottomOffset = 0;
        bottomPadding = 20;
        itemSpacing = xOffset + barWidth;
        paint = new Paint();
        // For example, a 1920 px tall screen gives chartHeight 384 and unitHeight (384 - 50 - 0) /
        // 20 = 16. The tallest bar then reaches 320 px, which leaves 50 px above it for its value
        // text.
        unitHeight = (chartHeight - 50 - bottomOffset) / gridCount;

        // With the defaults on a 1080 px wide screen, startPadding is 540 - 60 = 480. The first
        // bar's centre then sits at 480 + 40 + 30 = 550, near the middle of the screen.
        startPadding = screenWidth / 2 - barWidth;
    }

    /**
     * Ignores the measure specs. The width is contentWidth, and the height is chartHeight plus
     * bottomPadding, the 20 px strip below the baseline that holds the key labels. While series is
     * null, contentWidth keeps its last value, which is zero before any setSeries.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Example with the defaults and startPadding 480: five entries give 5 * 100 + 40 + 480 +
        // 480 = 1500 px, and an empty series falls back to the screen width.
        if (series != null) {
            if (series.size() == 0) {
                contentWidth = screenWidth;
            } else
                contentWidth = series.size() * (xOffset + barWidth) + xOffset + startPadding + startPadding;
        }
        setMeasuredDimension(contentWidth, chartHeight - bottomOffset + bottomPadding);
    }

    /**
     * series must be non-null, and the view must already have layout parameters, because the
     * computed width is written into them. setLayoutParams requests a new layout and invalidate
     * requests a redraw.
     */
    public void setSeries(DateEntryMap series) {
        this.series = series;
        if (series.size() == 0)
            contentWidth = screenWidth;
        else
            contentWidth = series.size() * (xOffset + barWidth) + xOffset + startPadding + startPadding;

        Logger.info("setSeries", "series.getSeriesCount" + "==" + series.size());
        Logger.info("setSeries", "myWidth" + "==" + contentWidth);

        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = contentWidth;
        this.setLayoutParams(layoutParams);

        invalidate();
    }

    /**
     * Makes two passes over the keys. The first finds the largest and smallest totals (distance
     * plus energy); the second draws each bar, the baseline, the bar's value and the key labels.
     * The shared paint is set up again at the start because earlier draws leave its colour, stroke
     * and text size changed.
     */
    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        paint.setTextSize(20);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        Logger.info(this, "series != null==" + (series != null));
        if (series != null) {
            String[] seriesNames = series.getKeys();
            // Both start at zero, so minValue stays zero for non-negative totals and the scale
            // then rests on maxValue alone.
            float maxValue = 0, minValue = 0;
            Logger.info(this, "seriesNames.length==" + seriesNames.length);

            for (int i = 0; i < seriesNames.length; i++) {

                SportSample sportSample = series.getEntry(seriesNames[i]);

                float totalValue = sportSample.getDistance();
                totalValue += sportSample.getEnergy();

                Logger.info(this, "11value==" + totalValue);

                if (totalValue > maxValue) {
                    maxValue = totalValue;
                }
                if (totalValue < minValue) {
                    minValue = totalValue;
                }
            }

            paint.setStrokeWidth(2);
            paint.setColor(Color.BLACK);
            // One grid unit in data terms, since bar heights are value / averageValue *
            // unitHeight. For example, a maxValue of 400 gives 20 per unit, so a total of 200 is
            // 10 units, or 160 px with unitHeight 16; the largest bar always spans all 20 units.
            float averageValue = (maxValue - minValue) / gridCount;// 作为参考值

            paint.setColor(Color.BLACK);

            paint.setStyle(Paint.Style.STROKE);
            PathEffect effects = null;

            paint.setStrokeWidth(0);
            paint.setPathEffect(effects);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);     //画柱形条

            for (int i = 0; i < seriesNames.length; i++) {

                SportSample sportSample = series.getEntry(seriesNames[i]);

                float value = sportSample.getDistance();
                value += sportSample.getEnergy();

                Logger.info(this, "value==" + value);
                // Left edge of bar i. With the defaults and startPadding 480, bar 0 starts at 520
                // and bar 1 at 620.
                int left = xOffset + startPadding + itemSpacing * i;

                int totalHeight = (int) ((float) value / averageValue * unitHeight);
                // Height of the distance part alone, on the same scale as the total.
                int lightHeight = (int) ((float) sportSample.getDistance() / averageValue * unitHeight);

                Path path = new Path();

                // Bars stand on y = chartHeight - 2 and grow upward, so a larger height gives a
                // smaller top.
                int bottom = chartHeight - 2;
                int right = left + barWidth;
                int totalTop = chartHeight - totalHeight - 2;
                int lightTop = chartHeight - lightHeight - 2;

                //画背景
                paint.setColor(this.getResources().getColor(R.color.chat_bar_bg));
                // Full-height track behind the bar, from y 2 down to the baseline.
                canvas.drawRect(Math.round(left), Math.round(2), right, Math.round(bottom), paint);

                // The whole total is filled first in sleep_light. The distance part is then
                // painted over its lower portion in sleep_deep, so only the energy share keeps the
                // first colour.
                paint.setColor(this.getResources().getColor(R.color.sleep_light));
                canvas.drawRect(Math.round(left), Math.round(totalTop), right, Math.round(bottom), paint);

                paint.setColor(this.getResources().getColor(R.color.sleep_deep));
                canvas.drawRect(Math.round(left), Math.round(lightTop), right, Math.round(bottom), paint);


                // 画水平线
                paint.setColor(this.getResources().getColor(R.color.white));
                // Clears the label strip below the baseline across the full content width, and the
                // axis line is then drawn along its top edge.
                canvas.drawRect(0, chartHeight - 2 - bottomOffset + 1, contentWidth - 2, chartHeight - bottomOffset + 15 + 5, paint);

                paint.setColor(this.getResources().getColor(R.color.chart_line));
                paint.setStrokeWidth(2);
                canvas.drawLine(0, chartHeight - 2 - bottomOffset + 1, contentWidth - 2, chartHeight - 2 - bottomOffset + 1, paint);

                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(2);
                paint.setTextSize(valueTextSize);
                // 显示value
                if (value != 0) {
                    // Zero totals get no label. Other values are centred over the bar with a
                    // baseline 8 px above its top; for example, a 160 px bar on a 384 px chart
                    // puts the text at y 216.
                    int valueTextWidth = measureTextWidth(paint, String.valueOf(value));

                    canvas.drawText(String.valueOf(value), left + barWidth / 2 - valueTextWidth / 2, chartHeight - 8 - bottomOffset - totalHeight, paint);
                }

                paint.setTextSize(keyTextSize);
                // 显示text
                for (int j = 0; j < seriesNames.length; j++) {
                    SportSample sportSample1 = series.getEntry(seriesNames[j]);

                    String text = "";
                    // Label format by textMode: 0 gives the start time (plus the end time unless
                    // healthType is 1), 1 the start day, 2 a start-end day range, and 3 the end's
                    // year and month.
                    switch (textMode) {
                        case 0:
                            if (healthType == 1) {
                                text = DateUtil.formatHourMinute(sportSample1.getStartTime());
                            } else {
                                text = DateUtil.formatHourMinute(sportSample1.getStartTime()) + "-" + DateUtil.formatHourMinute(sportSample1.getEndTime());
                            }
                            break;
                        case 1:
                            text = DateUtil.formatMonthDay(sportSample1.getStartTime());
                            break;
                        case 2:
                            text = DateUtil.formatMonthDay(sportSample1.getStartTime()) + "-" + DateUtil.formatMonthDay(sportSample1.getEndTime());
                            break;
                        case 3:
                            text = DateUtil.formatYearMonth(sportSample1.getEndTime());
                            break;
                    }
                    int textWidth = measureTextWidth(paint, text);


                    // Each label is centred under bar j, with its baseline 20 px below the chart's
                    // baseline inside the bottomPadding strip.
                    canvas.drawText(text, xOffset + startPadding + itemSpacing * j + barWidth / 2 - textWidth / 2, chartHeight - bottomOffset + 20, paint);


                }

            }

        }
    }

    /**
     * Sums the ceiling of each character's advance width, so the result is whole pixels and never
     * below the true width. Null or empty text gives 0.
     */
    public static int measureTextWidth(Paint paint, String text) {
        int textWidth = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                textWidth += (int) Math.ceil(widths[j]);
            }
        }
        return textWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();//取得按下时的坐标
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();//取得松开时的坐标
                upY = event.getY();

                if (Math.abs(downY - upY) > 50) return true;
                if (Math.abs(downX - upX) > 50) return true; //按下和松开的坐标相差超过50时不算点击
                int item = indexAt(x);
                // Taps outside the bars return without changing the selection.
                if (series == null || item < 0 || item >= series.size()) return true;
                clicked = true;
                currentItem = item;
                if (chartListener != null) {
                    chartListener.onItemSelected(getCrurentItem());
                }
                lastItem = getCrurentItem();
                scrollPosition = getScrollPosition();
                handler.post(scrollRunnable);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Scroll offset for the current item, refreshed each time before scrollRunnable is posted.
     */
    int scrollPosition;

    boolean clicked;

    int lastItem;

    // scroll offset that puts the centre of the current bar in the middle of the screen
    final int getScrollPosition() {
        // Subtracts half the screen width from the bar's centre, xOffset + startPadding +
        // itemSpacing * i + barWidth / 2. With the defaults, startPadding 480 and a 1080 px
        // screen, item 2 gives 750 - 540 = 210.
        return xOffset + startPadding + (xOffset + barWidth) * (getCrurentItem() + 1) - xOffset - barWidth / 2 - screenWidth / 2;
    }

    public DateEntryMap getMockUpSeries() {
        return this.series;
    }

    public interface OnChartListener {
        public void onItemChanged(int item);

        public void onItemSelected(int item);
    }

    int currentItem;

    /**
     * Turns an x position in view coordinates into a bar index by removing the start padding and
     * half a gap, dividing by itemSpacing and truncating. For example, with startPadding 480, x
     * 650 gives (650 - 480 - 20) / 100 = 1.5, so bar 1, which spans 620 to 680. The result can lie
     * outside the series, so callers check it.
     */
    int indexAt(float x) {
        int item = (int) (((float) x - startPadding - xOffset / 2) / (xOffset + barWidth));

        return item;
    }

    public MyhorizontalScrollView getHorizontalScrollView() {
        return horizontalScrollView;
    }

    public void setHorizontalScrollView(MyhorizontalScrollView horizontalScrollView) {
        this.horizontalScrollView = horizontalScrollView;
        // Calls a method on the given scroll view at once, so it must be non-null.
        this.horizontalScrollView.setOnScrollStateChangedListener(new BarChartScrollListener(this, horizontalScrollView));
    }

    public OnChartListener getChartListener() {
        return chartListener;
    }

    public void setChartListener(OnChartListener chartListener) {
        this.chartListener = chartListener;
    }

    public int getCrurentItem() {
        return currentItem;
    }

    /**
     * Unlike a tap, this notifies no listener and takes the index unchecked, and the scroll is
     * posted 300 ms later.
     */
    public void setCrurentItem(int crurentItem) {
        Logger.info(this, "setCrurentItem" + " crurentItem ==" + crurentItem);

        this.currentItem = crurentItem;
        scrollPosition = getScrollPosition();
        lastItem = getCrurentItem();
        invalidate();
        handler.postDelayed(scrollRunnable, 300);
    }

    public static final int[] colors = new int[]{Color.RED, Color.BLUE, Color.GREEN,
            Color.YELLOW, Color.CYAN};
}
