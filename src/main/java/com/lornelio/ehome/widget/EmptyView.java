/*
 * A View subclass that adds no behaviour and whose two constructors are both private.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EmptyView extends View {

	private EmptyView(Context context) {
		super(context);
	}

	private EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
