package com.lornelio.ehome.widget.unread;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * 带未读数的底部tab按钮，未读数大于0时在右上角画红色圆点和数字。
 */
public class UnreadImageButton extends ImageButton {

	private int unreadCount;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UnreadImageButton(Context context) {
		super(context);
	}

	public UnreadImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUnreadCount(int count) {
		unreadCount = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawUnread(this, canvas, paint, unreadCount);
	}

	/** 未读数大于0时在 view 右上角画红色圆点和数字，两种未读按钮共用。 */
	static void drawUnread(View view, Canvas canvas, Paint paint, int unreadCount) {
		if (unreadCount > 0) {
			float radius = view.getHeight() / 6f;
			float cx = view.getWidth() - radius * 2;
			float cy = radius * 1.5f;
			paint.setColor(Color.RED);
			canvas.drawCircle(cx, cy, radius, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(radius * 1.2f);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(String.valueOf(unreadCount), cx, cy + radius * 0.4f, paint);
		}
	}
}
