/*
 * Shows a two-page ViewPager with a friend page and a family page, a row of unread-badge tab
 * buttons, and a step-by-step guide overlay drawn over the page in view. Page changes go from the
 * ViewPager to onPageSelected. PageIndicator then updates the buttons, records currentPage and,
 * when ShadowPrefs says that page's guide is still due, inflates the overlay and draws step 0.
 * Taps on the overlay advance shadowStep through updateShadow until the guide hides itself and is
 * dismissed in ShadowPrefs; the skip button dismisses it at once. currentPage is saved with
 * instance state and restored in initViews.
 */
package com.lornelio.ehome.ui.contacts;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.ShadowPrefs;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.sdk.db.ReadCountStore;
import com.lornelio.ehome.ui.adapter.TabPagerAdapter;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.unread.UnreadPageButton;

public class ContactsPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Marks a bundle as written by onSaveInstanceState, so initViews restores the page only from
	 * such a bundle.
	 */
	private static final String SAVE_INSTANCE_KEY = "saveInstance";
	/**
	 * Carries the page index read back in initViews, defaulting to 0 when absent.
	 */
	private static final String POSITION_KEY = "position";
	// 定义View
	private PageIndicator pageIndicator;
	/**
	 * Index 0 is the friend page and index 1 the family page; currentPage, updateShadow and
	 * refreshOnTabClick all rely on this order.
	 */
	private BaseFragment[] pages;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;

	/* 阴影相关 */
	private View view_friend;
	private View view_family;
	private LinearLayout ll_shadow_add;
	private LinearLayout ll_shadow_chat;
	private ImageView img_friend;
	private ImageView img_family;
	private ImageView img_shadow_add;
	private ImageView img_shadow_chat;
	private RelativeLayout rl_shadow;
	private View root_view;
	private ViewStub shadowStub;
	/**
	 * Guide step on the current page: 0 highlights the page tab, 1 the add area, 2 the chat area,
	 * and 3 or more closes the guide. It is reset to 0 each time the guide is shown.
	 */
	private int shadowStep;

	/**
	 * Last index passed to PageIndicator.selectPage, 0 until a page is selected; it chooses which
	 * guide updateShadow draws and which ShadowPrefs flag is dismissed.
	 */
	private int currentPage;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_pages_contacts;
	}

	@Override
	protected void initViews(View rootView) {
		// Kept so selectPage and refreshOnTabClick can inflate the overlay later, after initViews
		// has returned.
		root_view = rootView;
		pageIndicator = new PageIndicator(rootView);
		pages = new BaseFragment[] { FriendContactsFragment.newInstance(false),
				FamilyContactsFragment.newInstance(false) };
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_contacts);
		viewPager.setOnPageChangeListener(ContactsPagerFragment.this);
		// With two pages a limit of 2 keeps both page fragments alive while swiping between them.
		viewPager.setOffscreenPageLimit(pages.length);
		viewPager.setPageTransformer(true, new FadePageTransformer());
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), pages);
		viewPager.setAdapter(pagerAdapter);
		Bundle bundle = getSavedState();
		if (bundle != null && bundle.getBoolean(SAVE_INSTANCE_KEY)) {
			// Jumps without animation to the saved page, falling back to 0 if the position is
			// missing.
			viewPager.setCurrentItem(bundle.getInt(POSITION_KEY, 0), false);
		}
	}

	private void initShadowViews(View rootView) {
		// A ViewStub can be inflated only once, so a non-null rl_shadow means the overlay already
		// exists and is just made visible again.
		if (rl_shadow == null) {
			shadowStub = (ViewStub) rootView.findViewById(R.id.vs_shadow);
			shadowStub.inflate();
			view_friend = rootView.findViewById(R.id.view_friend);
			view_family = rootView.findViewById(R.id.view_family);
			ll_shadow_add = (LinearLayout) rootView.findViewById(R.id.ll_shadow_add);
			ll_shadow_chat = (LinearLayout) rootView.findViewById(R.id.ll_shadow_chat);
			img_friend = (ImageView) rootView.findViewById(R.id.img_friend);
			img_family = (ImageView) rootView.findViewById(R.id.img_family);
			img_shadow_add = (ImageView) rootView.findViewById(R.id.img_shadow_add);
			img_shadow_chat = (ImageView) rootView.findViewById(R.id.img_shadow_chat);
			rl_shadow = (RelativeLayout) rootView.findViewById(R.id.rl_shadow);
			// Taps anywhere on the overlay advance the guide through onClick.
			rl_shadow.setOnClickListener(this);
			rootView.findViewById(R.id.bt_skip_instruaction).setOnClickListener(this);
		} else {
			rl_shadow.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Draws one guide step by giving the target area a null background, so it shows uncovered,
	 * while the other areas are filled with shadow_bg. Only that step's hint image is left
	 * visible. Example: page 1, step 1 clears ll_shadow_add and shows the add-member hint. A step
	 * above 2 hides the overlay and records the dismissal in ShadowPrefs for that page.
	 */
	private void updateShadow(int currentPage, int shadowStep) {
		if (currentPage == 0) {
			if (shadowStep == 0) {
				view_friend.setBackgroundDrawable(null);
				view_family.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				ll_shadow_add.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				ll_shadow_chat.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				img_friend.setVisibility(View.VISIBLE);
				img_family.setVisibility(View.GONE);
				img_shadow_add.setVisibility(View.GONE);
				img_shadow_chat.setVisibility(View.GONE);
			} else if (shadowStep == 1) {
				view_friend.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				view_family.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				ll_shadow_add.setBackgroundDrawable(null);
				ll_shadow_chat.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				img_friend.setVisibility(View.GONE);
				img_family.setVisibility(View.GONE);
				img_shadow_add.setImageResource(R.drawable.instruations_add_friend);
				img_shadow_add.setVisibility(View.VISIBLE);
				img_shadow_chat.setVisibility(View.GONE);
			} else if (shadowStep == 2) {
				view_friend.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				view_family.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				ll_shadow_add.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				ll_shadow_chat.setBackgroundDrawable(null);
				img_friend.setVisibility(View.GONE);
				img_family.setVisibility(View.GONE);
				img_shadow_add.setVisibility(View.GONE);
				img_shadow_chat.setImageResource(R.drawable.instruations_group_chat);
				img_shadow_chat.setVisibility(View.VISIBLE);
			} else {
				rl_shadow.setVisibility(View.GONE);
				ShadowPrefs.getInstance().dismissFriendShadow();
			}
		} else {
			if (shadowStep == 0) {
				view_friend.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				view_family.setBackgroundDrawable(null);
				ll_shadow_add.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				ll_shadow_chat.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				img_friend.setVisibility(View.GONE);
				img_family.setVisibility(View.VISIBLE);
				img_shadow_add.setVisibility(View.GONE);
				img_shadow_chat.setVisibility(View.GONE);
			} else if (shadowStep == 1) {
				view_friend.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				view_family.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				ll_shadow_add.setBackgroundDrawable(null);
				ll_shadow_chat.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				img_friend.setVisibility(View.GONE);
				img_family.setVisibility(View.GONE);
				img_shadow_add.setImageResource(R.drawable.instruations_add_member);
				img_shadow_add.setVisibility(View.VISIBLE);
				img_shadow_chat.setVisibility(View.GONE);
			} else if (shadowStep == 2) {
				view_friend.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				view_family.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				ll_shadow_add.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
				ll_shadow_chat.setBackgroundDrawable(null);
				img_friend.setVisibility(View.GONE);
				img_family.setVisibility(View.GONE);
				img_shadow_add.setVisibility(View.GONE);
				img_shadow_chat.setImageResource(R.drawable.instruatons_apply);
				img_shadow_chat.setVisibility(View.VISIBLE);
			} else {
				rl_shadow.setVisibility(View.GONE);
				ShadowPrefs.getInstance().dismissFamilyShadow();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The flag and the current page are read back together in initViews after recreation.
		outState.putBoolean(SAVE_INSTANCE_KEY, true);
		outState.putInt(POSITION_KEY, currentPage);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Lets the indicator update the buttons and, if due, start the guide for the newly shown
		// page.
		pageIndicator.selectPage(position);
		Logger.info(this, "onPageSelected");
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shadow:
			// Each overlay tap moves one step; the third tap reaches step 3, which closes the
			// guide in updateShadow.
			shadowStep++;
			updateShadow(currentPage, shadowStep);
			break;

		case R.id.bt_skip_instruaction:
			// Skip closes the overlay at once and dismisses only the guide of the page now shown.
			rl_shadow.setVisibility(View.GONE);
			if (currentPage == 0)
				ShadowPrefs.getInstance().dismissFriendShadow();
			else
				ShadowPrefs.getInstance().dismissFamilyShadow();
			break;
		default:
			break;
		}
	}

	/**
	 * Binds the two tab buttons to unread badges and to page switching, and reacts to page
	 * selection from the ViewPager.
	 */
	private class PageIndicator implements View.OnClickListener {
		private UnreadPageButton[] buttons;

		public PageIndicator(View root) {
			buttons = new UnreadPageButton[] { (UnreadPageButton) root.findViewById(R.id.btn_1),
					(UnreadPageButton) root.findViewById(R.id.btn_2) };
			// Badge bindings made here are released by onDestroyView.
			MainBadgePresenter.getInstance().bindApplyPageButton(buttons[0]);
			MainBadgePresenter.getInstance().bindFamilyPageButton(buttons[1]);
			for (int i = 0; i < buttons.length; i++) {
				// The stored index is read back in onClick to choose the page.
				buttons[i].setTag(R.id.tag_positon, i);
				buttons[i].setOnClickListener(this);
			}
		}

		/**
		 * Disables the button of the selected page and enables the other; for example, index 1
		 * leaves buttons[0] enabled and buttons[1] disabled. It then stores the index in
		 * currentPage before checking ShadowPrefs, because updateShadow picks the guide from it.
		 */
		public void selectPage(int currentIndex) {
			for (int i = 0; i < buttons.length; i++) {
				if (currentIndex == i) {
					buttons[i].setEnabled(false);
				} else {
					buttons[i].setEnabled(true);
				}
			}
			currentPage = currentIndex;
			if (currentPage == 0) {
				if (ShadowPrefs.getInstance().isFriendShadowShow()) {
					initShadowViews(root_view);
					// Every showing of the guide restarts from its first step.
					shadowStep = 0;
					updateShadow(currentPage, shadowStep);
				}
			} else {
				if (ShadowPrefs.getInstance().isFamilyShadowShow()) {
					initShadowViews(root_view);
					shadowStep = 0;
					updateShadow(currentPage, shadowStep);
				}
			}
		}

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.tag_positon);
			// A smooth scroll; the ViewPager then reports the change through onPageSelected, which
			// calls selectPage.
			viewPager.setCurrentItem(position, true);
		}
	}

	/**
	 * Called when the contacts tab is tapped. It may switch to the family page, then shows the
	 * current page's guide if ShadowPrefs still has it due.
	 */
	public void refreshOnTabClick() {
		int pendding_friend_count = ReadCountStore.sumCountBySecond(2, 2);
		int pendding_group_count = ReadCountStore.sumCountBySecond(2, 3);
		// only pending group applications: jump to the second page
		if (pendding_friend_count == 0) {
			if (pendding_group_count != 0) {
				// Non-animated jump to the family page.
				viewPager.setCurrentItem(1, false);
			}
		}

		if (currentPage == 0) {
			if (ShadowPrefs.getInstance().isFriendShadowShow()) {
				initShadowViews(root_view);
				shadowStep = 0;
				updateShadow(currentPage, shadowStep);
			}
		} else {
			if (ShadowPrefs.getInstance().isFamilyShadowShow()) {
				initShadowViews(root_view);
				shadowStep = 0;
				updateShadow(currentPage, shadowStep);
			}
		}
		Logger.info(this, "onTabContactsClick");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info(this, "onResume");
	}

	public int getCurrentPage() {
		// Reads the ViewPager rather than currentPage, and returns 0 before initViews has created
		// the pager.
		return viewPager == null ? 0 : viewPager.getCurrentItem();
	}

	@Override
	public void onDestroyView() {
		// Releases the badge bindings made in the PageIndicator constructor.
		MainBadgePresenter.getInstance().unbindApplyPageViews();
		super.onDestroyView();
	}

}
