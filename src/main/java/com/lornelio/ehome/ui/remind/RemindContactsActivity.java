/*
 * Lets the user pick who a reminder is sent to, from two tabbed lists in a ViewPager: friends on
 * page 0 and family on page 1. TabButtons links the two badge-bearing buttons to the pages.
 * Tapping a button moves the pager. The pager's onPageSelected disables the button of the shown
 * page and records currentPosition. That position is saved with the instance state and restored in
 * initViews when the saved flag is found.
 */
package com.lornelio.ehome.ui.remind;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.ui.adapter.TabPagerAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.contacts.FadePageTransformer;
import com.lornelio.ehome.ui.contacts.FamilyContactsFragment;
import com.lornelio.ehome.ui.contacts.FriendContactsFragment;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.title.BackTitleView;
import com.lornelio.ehome.widget.unread.UnreadPageButton;

public class RemindContactsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private View						container;
	private TabButtons					tabButtons;
	private BackTitleView				titleView;

	private ViewPager					viewPager;
	/**
	 * The flag tells initViews that the bundle was written by this activity's onSaveInstanceState.
	 */
	private final static String			SAVE_INSTANCE_KEY			= "saveInstance";
	private final static String			POSITION_KEY				= "position";
	/**
	 * Only changes in TabButtons.selectPage. It stays 0 until the pager reports a page change,
	 * because the first page shown does not trigger onPageSelected.
	 */
	private int							currentPosition;
	private BaseFragment[]				fragments;
	private TabPagerAdapter	 		 	pagerAdapter;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_contacts;
	}

	@Override
	protected void initViews() {
		titleView = (BackTitleView) this.findViewById(R.id.btv_remindcontacts);
		titleView.setOnBackClickListener(new RemindContactsBackClickListener(this));

		titleView.setTitle(R.string.send_object);

		container = this.findViewById(R.id.fl_select_contacts);
		tabButtons = new TabButtons(container);

		fragments = new BaseFragment[2];
		fragments[0] = FriendContactsFragment.newInstance(true);
		fragments[1] = FamilyContactsFragment.newInstance(true);
		
		viewPager = (ViewPager) this.findViewById(R.id.vp_contacts);
		viewPager.setOnPageChangeListener(this);
		// A limit of 2 keeps both fragments alive, so switching tabs never recreates a list.
		viewPager.setOffscreenPageLimit(fragments.length);
		viewPager.setPageTransformer(true, new FadePageTransformer());
		pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);

		// 恢复状态
		Bundle savedState = getSavedState();
		// Jumps to the saved page without animation. If that page differs from the current one,
		// onPageSelected fires and updates the buttons and currentPosition.
		if (savedState != null && savedState.getBoolean(SAVE_INSTANCE_KEY)) {
			viewPager.setCurrentItem(savedState.getInt(POSITION_KEY, 0), false);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(SAVE_INSTANCE_KEY, true); // 用于判断是否重建
		outState.putInt(POSITION_KEY, currentPosition); // 保存当前的子窗口编号
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		tabButtons.selectPage(position);
		Logger.info(this,"onPageSelected");
	}

	private class TabButtons implements View.OnClickListener {
		private UnreadPageButton[]	buttons;

		public TabButtons(View handler) {
			buttons = new UnreadPageButton[2];
			buttons[0] = (UnreadPageButton) handler.findViewById(R.id.btn_1);
			buttons[1] = (UnreadPageButton) handler.findViewById(R.id.btn_2);
			// Button 0 is bound to the apply badge and button 1 to the family badge, in the same
			// order as the fragments.
			MainBadgePresenter.getInstance().bindApplyPageButton(buttons[0]);
			MainBadgePresenter.getInstance().bindFamilyPageButton(buttons[1]);
			// 记录子窗口编号、并对按钮添加事件监听器
			for (int i = 0; i < buttons.length; i++) {
				// Stores the button's page index as its tag; onClick unboxes it to pick the page.
				buttons[i].setTag(R.id.tag_positon, i);
				buttons[i].setOnClickListener(this);
			}
		}

		// 子窗口选中后、更新按钮选中状态
		public void selectPage(int page) {
			// Disables the button of the selected page so it can't be tapped again, and enables
			// every other button.
			for (int i = 0; i < buttons.length; i++) {
				if (page == i) {
					buttons[i].setEnabled(false);
				} else {
					buttons[i].setEnabled(true);
				}
			}
			currentPosition = page;
		}

		@Override
		public void onClick(View v) {
			// 点击时，根据tag设置当前窗口的位置
			int page = (Integer) v.getTag(R.id.tag_positon);
			viewPager.setCurrentItem(page, true);
		}
	}

	/**
	 * Reads the pager itself rather than currentPosition, and returns 0 before initViews has found
	 * the pager.
	 */
	public int getCurrentPosition() {
		return viewPager == null ? 0 : viewPager.getCurrentItem();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info(this, "onResume");
	}
}
