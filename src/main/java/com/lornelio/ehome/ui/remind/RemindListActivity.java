/*
 * Shows the current user's reminders in a list. Setup clears the reminder badge, binds an adapter
 * over the reminds list, and installs an item-click listener and a push handler for two notice
 * keys. Each onResume starts RemindListLoadThread, so the list is reloaded every time the page
 * becomes visible. The add button opens the reminder detail screen with an empty id.
 */
package com.lornelio.ehome.ui.remind;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.ui.adapter.RemindListAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.widget.title.AddTitleView;
import com.lornelio.ehome.widget.title.BackTitleView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RemindListActivity extends BaseActivity implements AddTitleView.OnAddClickListener, BackTitleView.OnBackClickListener {

	private AddTitleView		titleView;
	RemindListActivity			context;

	ListView					listView;

	RemindListAdapter			adapter;

	/**
	 * The same list instance is given to the adapter, so the list must be updated in place to show
	 * on screen.
	 */
	ArrayList<Reminder>			reminds;

	Handler	handler = new RemindListHandler(this);
	Comparator comparator = new RemindTimeComparator(this); // 排序
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_remindlist;
	}

	@Override
	protected void initViews() {
		context = this;
		titleView = (AddTitleView) this.findViewById(R.id.atv_remindlist);
		titleView.setTitle(R.string.remind);
		titleView.setOnBackClickListener(context);
		titleView.setOnAddClickListener(context);
		/** 提醒tab角标相关业务逻辑 **/
		MainBadgePresenter.getInstance().clearRemindBadge();
		listView = (ListView) this.findViewById(R.id.lv_remindlist);
		reminds = new ArrayList<Reminder>();
		adapter = new RemindListAdapter(context, reminds);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RemindListItemClickListener(this));
		// One handler covers both notice keys, (4137, 3) and (4147, 3).
		addPushHandler(new RemindListPushHandler(this), NoticePushHandler.NoticeKey.of(4137, 3),NoticePushHandler.NoticeKey.of(4147, 3));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made on a detail page show when the user comes back.
		loadReminds();
	}

	final void loadReminds() {
		/** 刷新提醒列表数据源 **/
		new RemindListLoadThread(this).start();
	}

	@Override
	public void onBackClick(View view) {
		finishPage();
	}

	@Override
	public void onAddClick(View view) {
		ActivityLauncher.openRemindDetail(context, "", true, 1);
	}
	

	/** 用于判断remindId是否已存在于已有数据源中 **/
	private boolean containsRemind(String rid, List<Reminder> list) {
		// Linear scan that stops at the first matching rid. An empty list gives false, and rid
		// must not be null, because equals is called on it.
		boolean exist = false;
		
		for (int i = 0; i < list.size(); i++) {
			if (rid.equals(list.get(i).rid)) {
				exist = true;
				break;
			}
		}
		
		return exist;
	}
	
}
