/*
 * Draws a circular progress indicator: an outer ring, a filled inner disc, an optional percentage
 * with a done caption, and either an arc or a filled sector for progress. setProgress stores a
 * clamped target and resets animatedProgress to 0. onDraw then advances animatedProgress by a
 * thirtieth of the target per frame, invalidating itself until it snaps to the target, so each new
 * value animates up from zero. Colours, sizes, max, text visibility and style come from the
 * RoundProgressBar styleable attributes.
 */
package com.lornelio.ehome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.util.Logger;

import java.math.BigDecimal;

/**
 * 圆形进度条
 */
@SuppressLint("NewApi")
public class RoundProgressBar extends View {
	// 画笔...
	private Paint paint = new Paint();
	// 圆环的宽度...
	private float roundWidth;
	// 圆环颜色...
	private int circleColor;
	// 圆环进度的颜色...
	private int circleProgressColor;
	// 中间进度百分比的字符串的颜色...
	private int textColor;
	// 中间进度百分比的字符串的字体大小...
	private float textSize;

	// 最大进度...
	private int max;
	// 当前进度...
	private float progress;
	// 动画进度...
	private float animatedProgress=0;
	// 判断是否显示中间的进度...
	private boolean showText;
	// 用作进度显示的样式
	private int style;

	// 完成的字符串
	private String doneText;

	/**
	 * Values of style: a stroked arc or a filled pie sector.
	 */
	public static final int STYLE_CIRCLE = 0;
	public static final int STYLE_SOLID = 1;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		doneText = getResources().getString(R.string.done);

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		// Attributes are read by index within R.styleable.RoundProgressBar, with defaults of red
		// and green colours, text size 15, ring width 5, max 100, text shown and the circle style.
		circleColor = mTypedArray.getColor(0, Color.RED);
		circleProgressColor = mTypedArray.getColor(1, Color.GREEN);
		textColor = mTypedArray.getColor(4, Color.GREEN);
		textSize = mTypedArray.getDimension(5, 15);
		roundWidth = mTypedArray.getDimension(3, 5);
		max = mTypedArray.getInteger(6, 100);
		showText = mTypedArray.getBoolean(7, true);
		style = mTypedArray.getInt(8, STYLE_CIRCLE);

		mTypedArray.recycle();

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Example with progress 60: each draw adds 2 while more than 2 remains, so after 29 steps
		// animatedProgress is 58, the gap is no longer above 2, and the next draw snaps to 60
		// without invalidating. Progress 0 skips this and leaves animatedProgress at 0.
		if(progress>0){
			if(animatedProgress<progress && (progress-animatedProgress)>(progress/30)){
				animatedProgress+=(progress/30);
				invalidate();
			}else{
				animatedProgress=progress;
			}
		}
		
		// Both centre coordinates come from the width, so the circle sits in the top-left
		// width-by-width square. The ring stroke is centred on the radius: for width 200 and ring
		// width 10 the radius is 95 and the outer edge reaches 100. The inner disc then has radius
		// 100 - 10 - 5 = 85.
		int centre = getWidth() / 2;
		int radius = (int) (centre - roundWidth / 2);
		// 外圈
		paint.setColor(circleColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);// 设置弧形的厚度
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);
		Logger.error("log", centre + "");
		
		// 内圈
		paint.setARGB(255, 52, 73, 94);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, centre - roundWidth - 5, paint);
		// 画字
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		// Percent is rounded half up to one decimal, so 33.33 of 100 shows as 33.3%; max 0 yields
		// 0 instead of dividing by zero.
		float percent = max > 0 ? ((float) animatedProgress / (float) max) * 100 : 0;  //中间的进度百分比
		BigDecimal percentBD = new BigDecimal(percent);
		percent = percentBD.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		
		float textWidth = measureText(paint, percent + "%");  
		float doneWidth = measureText(paint, doneText);

		if (showText && style == STYLE_CIRCLE) {
			// The percentage sits above the centre line and the done caption below it, at a text
			// size 10 smaller.
			canvas.drawText(percent + "%", centre - textWidth / 2,
					centre - textSize / 2, paint); // 画出进度百分比
			paint.setTextSize(textSize -10);
			canvas.drawText(doneText, centre - doneWidth / 2 + 15,
					centre + textSize, paint);
		}
		
		// 画圆弧 ，画圆环的进度
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(circleProgressColor); // 设置进度的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
		
		switch (style) {
		case STYLE_CIRCLE: {
			paint.setStyle(Paint.Style.STROKE);
			// Start angle 270 is twelve o'clock; the sweep grows clockwise and reaches 360 degrees
			// at max.
			canvas.drawArc(oval, 270, 360 * animatedProgress / max, false, paint); // 根据进度画圆弧
			break;
		}
		case STYLE_SOLID: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (animatedProgress != 0)
				canvas.drawArc(oval, 270, 360 * animatedProgress / max, true, paint); // 根据进度画圆弧
			break;
		}
		}
	}

	/**
	 * Sums each character's width rounded up, giving an integer no smaller than the exact total;
	 * null or empty strings measure 0.
	 */
	public static int measureText(Paint paint, String str) {   
	       int iRet = 0;    
	       if( str != null && str.length() > 0) {    
	           int len = str.length();     
	           float[] widths = new float[len];     
	           paint.getTextWidths(str, widths);     
	           for (int j = 0; j < len; j++) {     
	               iRet += (int) Math.ceil(widths[j]);  //上取整   
	           }     
	       }    
	          
	       return iRet;    
	   } 
	
	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度.需要同步
	 */
	public synchronized float getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 */
	public synchronized void setProgress(float progress) {
		animatedProgress = 0;
		
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public int getCricleColor() {
		return circleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.circleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return circleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.circleProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
