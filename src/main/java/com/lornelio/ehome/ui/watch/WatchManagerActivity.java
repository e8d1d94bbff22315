/*
 * Lists the user's watches from DeviceDao and opens WatchSetActivity for the one tapped.
 * refreshWatches shows the stored list at once. When connected, it also requests the device list,
 * and DeviceListCallback reloads from DeviceDao once the reply is parsed. It runs on every resume
 * and after handle is called with a WatchNameFragment. Family events other than type 1 push a
 * WatchNameFragment over the list, and notices for two push keys go to WatchManagerPushHandler.
 */
package com.lornelio.ehome.ui.watch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DeviceInfo;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.DeviceDao;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.DeviceListResponse;
import com.lornelio.ehome.ui.adapter.WatchManagerAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.base.JoinHandler;
import com.lornelio.ehome.ui.model.FamilyEvent;
import com.lornelio.ehome.ui.event.OnSettingListener;
import com.lornelio.ehome.ui.join.WatchNameFragment;
import com.lornelio.ehome.widget.title.AddTitleView;
import com.lornelio.ehome.widget.title.BackTitleView;

import java.util.ArrayList;

public class WatchManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnSettingListener, JoinHandler,
        BackTitleView.OnBackClickListener {

    private AddTitleView titleView;
    private ListView watchList;
    WatchManagerActivity self;

    private WatchManagerAdapter adapter;

    /**
     * Shared with the adapter, so loadWatches refills this object in place.
     */
    private ArrayList<DeviceInfo> watches;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watchmanager;
    }

    @Override
    protected void initViews() {
        self = this;

        titleView = (AddTitleView) findViewById(R.id.btv_watchmanager);
        titleView.setOnBackClickListener(self);
        titleView.setTitle(R.string.watch_manager);
        titleView.setOnAddClickListener(new WatchManagerAddListener(this));

        watchList = (ListView) findViewById(R.id.lv_watch);
        watchList.setFooterDividersEnabled(false);
        watchList.setOnItemClickListener(this);
        watches = new ArrayList<DeviceInfo>();

        adapter = new WatchManagerAdapter(self, watches, new WatchManagerAddLogListener(this));
        watchList.setAdapter(adapter);
        watchList.setEmptyView(findViewById(R.id.empty_watchlist));
    }

    @Override
    public void handle(WatchNameFragment fragment) {
        popAllBackStack();
        this.refreshWatches();
    }

    @Override
    public void onEvent(FamilyEvent event) {
        // Type 1 events are ignored; other events supply the fid and phone that become the
        // WatchNameFragment's arguments.
        if (event.getType() == 1) {
            return;
        }

        String fid = event.getFid();
        String verify = event.getPhone();
        // commitAllowingStateLoss lets the transaction go through even after the activity state is
        // saved, where commit would throw.
        beginTransaction2().add(R.id.main_watch_manager, WatchNameFragment.newInstance(fid, "", verify, 1))
                .addToBackStack(WatchNameFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackClick(View v) {
        finishPage();
    }

    @Override
    public void onBackPressed() {
        // The press reaches the system only when popAllBackStack returns true; when it returns
        // false, the press is consumed here.
        if (popAllBackStack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made while another page was in front.
        this.refreshWatches();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void refreshWatches() {
        loadWatches();
        // When not connected, only the stored list is shown.
        if (getConfig().isConnected()) {
            getConfig().getDeviceList(
                    new DeviceListCallback());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        addPushHandler(new WatchManagerPushHandler(this),
                NoticePushHandler.NoticeKey.of(4100, 5),
                NoticePushHandler.NoticeKey.of(4099, 5));
        a.a.a.c_2.a().a(this);
    }

    @Override
    protected void onDestroy() {
        a.a.a.c_2.a().d(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(self, WatchSetActivity.class);
        // The list has no header views, so position indexes watches directly.
        intent.putExtra("info", watches.get(position));
        openPage(intent);
    }

    private void loadWatches() {
        watches.clear();
        // Each call replaces the shown list with whatever DeviceDao returns at that moment.
        watches.addAll(DeviceDao.getDevices());
        adapter.notifyDataSetChanged();
    }

    private class DeviceListCallback extends EventCallback {

        @Override
        public void onSuccess(int what, AbstractResponse response) {
            DeviceListResponse deviceListResponse = (DeviceListResponse) response;
            deviceListResponse.doParse();
            // Reloads from DeviceDao instead of reading the response, so the list shows what the
            // store holds after doParse.
            loadWatches();
        }

        /**
         * A failed fetch leaves the stored list on screen.
         */
        @Override
        public void onFailed(int what, int tipWord, AbstractResponse response) {

        }

    }

}
