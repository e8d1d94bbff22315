/*
 * Draws a horizontally scrollable bar chart of ChartItem records from a DateRecordMap. healthType
 * chooses the plotted field, and labelType the date format of the bottom labels. setSeries widens
 * the view to fit every bar plus centring padding, and onDraw scales bars between the series'
 * minimum (at most 0) and maximum. A tap on a bar selects it, notifies ChartListener and
 * smooth-scrolls the attached MyhorizontalScrollView so that bar sits mid-screen. setCrurentItem
 * does the same scroll after a delay, so setHorizontalScrollView must be called before any
 * selection.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.ChartItem;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.Logger;

public class BarChartPanel extends View {

	public final static int colors[] = { Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.CYAN };
	/**
	 * Reads scrollPosition when it runs, so callers assign scrollPosition before posting it.
	 */
	Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			horizontalScrollView.smoothScrollTo(scrollPosition, 0);
		}
	};

	private int healthType;
	private int chartHeight;
	/**
	 * The value range is split into this many steps, each drawn barScale pixels tall.
	 */
	int gridCount = 20;
	int padding = 10;
	/**
	 * Bar width and gap between bars in pixels; itemSpacing is their sum.
	 */
	private int barWidth , xOffset;
	private int itemSpacing ;

	private DateRecordMap series;
	ChartListener chartListener;
	private Paint paint;
	private int bottomOffset;
	private int bottomPadding;
	int screenWidth;
	private int screenHeight;
	private int myWidth;
	private int barScale;
	float downX = 0;
	float upX = 0;
	float downY = 0;
	float upY = 0;
	int currentItem;
	private Context context;
	private int keyTextSize;
	private int valueTextSize;
	private int labelType;
	private MyhorizontalScrollView horizontalScrollView;
	int scrollPosition;
	boolean clicked;
	int selectedItem;
	/**
	 * Created on the constructing thread; it queues the scroll runnable there.
	 */
	Handler handler;

	public BarChartPanel(Context context) {
		super(context);
		this.context = context;
		handler = new Handler();
		initAttributes(null);
	}

	public BarChartPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setWillNotDraw(false);
		handler = new Handler();
		initAttributes(attrs);
	}

	public BarChartPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setWillNotDraw(false);
		handler = new Handler();
		initAttributes(attrs);
	}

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

	/**
	 * Reads chart_item indexes 0 to 4 as bar width, gap, value text size, key text size and label
	 * type, falling back to 60, 40, 22, 22 and 0.
	 */
	private void initAttributes(AttributeSet attrs) {
		TypedArray a;
		if (attrs != null) {
			a = context.obtainStyledAttributes(attrs, R.styleable.chart_item);

			if (a.hasValue(0)) {
				barWidth = a.getInt(0, 60);
			} else {
				barWidth = 60;
			}
			if (a.hasValue(1)) {
				xOffset = a.getInt(1, 40);
			} else {
				xOffset = 40;
			}

			if (a.hasValue(3)) {
				keyTextSize = a.getInt(3, 22);
			} else {
				keyTextSize = 22;
			}

			if (a.hasValue(2)) {
				valueTextSize = a.getInt(2, 22);
			} else {
				valueTextSize = 22;
			}

			if (a.hasValue(4)) {
				labelType = a.getInt(4, 0);
			} else {
				labelType = 0;
			}
			a.recycle();
		} else {
			barWidth = 60;
			xOffset = 40;
			keyTextSize = 22;
			valueTextSize = 22;
			labelType = 0;
		}

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		Logger.info(barWidth, "barWidth==" + barWidth);
		Logger.info(xOffset, "xOffset==" + xOffset);
		Logger.info(keyTextSize, "keyTextSize==" + keyTextSize);
		Logger.info(valueTextSize, "valueTextSize==" + valueTextSize);

		// A quarter of the screen height, e.g. 480 on a 1920-pixel-tall screen.
		chartHeight = screenHeight / 4 * 1;
		bottomOffset = 0;
		bottomPadding = 20;

		// itemSpacing is the horizontal distance from one bar's left edge to the next. The padding
		// set below leaves half a screen on each side so the end bars can be centred.
		itemSpacing = xOffset + barWidth;
		paint = new Paint();

		// Pixels per grid step. With chartHeight 480 and gridCount 20, integer division gives (480
		// - 50 - 0) / 20 = 21, so the tallest bar is 420 pixels.
		barScale = (chartHeight - 50 - bottomOffset) / gridCount;

		// 屏幕居中
		padding = screenWidth / 2 - barWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Until setSeries runs, myWidth stays 0. The measure specs are ignored and the height is
		// fixed.
		if (series != null) {
			if (series.size() == 0) {
				myWidth = screenWidth;
			} else {
				// With 7 items, barWidth 60, xOffset 40 and a 1080-pixel screen (padding 480), the
				// width is 7 * 100 + 40 + 960 = 1700.
				myWidth = (series.size() * (xOffset + barWidth)) + xOffset + padding + padding;
			}
		}
		setMeasuredDimension(myWidth, (chartHeight - bottomOffset) + bottomPadding);
	}

	/**
	 * newSeries must not be null and the view needs layout params. An empty series falls back to
	 * the screen width.
	 */
	public void setSeries(DateRecordMap newSeries) {
		series = newSeries;

		if (series.size() == 0) {
			myWidth = screenWidth;
		} else {
			myWidth = (series.size() * (xOffset + barWidth)) + xOffset + padding + padding;
		}
		Logger.info("setSeries", "series.getSeriesCount==" + series.size());
		Logger.info("setSeries", "myWidth==" + myWidth);

		ViewGroup.LayoutParams para;
		para = getLayoutParams();
		para.width = myWidth;

		// Reassigning the params triggers a new layout, so the enclosing scroll view picks up the
		// new content width.
		setLayoutParams(para);

		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		if (series != null) {
			// Both extremes start at 0, so with non-negative data the range is 0 to the largest
			// value.
			float maxValue = 0;
			float minValue = 0;

			float aValue = 0;
			Path path;
			String[] keys = series.getKeys();
			for (int index = 0; index < keys.length; index++) {
				ChartItem chartItem = series.getRecord(keys[index]);
				aValue = 0;
				// Types 2 and 4 plot distance, 1 plots steps and 3 plots height; any other type
				// plots 0. The same mapping is repeated in the drawing loop below.
				if (healthType == 2) {
					aValue = chartItem.distance;
				} else if (healthType == 1) {
					aValue = chartItem.steps;
				} else if (healthType == 4) {
					aValue = chartItem.distance;
				} else if (healthType == 3) {
					aValue = chartItem.height;
				}
				if (aValue > maxValue) {
					maxValue = aValue;
				}
				if (aValue < minValue) {
					minValue = aValue;
				}
			}
			paint.setStrokeWidth(2);
			paint.setColor(Color.BLACK);
			float yAxisRange = maxValue - minValue;
			// Value per grid step: a maximum of 8000 gives 400.
			float gridStep = yAxisRange / gridCount;

			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(0);
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			int startX;
			int startY;
			int endX;
			int endY;
			long barHeight = 0;
			String yText;
			for (int index = 0; index < keys.length; index++) {
				String aKey = keys[index];
				ChartItem chartItem = series.getRecord(aKey);
				barHeight = 0;
				if (healthType == 2) {
					barHeight = chartItem.distance;
				} else if (healthType == 1) {
					barHeight = chartItem.steps;
				} else if (healthType == 4) {
					barHeight = chartItem.distance;
				} else if (healthType == 3) {
					barHeight = chartItem.height;
				}
				// Left edge of bar index. With padding 480, xOffset 40 and spacing 100, the bars
				// start at 520, 620, 720 and so on.
				int barX = padding + xOffset + (itemSpacing * index);
				// Value / gridStep * barScale, e.g. 8000 / 400 * 21 = 420. If every value is 0,
				// gridStep is 0, and 0/0 yields NaN, which casts to 0.
				int itemHeight = (int) (((barHeight) / gridStep) * barScale);
				path = new Path();

				startX = barX;
				startY = (chartHeight - 2);
				endX = barX + barWidth;
				endY = (chartHeight - itemHeight) - 2;

				paint.setColor(getResources().getColor(R.color.chat_bar_bg));
				// The full-height track is drawn first so the value bar paints over it.
				canvas.drawRect(Math.round(startX), Math.round(2), endX, Math.round(startY), paint);

				if (index == getCrurentItem()) {
					paint.setColor(getResources().getColor(R.color.chart_select_item));
				} else {
					paint.setColor(getResources().getColor(R.color.chart_item));
				}
				canvas.drawRect(Math.round(startX), Math.round(endY), endX, Math.round(startY), paint);

				paint.setColor(getResources().getColor(R.color.common_bg_color));
				// Fills the label band under the chart across the full width, then draws the axis
				// line on top of it.
				canvas.drawRect(0, ((chartHeight - 2) - bottomOffset) + 1, myWidth - 2, ((chartHeight - bottomOffset + 5) + 10) + 5, paint);

				paint.setColor(getResources().getColor(R.color.chart_line));
				paint.setStrokeWidth(2);
				canvas.drawLine(0, ((chartHeight - 2) - bottomOffset) + 1, myWidth - 2, ((chartHeight - 2) - bottomOffset) + 1, paint);

				paint.setColor(Color.BLACK);
				paint.setStrokeWidth(2);
				paint.setTextSize(valueTextSize);

				yText = String.valueOf(barHeight);
				// Zero values get no number above the bar.
				if (barHeight != 0) {
					int metrics = measureText(paint, yText);
					// Centres the value on the bar with its baseline 6 pixels above the bar's top
					// edge.
					canvas.drawText(yText, barX + (barWidth / 2) - (metrics / 2), (chartHeight - 8) - (bottomOffset) - itemHeight, paint);
				}

				// draw bottom legend
				paint.setTextSize(keyTextSize);
				for (int i = 0; i < keys.length; i++) {
					ChartItem labelItem = series.getRecord(keys[i]);
					String label = "";
					// 0 gives hour:minute of the start when healthType is 1, else a start-end time
					// range; 1 gives month-day; 2 gives a month-day range; 3 gives year-month;
					// other values give an empty label.
					switch (labelType) {
					case 0:
						if(healthType == 1){
							label = DateUtil.formatHourMinute(labelItem.startTime);
						}else{
							label = DateUtil.formatHourMinute(labelItem.startTime) + "-" + DateUtil.formatHourMinute(labelItem.endTime);
						}
						break;
					case 1:
						label = DateUtil.formatMonthDay(labelItem.startTime);
						break;
					case 2:
						label = DateUtil.formatMonthDay(labelItem.startTime) + "-" + DateUtil.formatMonthDay(labelItem.endTime);
						break;
					case 3:
						label = DateUtil.formatYearMonth(labelItem.startTime);
						break;
					}
					int metrics = measureText(paint, label);
					// Each label is centred under its bar, with its baseline 20 pixels below the
					// chart bottom.
					canvas.drawText(label, padding + xOffset + (itemSpacing * i) + (barWidth / 2) - (metrics / 2), chartHeight - bottomOffset + 20, paint);
				}
			}
		}
	}

	/**
	 * Sums each character width rounded up, e.g. widths 10.2 and 7.5 give 11 + 8 = 19; null or
	 * empty gives 0.
	 */
	public static int measureText(Paint paint, String str) {
		int iRet = 0;
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				iRet += (int) Math.ceil(widths[j]);
			}
		}
		return iRet;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {

			downX = event.getX();
			downY = event.getY();

		}
			break;
		case MotionEvent.ACTION_UP: {
			upX = event.getX();
			upY = event.getY();

			// An UP more than 50 pixels from the DOWN on either axis counts as a drag, not a tap.
			if (Math.abs(downY - upY) > 50) {
				break;
			}

			if (Math.abs(downX - upX) > 50) {
				break;
			}

			// xToItem can return a negative index or one past the last bar; such taps are
			// ignored.
			int item = xToItem(x);
			if (series == null || item < 0 || item >= series.size()) {
				break;
			}
			clicked = true;
			currentItem = item;

			if (chartListener != null) {
				chartListener.onItemSelected(getCrurentItem());
			}

			selectedItem = getCrurentItem();
			scrollPosition = getScrollPosition();
			// Queued on the handler, so the scroll runs after this touch event has been handled.
			handler.post(scrollRunnable);

			invalidate();
		}
			break;
		}
		// Consumes every event so the view keeps receiving the rest of the gesture, including UP.
		return true;
	}

	/**
	 * Scroll x that centres the current bar on screen: its centre minus half the screen width. For
	 * item 0 with padding 480, xOffset 40, barWidth 60 and a 1080-pixel screen, that is 480 + 40 +
	 * 100 - 40 - 30 - 540 = 10.
	 */
	final int getScrollPosition() {
		return padding + xOffset + ((xOffset + barWidth) * (getCrurentItem() + 1)) - xOffset - (barWidth / 2) - (screenWidth / 2);
	}

	public DateRecordMap getMockUpSeries() {
		return this.series;
	}

	/**
	 * Subtracts padding and half a gap, then divides by itemSpacing, so each bar owns a slot
	 * reaching half a gap on both sides. For example, x = 700 gives (700 - 480 - 20) / 100 = 2.
	 */
	int xToItem(float x) {
		int step = ((int) ((x - padding - (xOffset / 2)) / (xOffset + barWidth)));
		return step;
	}

	public MyhorizontalScrollView getHorizontalScrollView() {
		return horizontalScrollView;
	}

	public void setHorizontalScrollView(MyhorizontalScrollView aHorizontalScrollView) {
		this.horizontalScrollView = aHorizontalScrollView;
		// The listener is built with both this panel and the scroll view.
		horizontalScrollView.setOnScrollStateChangedListener(new HorizontalScrollListener(this, aHorizontalScrollView));
	}

	public ChartListener getChartListener() {
		return chartListener;
	}

	public void setChartListener(ChartListener listener) {
		this.chartListener = listener;
	}

	public int getCrurentItem() {
		return currentItem;
	}

	/**
	 * Unlike a tap, this neither notifies chartListener nor checks the index against the series
	 * size. It waits 300 ms before scrolling.
	 */
	public void setCrurentItem(int item) {
		Logger.info(this, "setCrurentItem crurentItem ==" + item);
		this.currentItem = item;
		
		scrollPosition = getScrollPosition();
		selectedItem = getCrurentItem();

		invalidate();

		handler.postDelayed(scrollRunnable, 300);
	}

	/**
	 * Taps in this view call only onItemSelected.
	 */
	public interface ChartListener {
		void onItemClicked(int index);

		void onItemSelected(int index);
	}
}
