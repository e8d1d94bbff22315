/*
 * A StyledDialog whose content is the dialog_wait layout, with no state or behavior of its own.
 */
package com.lornelio.ehome.widget.dialog;

import android.content.Context;

import com.lornelio.ehome.R;

/**
 * 请求进行中显示的等待对话框，由 DialogFactory.createLoadingDialog 创建，请求完成后由回调关闭。
 */
public class LoadingDialog extends StyledDialog {

	public LoadingDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_wait);
	}
}
