/*
 * A full-width, content-height popup offering audio, text and video buttons. All three share one
 * caller-supplied click listener, which tells them apart by the clicked view. The constructor
 * stores the listener and type before inflating and binding, because bindButtons reads both. A
 * type of 2 hides the text button; any other value shows it.
 */
package com.lornelio.ehome.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.lornelio.ehome.R;

public class MethodPopupWindow extends PopupWindow {

	/**
	 * 语音
	 */
	private ImageButton audioButton;

	/**
	 * 文字
	 */
	private ImageButton textButton;
	/**
	 * 视频
	 */
	private ImageButton videoButton;

	/**
	 * 点击事件
	 */
	private View.OnClickListener clickListener;
	
	private  int type;
	
	private View contentView;
	
	public MethodPopupWindow(Context context, View.OnClickListener listener, int type) {
		clickListener = listener;
		this.type = type;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.layout_method_window, null, false);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Gives the popup a background so the outside-touch setting can take effect.
		setBackgroundDrawable(new ColorDrawable());
		setAnimationStyle(R.style.popwin_anim_style);

		// Must run after contentView is inflated, since the buttons are looked up inside it.
		bindButtons();
	}
	
	private void bindButtons() {
		audioButton = (ImageButton) contentView.findViewById(R.id.imgbt_audio);
		textButton = (ImageButton) contentView.findViewById(R.id.imgbt_text);
		videoButton = (ImageButton) contentView.findViewById(R.id.imgbt_video);

		audioButton.setOnClickListener(clickListener);
		videoButton.setOnClickListener(clickListener);
		textButton.setOnClickListener(clickListener);

		if(type == 2){
			textButton.setVisibility(View.GONE);
		}else{
			textButton.setVisibility(View.VISIBLE);
		}
	}


}
