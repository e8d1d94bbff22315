package com.lornelio.ehome.widget.unread;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 带未读数的页签按钮，未读数大于0时在右上角画红色圆点和数字。
 */
public class UnreadPageButton extends Button {

	private int unreadCount;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UnreadPageButton(Context context) {
		super(context);
	}

	public UnreadPageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUnreadCount(int count) {
		unreadCount = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		UnreadImageButton.drawUnread(this, canvas, paint, unreadCount);
	}
}
