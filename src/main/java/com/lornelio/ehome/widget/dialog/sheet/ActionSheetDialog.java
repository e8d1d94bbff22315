/*
 * Collects sheet items in a list and turns them into rows only when show() runs. builder()
 * inflates the view_actionsheet layout, wires the cancel text to dismiss, and places the
 * StyledDialog at the bottom-left with a full-screen minimum width. show() adds one 48 dp row per
 * item, in the order they were added, then shows the dialog. Items added after show() are not
 * displayed.
 */
package com.lornelio.ehome.widget.dialog.sheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.widget.dialog.StyledDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选项列表：标题、若干选项和一个取消按钮。
 * 先调用 builder()，再 addSheetItem 添加选项，最后 show()。点击选项时先关闭对话框再回调。
 */
public class ActionSheetDialog {

	private Context context;
	private Dialog dialog;
	private TextView titleText;
	private LinearLayout contentLayout;
	private List<SheetItem> sheetItems = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		// 宽度占满屏幕
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		titleText = (TextView) view.findViewById(R.id.tv_title);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
		TextView cancelText = (TextView) view.findViewById(R.id.tv_cancel);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the sheet without calling any item listener.
				dialog.dismiss();
			}
		});
		titleText.setVisibility(View.GONE);

		dialog = new StyledDialog(context);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Together with the full-width minimum above, this pins the sheet to the bottom edge.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// An empty title leaves the title as it is, so a title already shown cannot be hidden
		// again here.
		if (!TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/** 选项按添加顺序排列，which 为选项序号，从1开始 */
	public ActionSheetDialog addSheetItem(String text, SheetColor color, OnSheetItemListener listener) {
		sheetItems.add(new SheetItem(text, color, listener));
		return this;
	}

	public void show() {
		// 48 dp converted to pixels for the current density, for example 144 px at density 3.
		int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				context.getResources().getDisplayMetrics());
		for (int i = 0; i < sheetItems.size(); i++) {
			// Numbering starts at 1: the third item added reports which = 3.
			final int which = i + 1;
			final SheetItem item = sheetItems.get(i);
			TextView itemText = new TextView(context);
			itemText.setText(item.text);
			itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			itemText.setGravity(Gravity.CENTER);
			// The item's color string is parsed here, so it must be in a form that
			// Color.parseColor accepts.
			itemText.setTextColor(Color.parseColor(item.color.getColor()));
			itemText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet is already closed when the listener runs.
					dialog.dismiss();
					item.listener.onItemClick(which);
				}
			});
			contentLayout.addView(itemText, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
		dialog.show();
	}

	public interface OnSheetItemListener {
		void onItemClick(int which);
	}

	/** 选项文字颜色 */
	public enum SheetColor {
		Blue("#037BFF");

		private String color;

		SheetColor(String color) {
			this.color = color;
		}

		public String getColor() {
			return color;
		}
	}

	private static class SheetItem {
		final String text;
		final SheetColor color;
		final OnSheetItemListener listener;

		SheetItem(String text, SheetColor color, OnSheetItemListener listener) {
			this.text = text;
			this.color = color;
			this.listener = listener;
		}
	}
}
