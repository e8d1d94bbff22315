/*
 * Builds a vertical settings list through SetViewBuilder, whose constructor creates the SetView
 * and whose add methods append rows in call order and return the builder for chaining; build hands
 * back that same view. Click, number and switch rows are each full width and R.dimen.d_96 tall,
 * dividers are 1 px lines inset by d_28 on both sides, and spaces are grey bands d_30 tall.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelio.ehome.R;
import com.lornelio.ehome.widget.set.ClickSetItem;
import com.lornelio.ehome.widget.set.NumberSetItem;
import com.lornelio.ehome.widget.set.SwitchSetItem;

public class SetView extends LinearLayout {
	private Context context;
	public SetView(Context context) {
		super(context);
		init(context);
	}

	public SetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Stores the context that the builder reads through view.context; only the one-argument
	 * constructor calls this, and the builder always uses that constructor.
	 */
	private void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
	}

	public static class SetViewBuilder {
		SetView view ; 
		public SetViewBuilder(Context context) {
			view = new SetView(context);
		}

		public SetView build() {
			return view;
		}

		/**
		 * textId is a string resource and id becomes the row's view id, so one shared listener can
		 * tell rows apart with getId.
		 */
		public SetViewBuilder addClickItem(int textId,int id,
				View.OnClickListener listener) {
			ClickSetItem setItem = new ClickSetItem(view.context);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, view.context.getResources()
							.getDimensionPixelSize(R.dimen.d_96));
			setItem.setBackgroundResource(R.drawable.slt_set_bg);
			setItem.setId(id);
			setItem.setText(textId);
			setItem.setOnClickListener(listener);
			view.addView(setItem, params1);
			return this;
		}

		public SetViewBuilder addNumberItem(int textId,int id,
				NumberSetItem.OnValueChangeListener listener) {
			NumberSetItem numberItem = new NumberSetItem(view.context);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, view.context.getResources()
							.getDimensionPixelSize(R.dimen.d_96));
			// Number rows always range from 0 to 5 and start at 0.
			numberItem.setMaxValue(5);
			numberItem.setMinValue(0);
			numberItem.setCurrentValue(0);
			numberItem.setId(id);
			numberItem.setText(textId);
			numberItem.setOnValueChangeListener(listener);
			view.addView(numberItem, params1);
			return this;
		}

		public SetViewBuilder addSwitchItem(int textId,int id ,SwitchSetItem.OnSelectChangeListener listener) {
			SwitchSetItem switchItem = new SwitchSetItem(view.context);
			LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
					view.context.getResources()
							.getDimensionPixelSize(R.dimen.d_96));
			switchItem.setId(id);
			switchItem.setText(textId);
			switchItem.setOnSelectChangeListener(listener);
			view.addView(switchItem, params1);
			return this;
		}

		/**
		 * A 1-pixel full-width line in the app_set_divider colour, inset by d_28 on the left and
		 * right.
		 */
		public SetViewBuilder addDivider() {
			View view2 = new View(view.context);
			view2.setBackgroundColor(view.context.getResources()
					.getColor(R.color.app_set_divider));
			LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
					1);
			params1.leftMargin = view.context.getResources()
					.getDimensionPixelSize(R.dimen.d_28);
			params1.rightMargin = view.context.getResources()
					.getDimensionPixelSize(R.dimen.d_28);
			view.addView(view2, params1);
			return this;
		}

		/**
		 * A grey band d_30 tall that separates groups of rows.
		 */
		public SetViewBuilder addSpace() {
			View view2 = new View(view.context);
			view2.setBackgroundColor(view.context.getResources().getColor(
					R.color.gray));
			LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
					view.context.getResources().getDimensionPixelSize(
							R.dimen.d_30));
			view.addView(view2, params1);
			return this;
		}
	}
}
