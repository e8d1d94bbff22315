/*
 * A full-width popup that shows a list of UserInfo members in an inflated MemberIconLayout and
 * forwards item clicks to the given listener. Its height comes from the d_135 dimension. It is
 * focusable, accepts outside touches and animates with popwin_anim_style. setMembers replaces the
 * stored list and pushes it into the layout.
 */
package com.lornelio.ehome.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.widget.MemberIconLayout;

import java.util.ArrayList;

public class MemberPopupWindow extends PopupWindow {

	private MemberIconLayout layout;
	
	private ArrayList<UserInfo> members;

	public MemberPopupWindow(Context context, MemberIconLayout.ItemClickListener listener, ArrayList<UserInfo> members) {
		
		this.members = members;
		LayoutInflater inflater = LayoutInflater.from(context);
		layout = (MemberIconLayout) inflater.inflate(R.layout.layout_member_window, null, false);
		// Must follow the assignment above, because getMembers reads the field.
		layout.setData(getMembers());
		layout.setOnItemClickListener(listener);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(context.getResources().getDimensionPixelSize(R.dimen.d_135));
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is set so that the outside-touch setting takes effect on older
		// platform versions.
		setBackgroundDrawable(new ColorDrawable());
		setAnimationStyle(R.style.popwin_anim_style);
	}

	public ArrayList<UserInfo> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<UserInfo> members) {
		this.members = members;
		layout.setData(this.members);
	}

}
