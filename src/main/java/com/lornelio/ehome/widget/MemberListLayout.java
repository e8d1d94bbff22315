/*
 * Arranges its children in a grid of columnCount equal-width columns, filling row by row, and
 * turns every added child into a clickable cell that reports its position. addView tags each child
 * and routes its clicks to onClick, which passes the tag to the ItemClickListener. onMeasure sizes
 * the grid from the children's measured sizes, and onLayout places them into the cells.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lornelio.ehome.R;

/** 成员列表排列view */
public class MemberListLayout extends ViewGroup implements View.OnClickListener {

	/**
	 * Must stay at least 1: measuring takes i % columnCount and layout divides the width by it.
	 */
	private int columnCount = 1;

	private ItemClickListener listener;

	public MemberListLayout(Context context) {
		super(context);
	}

	public MemberListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(ItemClickListener l) {
		this.listener = l;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		requestLayout();
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		child.setClickable(true);
		// The tag is the child count before insertion, so appended children get 0, 1, 2 in order.
		child.setTag(R.id.tag_positon, getChildCount());
		child.setOnClickListener(this);
		super.addView(child, index, params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int childHeight = 0, childWidth = 0, maxWidth = 0, maxHeight = 0, rowHeight = 0;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int childCount = getChildCount();

		// childWidth sums the widths along a row and resets after the row's last column, so
		// maxWidth ends as the widest row. rowHeight carries the tallest height so far in the row.
		// Example with 2 columns and heights 30, 50, 40: the full row adds 50, the lone last child
		// adds 40, total 90.
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);

			childWidth += childView.getMeasuredWidth();
			if (maxWidth <= childWidth)
				maxWidth = childWidth;
			if (i % columnCount == columnCount - 1)
				childWidth = 0;

			childHeight = childView.getMeasuredHeight();
			if (childHeight <= rowHeight)
				childHeight = rowHeight;
			if (i % columnCount == columnCount - 1) {
				maxHeight += childHeight;
				childHeight = 0;
			} else if (i == childCount - 1)
				maxHeight += childHeight;
			rowHeight = childHeight;
		}
		// Only an EXACTLY spec overrides the computed content size; AT_MOST and UNSPECIFIED both
		// take the content size, even past the given limit.
		int wid = widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth;
		int hh = heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight;
		setMeasuredDimension(wid, hh);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		// Every cell is getWidth()/columnCount wide and each child is stretched to fill its cell.
		// For example, width 300 with 3 columns puts child 4 at 100 to 200 in the second row. Each
		// row is as tall as its tallest child.
		int width = getWidth() / columnCount;
		int childTop = 0, childHeight = 0, cou = 0;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			int hei = childView.getMeasuredHeight();
			if (childHeight <= hei) {
				childHeight = hei;
			}
			cou++;

			if (i % columnCount == columnCount - 1) {
				int bottom = childTop + childHeight;
				for (int j = i - cou + 1; j < i + 1; j++) {
					int left = j % columnCount * width;
					int right = (j % columnCount + 1) * (width);
					getChildAt(j).layout(left, childTop, right, bottom);
				}
				childTop += childHeight;
				childHeight = 0;
				cou = 0;
			} else if (i == childCount - 1) {

				// A final partial row is laid out when its last child is reached, with the same
				// cell rule.
				int bottom = childTop + childHeight;
				for (int j = i - cou + 1; j < i + 1; j++) {
					int left = j % columnCount * width;
					int right = (j % columnCount + 1) * (width);
					getChildAt(j).layout(left, childTop, right, bottom);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			int pos = (Integer) v.getTag(R.id.tag_positon);
			listener.onItemClick(v, this, pos);
		}
	}

	public interface ItemClickListener {
		public void onItemClick(View v, MemberListLayout parent, int position);
	}
}
