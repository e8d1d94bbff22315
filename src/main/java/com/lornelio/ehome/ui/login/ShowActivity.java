/*
 * Intro screen: a pager with three indicator images, where PageChangeListener marks the one for
 * the selected page. Back presses are swallowed, so the back key cannot leave this screen.
 */
package com.lornelio.ehome.ui.login;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.adapter.SplashPagerAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;

/**
 * 软件介绍界面
 * 
 */

public class ShowActivity extends BaseActivity {

	private ViewPager pager;
	private SplashPagerAdapter adapter;
	ImageView[] indicators;
	private ShowActivity activity;
	@Override
	protected int getLayoutId() {
		activity = this;
		return R.layout.activity_show;
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void initViews() {
		indicators = new ImageView[3];
		for (int i = 0 ; i < indicators.length ; i++) {
			int id = R.id.iv_0;
			try {
				// Looks up R.id.iv_0, iv_1 and iv_2 by reflection; if a lookup fails the id stays
				// iv_0 and that slot reuses the first indicator view.
				id = R.id.class.getField("iv_" + i).getInt(R.id.class);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			indicators[i] = (ImageView) findViewById(id);
		}
		// Set by hand because the listener reacts only to later page changes, not the initial
		// page.
		indicators[0].setSelected(true);
		pager = (ViewPager) findViewById(R.id.vp_splash);
		adapter = new SplashPagerAdapter(activity);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}
}
