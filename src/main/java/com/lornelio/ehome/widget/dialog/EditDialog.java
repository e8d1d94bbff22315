/*
 * A StyledDialog with a title, an editable text field and one confirm button. The title, text,
 * hint and button label given to the constructor are applied in onCreate. A click reads the field
 * and passes the dialog, the clicked view and the text to the OnConfirmListener, only when a
 * listener is set and the text is non-empty. Nothing here dismisses the dialog; the listener
 * receives it so it can.
 */
package com.lornelio.ehome.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelio.ehome.R;

public class EditDialog extends StyledDialog implements android.view.View.OnClickListener {

	private Button confirmButton;
	private String title, content, hint, buttonText;
	private TextView titleView;
	private EditText contentEdit;

	public EditDialog(Context context, String title, String content,
			String hint, String buttonText, OnConfirmListener listener) {
		super(context);
		this.title = title;
		this.content = content;
		this.hint = hint;
		this.buttonText = buttonText;
		// listener is a public field, so it can also be set or replaced after construction.
		this.listener = listener;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_edit);
		titleView = (TextView) findViewById(R.id.tv_title);
		contentEdit = (EditText) findViewById(R.id.edt_content);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		
		// The views exist only after setContentView, so the stored strings are applied here rather
		// than in the constructor.
		titleView.setText(title);
		contentEdit.setText(content);
		contentEdit.setHint(hint);
		confirmButton.setText(buttonText);
		
	}

	public OnConfirmListener listener;

	@Override
	public void onClick(View v) {
		this.content = contentEdit.getText().toString();
		// Whitespace-only text still reaches the listener, since TextUtils.isEmpty checks only for
		// null or zero length.
		if (listener != null && !TextUtils.isEmpty(this.content)) {
			listener.onConfirmClick(this, v, this.content);
		}
	}

	public static interface OnConfirmListener {
		public void onConfirmClick(EditDialog dialog, View v, String content);
	}

}
