/*
 * Builds a confirm dialog around the view_alertdialog layout. builder() inflates the views and
 * creates the StyledDialog, so it must run before any setter, setCancelable or show, all of which
 * use those fields. The title and the negative button start hidden and appear only when they are
 * set. Each setter returns the builder for chaining.
 */
package com.lornelio.ehome.widget.dialog.builder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.widget.dialog.StyledDialog;

/**
 * 确认对话框：标题、内容，一个确定按钮和一个可选的取消按钮。
 * 先调用 builder() 创建对话框，再链式设置，最后 show()。
 * 确定按钮只回调 ConfirmListener，由监听者决定是否关闭；取消按钮先回调点击监听再关闭对话框。
 */
public class ConfirmDialogBuilder {

	private Context context;
	private Dialog dialog;
	private TextView titleText;
	private TextView messageText;
	private Button positiveButton;
	private Button negativeButton;

	public ConfirmDialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Calling this again replaces the dialog and views, which drops every earlier setting.
	 */
	public ConfirmDialogBuilder builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		titleText = (TextView) view.findViewById(R.id.tv_title);
		messageText = (TextView) view.findViewById(R.id.tv_msg);
		positiveButton = (Button) view.findViewById(R.id.btn_pos);
		negativeButton = (Button) view.findViewById(R.id.btn_neg);
		// 未设置标题、取消按钮时不显示
		titleText.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		dialog = new StyledDialog(context);
		dialog.setContentView(view);
		return this;
	}

	/** 空标题不显示标题栏 */
	public ConfirmDialogBuilder setTitle(String title) {
		// An empty or null title hides the title even if an earlier call showed it.
		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}
		return this;
	}

	public ConfirmDialogBuilder setMessage(String message) {
		messageText.setText(message);
		return this;
	}

	/** 空文字时显示“确定” */
	public ConfirmDialogBuilder setPositiveButton(String text, final ConfirmListener listener) {
		positiveButton.setText(TextUtils.isEmpty(text) ? "确定" : text);
		// The dialog stays open after this click unless the listener dismisses the dialog it is
		// given.
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirm(v, dialog);
			}
		});
		return this;
	}

	/** 空文字时显示“取消” */
	public ConfirmDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
		// Calling this is what makes the negative button visible.
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(TextUtils.isEmpty(text) ? "取消" : text);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/** 带 ConfirmListener 的按钮即确定按钮 */
	public ConfirmDialogBuilder addButton(String text, ConfirmListener listener) {
		return setPositiveButton(text, listener);
	}

	/** 带点击监听的按钮即取消按钮 */
	public ConfirmDialogBuilder addButton(String text, View.OnClickListener listener) {
		return setNegativeButton(text, listener);
	}

	public ConfirmDialogBuilder setCancelable(boolean cancelable) {
		// Controls whether the back key can close the dialog.
		dialog.setCancelable(cancelable);
		return this;
	}

	public ConfirmDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public interface ConfirmListener {
		void onConfirm(View view, Dialog dialog);
	}
}
