/*
 * Lists the current user's stored messages and refreshes them when pushes arrive. initViews loads
 * the messages from MessageStore for UserSession's uid, sorts them and gives that same list object
 * to MessageAdapter, then registers a push listener for five notice keys. Each handled push posts
 * a task through the handler that runs reloadMessages two seconds later; the reload refills the
 * list in place and notifies the adapter. onDestroy clears the notice unread badge before the
 * activity goes away.
 */
package com.lornelio.ehome.ui.set;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.MessageRecord;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.db.MessageStore;
import com.lornelio.ehome.sdk.protocol.push.BindSuccessPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyManagerPush;
import com.lornelio.ehome.sdk.protocol.push.UpdateWatchPush;
import com.lornelio.ehome.sdk.protocol.push.WatchLowPowerPush;
import com.lornelio.ehome.ui.adapter.MessageAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;
import com.lornelio.ehome.widget.title.BackTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息列表界面，可用 {@link BaseActivity#finishPage()} 返回上一层
 */
public class MessageActivity extends BaseActivity implements BackTitleView.OnBackClickListener {

    private BackTitleView backTitle;
    private ListView listView;

    private MessageActivity activity;
	MessageAdapter adapter ;
    ConfirmDialogBuilder noticeDialog ;
    List<MessageRecord> notices ;
    /**
     * Reloads from scheduleReload are posted through this handler.
     */
    private Handler handler = new MessageHandler(this) ;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        activity = this;
        notices = new ArrayList<>();
        // The stored messages are copied into a new ArrayList, so sorting and the later clear and
        // addAll act on a list this activity owns, whatever type loadMessages returns.
        notices.addAll( MessageStore.loadMessages( UserSession.getInstance().getUid() ) );
        sortNotices( notices ) ;

        backTitle = (BackTitleView) findViewById(R.id.btv_message);
        backTitle.setTitle(R.string.message);
        backTitle.setOnBackClickListener(activity);
        listView = (ListView) findViewById(R.id.lv_message);
        adapter = new MessageAdapter(activity ,
                notices );
        listView.setAdapter(adapter);
        // Long presses are handled by MessageLongClickListener, which is given this activity.
        listView.setOnItemLongClickListener( new MessageLongClickListener(this) );
        // Only pushes matching these five keys reach the listener, so a new kind of notice needs a
        // key here and a matching override in PushNoticeListener2.
        addPushHandler( new PushNoticeListener2(), NoticePushHandler.NoticeKey.of(4099, 10),
                NoticePushHandler.NoticeKey.of(4100, 10),
                NoticePushHandler.NoticeKey.of(4103, 10),
                NoticePushHandler.NoticeKey.of(4116, 10) ,
                NoticePushHandler.NoticeKey.of(4101, 10) ) ;
    }

    private void sortNotices(List<MessageRecord> notices ) {
        // The order comes from MessageTimeComparator; this sort runs once, at creation.
        Collections.sort( notices, new MessageTimeComparator(this) );
    }



    /**
     * Each override runs the default handling from PushHandlerAdapter first, then schedules a
     * reload, and returns false.
     */
    private class PushNoticeListener2 extends PushHandlerAdapter {
        @Override
        public boolean onFamilyManagerPushHandler(FamilyManagerPush push) {
            super.onFamilyManagerPushHandler(push);
            scheduleReload();
            return false;
        }
        @Override
        public boolean onBindSuccessPushHandler(BindSuccessPush push) {
            super.onBindSuccessPushHandler(push);
            scheduleReload();
            return false;
        }
        @Override
        public boolean onUpdateWatchPushHandler(UpdateWatchPush push) {
            super.onUpdateWatchPushHandler(push);
            scheduleReload();
            return false;
        }
        @Override
        public boolean onWatchLowPowerPushHandler(WatchLowPowerPush push) {
            super.onWatchLowPowerPushHandler(push);
            scheduleReload();
            return false;
        }

    }

    /**
     * Reloads the list in place so the adapter keeps the same list object; the store gives the
     * messages newest first.
     */
    final void reloadMessages(){

        notices.clear();
        notices.addAll( MessageStore.loadMessages( UserSession.getInstance().getUid() ) );
        adapter.notifyDataSetChanged();

    }

    // 延迟 2 秒后重新加载消息列表
    private void scheduleReload() {
        // Each push posts its own task, so three pushes within two seconds cause three reloads.
        handler.postDelayed( new MessageReloadTask(activity), 2000);
    }

    @Override
    public void onBackClick(View view) {
        finishPage();
    }

    @Override
    protected void onDestroy() {
        // The badge is cleared before super.onDestroy, so the notice unread count resets each time
        // this page is destroyed.
        MainBadgePresenter.getInstance().clearNoticeUnread();
        super.onDestroy();
    }

}
