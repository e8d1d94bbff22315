/*
 * Shows a sequence of SportSample values as a horizontal strip of columns, each coloured by its
 * type and sized in width by its getHeartRate value. setData rebuilds the columns, tags each with
 * its index and checks one, marked by a star. A tap on a column's colour bar reaches onClick here
 * through SleepItemView, which ignores type 3 samples; onClick then checks only the tapped column,
 * records it in currentPosition and notifies the listener with its index.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.SportSample;
import com.lornelio.ehome.util.Logger;

import java.util.ArrayList;

public class SleepTimeView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private ArrayList<SportSample> items;
	private OnSleepItemClickListener itemClickListener;
	private int currentPosition = 0;
	/**
	 * Never cleared, so only the first setData picks a default; later calls keep the current
	 * position from before.
	 */
	private boolean hasDefault;
	
	public SleepTimeView(Context context) {
		super(context);
		init(context);
	}

	public SleepTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public int getCurrentPosition(){
		return currentPosition;
	}
	
	public void setOnSleepItemClick(OnSleepItemClickListener listener){
		itemClickListener=listener;
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(HORIZONTAL);
		items=new ArrayList<SportSample>();
	}
	
	public void setData(ArrayList<SportSample>list){
		removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			SleepItemView view=new SleepItemView(context);
			view.setTag(i);
			view.bind(list.get(i) ,this);
			addView(view);
			// The default is the first sample whose type is not 3.
			if(list.get(i).getType()!=3&&!hasDefault){
				currentPosition=i;
				hasDefault=true;
			}
		}
		// Guards against an empty list or one shorter than the kept position.
		if(getChildCount()>currentPosition){
			SleepItemView cuView = (SleepItemView) getChildAt(currentPosition);
			cuView.setChecked(true);
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		// The tag is the index set in setData.
		int positon=(Integer) v.getTag();
		currentPosition=positon;
		for (int i = 0; i < getChildCount(); i++) {
			SleepItemView view=(SleepItemView) getChildAt(i);
			if(positon==i){
				currentPosition=i;
				view.setChecked(true);
			}else{
				view.setChecked(false);
			}
		}
		if(itemClickListener !=null ){
			itemClickListener.onItemSelected(positon);
		}
	}
	
	
	private static class SleepItemView extends LinearLayout implements OnClickListener{
		private View topLine;
		private View colorBar ;
		private ImageView starIcon;
		private SportSample data;
		private OnClickListener clickListener;
		public SleepItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		public SleepItemView(Context context) {
			super(context);
			// A d_50 spacer above the star; bind removes it for type 1 and makes it invisible for
			// type 2, so a type 1 colour bar starts higher than a type 2 bar.
			topLine=new View(context);
			LayoutParams lineParams=new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.d_50));
			addView(topLine, lineParams);
			setOrientation(VERTICAL);
			starIcon=new ImageView(context);
			starIcon.setBackgroundColor(Color.WHITE);
			starIcon.setImageResource(R.drawable.star);
			starIcon.setVisibility(View.INVISIBLE);
			starIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			starIcon.setPadding(0, 0, 0, 2);
			addView(starIcon,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT ,LayoutParams.WRAP_CONTENT));
			colorBar=new View(context);
			// Only the colour bar listens for taps, so taps on the star or the spacer do not
			// select.
			colorBar.setOnClickListener(this);
			addView(colorBar,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT ,LayoutParams.MATCH_PARENT));
			// Width 0 lets the layout weight set in bind share out the strip's width.
			setLayoutParams(new LayoutParams(0,LayoutParams.MATCH_PARENT));
			
		}
		
		public void bind(SportSample sleep,OnClickListener listener){
			data=sleep;
			clickListener=listener;
			Logger.info(this, "sleep.getType()=="+data.getType());
			if(data.getType()==1){
				colorBar.setBackgroundColor(getResources().getColor(R.color.sleep_deep));
				topLine.setVisibility(View.GONE);
			}else if(data.getType()==2){
				colorBar.setBackgroundColor(getResources().getColor(R.color.sleep_light));
				topLine.setVisibility(View.INVISIBLE);
			}else if(data.getType()==3){
				colorBar.setBackgroundColor(Color.WHITE);
			}
			// Weight is ten times the heart-rate value, so columns split the width in proportion
			// to it; values 3 and 1 give weights 30 and 10, a 3:1 split.
			setLayoutParams(new LayoutParams(0,LayoutParams.MATCH_PARENT,sleep.getHeartRate()*10.0F));
		}
		@Override
		public void onClick(View v) {
			// Type 3 samples and items without a listener ignore taps.
			if(data.getType()!=3&&clickListener!=null){
				clickListener.onClick(this);
			}
		}
		
		/**
		 * Only the star's visibility marks the selection; INVISIBLE keeps its space, so the colour
		 * bars do not shift.
		 */
		public void setChecked(boolean check){
			if(check){
				starIcon.setVisibility(View.VISIBLE);
			}else{
				starIcon.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	public interface OnSleepItemClickListener{
		public void onItemSelected(int index);
	}
}
