/*
 * A base Dialog that applies the dialog_bg style to every instance through its one constructor.
 */
package com.lornelio.ehome.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.lornelio.ehome.R;

public class StyledDialog extends Dialog {

	public StyledDialog(Context context) {
		super(context, R.style.dialog_bg);
	}
}
