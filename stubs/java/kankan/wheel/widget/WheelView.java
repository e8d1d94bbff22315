// Stand-in for the android-wheel library's (kankan.wheel) WheelView: a small wheel picker that draws
// its adapter's texts, the current item in the middle, and changes the current item by a drag or a
// fling, telling its change listener (a_2) of each new item.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends View {

	/** Listener of the current item. */
	public interface a_2 {
		/** The current item is now index. */
		void a(int index);
	}

	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter adapter;
	private a_2 listener;
	private int currentItem;
	/** Drag offset in pixels: positive when the items are pulled down. */
	private int offset;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final GestureDetector gestures;
	private final Scroller scroller;
	private int lastFlingY;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			a(false);
		}
	};

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			scrollBy(y - lastFlingY);
			lastFlingY = y;
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else {
				snap();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFFCCCCCC);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				removeCallbacks(flingStep);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollBy((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastFlingY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -100000, 100000);
				postOnAnimation(flingStep);
				return true;
			}
		});
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = viewAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		a(true);
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return adapter;
	}

	public void setCurrentItemChangeListener(a_2 changeListener) {
		listener = changeListener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indexes are clamped to the first or last item here. The library's WheelView
		// ignores such an index unless the wheel is cyclic, and this stub has no cyclic mode.
		index = Math.max(0, Math.min(index, count - 1));
		offset = 0;
		if (index != currentItem) {
			currentItem = index;
			notifyChanged();
		}
		invalidate();
	}

	/** Redraws the wheel after its items changed; the current item stays within the items. */
	public void a(boolean clearCaches) {
		// clearCaches is ignored, since the stub keeps no item views to clear. The library's
		// WheelView drops its cached item views when it is asked to clear caches.
		int count = itemsCount();
		if (count > 0 && currentItem > count - 1) {
			currentItem = count - 1;
			notifyChanged();
		}
		requestLayout();
		invalidate();
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void notifyChanged() {
		if (listener != null) {
			listener.a(currentItem);
		}
	}

	private int itemHeight() {
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		return (fm.descent - fm.ascent) * 2;
	}

	/** Moves the items by dy pixels, stepping the current item each whole item height. */
	private void scrollBy(int dy) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		int h = itemHeight();
		offset += dy;
		int item = currentItem;
		while (offset >= h && item > 0) {
			offset -= h;
			item--;
		}
		while (offset <= -h && item < count - 1) {
			offset += h;
			item++;
		}
		if (item == 0 && offset > 0 || item == count - 1 && offset < 0) {
			offset = 0;
			scroller.forceFinished(true);
		}
		if (item != currentItem) {
			currentItem = item;
			notifyChanged();
		}
		invalidate();
	}

	/** Ends a drag or fling on the nearest item. */
	private void snap() {
		int h = itemHeight();
		if (offset > h / 2) {
			scrollBy(h - offset);
		} else if (offset < -h / 2) {
			scrollBy(-h - offset);
		}
		offset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return true;
		}
		gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			snap();
		}
		if (getParent() != null && action == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = 0; i < itemsCount(); i++) {
			CharSequence text = adapter.getItemLabel(i);
			if (text != null) {
				width = Math.max(width, (int) textPaint.measureText(text.toString()));
			}
		}
		width += getPaddingLeft() + getPaddingRight() + itemHeight() / 2;
		int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int h = itemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			// Each label is drawn directly from the adapter's text. The library's WheelView
			// instead lays out item views that its adapter builds.
			CharSequence text = adapter.getItemLabel(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * h + offset;
			textPaint.setColor(i == 0 && Math.abs(offset) < h / 2 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text.toString(), centerX, y + baseline, textPaint);
		}
	}
}
