/*
 * Shows a heart-rate value passed in the intent above a paged history list for the sendUid member.
 * initViews requests page 1. Pull-to-refresh resets pageIndex to 1 and load-more increments it;
 * each request gets a new LoadRateInfoCallback. That callback replaces the list for page 1 or
 * appends otherwise, then re-sorts with RecordTimeComparator and redraws. initData also registers
 * RateInfoPushHandler for one notice key.
 */
package com.lornelio.ehome.ui.healthy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.ChartItem;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.MonitorDataResponse;
import com.lornelio.ehome.ui.adapter.RateHistoryAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.XListView;
import com.lornelio.ehome.widget.title.BackTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RateInfoActivity extends BaseActivity implements XListView.OnXListViewListener {

    String sendUid;
    /**
     * Taken from the rate_info extra; 0, the default when it is missing, shows the hint and zero
     * image instead of a number.
     */
    int rate;
    private Comparator comparator = new RecordTimeComparator(this);
    private ArrayList<ChartItem> rateList;
    private RateHistoryAdapter adapter;
    private XListView listView;
    /**
     * One-based page number shared with LoadRateInfoCallback, which reads it when the response
     * arrives, not when the request was sent.
     */
    private int pageIndex;
    private static final int PAGE_SIZE = 20;
    TextView tvRate;
    TextView tvHint;
    ImageView imgZero;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rate_info;
    }

    @Override
    protected void initViews() {
        rateList = new ArrayList<ChartItem>();
        sendUid = getIntent().getStringExtra("sendUid");
        rate = getIntent().getIntExtra("rate_info", 0);
        BackTitleView titieView = (BackTitleView) findViewById(R.id.rateinfo_title);
        titieView.setTitle(R.string.heart_rate_count);
        titieView.setOnBackClickListener(new RateInfoBackListener(this));
        listView = (XListView) findViewById(R.id.xls_history);
        listView.setPullLoadEnable(true);
        tvRate = (TextView) findViewById(R.id.tv_rate);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        imgZero = (ImageView) findViewById(R.id.img_0);
        if (rate == 0) {
            tvRate.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            imgZero.setVisibility(View.VISIBLE);
        } else {
            tvRate.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
            imgZero.setVisibility(View.GONE);
            tvRate.setText(rate + "");
        }
        // The list starts on page 1; each request asks for PAGE_SIZE rows for sendUid.
        pageIndex = 1;
        getConfig().loadRateInfo(pageIndex, PAGE_SIZE, 5, sendUid,
                new LoadRateInfoCallback());
        adapter = new RateHistoryAdapter(RateInfoActivity.this, rateList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        addPushHandler(new RateInfoPushHandler(this),
                new NoticePushHandler.NoticeKey[]{NoticePushHandler.NoticeKey.of(4145, 3)});
    }

    private class LoadRateInfoCallback extends EventCallback {

        @Override
        public void onPrepareEvent(AbstractRequest request) {
            super.onPrepareEvent(request);
        }

        @Override
        public void onSuccess(int actionCode, AbstractResponse response) {
            Logger.info(this, "onHealthyManangerSuccess");
            MonitorDataResponse resp = (MonitorDataResponse) response;
            resp.parseRateInfo();
            // Page 1 replaces the whole list, so a refresh drops rows that earlier load-mores
            // appended.
            if (pageIndex == 1) {
                rateList.clear();
                rateList.addAll(resp.datas);
            } else {
                // An empty later page only shows a toast. pageIndex stays advanced, so after page
                // 3 comes back empty the next load-more asks for page 4.
                if (resp.datas.size() == 0) {
                    ToastUtil.showToast(RateInfoActivity.this, getString(R.string.have_no_more_data));
                }
                rateList.addAll(resp.datas);
            }
            // The whole list is re-sorted after every page, so the shown order does not depend on
            // the order the server returns pages in.
            Collections.sort(rateList, comparator);
            adapter.notifyDataSetChanged();
            stopLoading();
        }

        @Override
        public void onFailed(int actionCode, int code, AbstractResponse response) {
            Toast.makeText(RateInfoActivity.this, code, Toast.LENGTH_SHORT).show();
            stopLoading();
        }

        /**
         * Loading indicators are stopped here as well as in onSuccess and onFailed.
         */
        @Override
        public void onComplete(AbstractResponse response) {
            super.onComplete(response);
            stopLoading();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getConfig().loadRateInfo(pageIndex, PAGE_SIZE, 5, sendUid,
                new LoadRateInfoCallback());
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getConfig().loadRateInfo(pageIndex, PAGE_SIZE, 5, sendUid,
                new LoadRateInfoCallback());
    }

    /**
     * Both refresh and load-more indicators are stopped because the callback does not know which
     * one started the request; the refresh time is set to a fixed label.
     */
    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

}
