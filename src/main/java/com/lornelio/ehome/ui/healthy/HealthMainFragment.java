/*
 * Health dashboard for one chosen member out of the members stored for the logged-in user.
 * initViews loads the member list from HealthListDao into memberList, which also backs the
 * dropdown popup adapter. refreshMembers then picks selectedMember and calls requestHealthData.
 * That call fetches the profile, and HealthProfileCallback writes it into
 * selectedMember.healthyInfo before bindHealthInfo fills the tiles for riding, running, climbing,
 * walking, heart rate and sleep. Tapping a tile opens a detail screen keyed by the member's uid
 * and, for some tiles, deviceId. The isLoading flag stops onResume from starting a second request
 * while one is pending.
 */
package com.lornelio.ehome.ui.healthy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.ShadowPrefs;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.health.model.UserHealthProfile;
import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.HealthListDao;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.HealthyProfileResponse;
import com.lornelio.ehome.ui.adapter.HealthMemberAdapter;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.lornelio.ehome.widget.icon.InfoIcon;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

public class HealthMainFragment extends BaseFragment implements View.OnClickListener {
    
    private LinearLayout heartRateLayout;
    private LinearLayout sleepLayout;
    private TextView walkView,climbView,runView,rideView;
    private TextView sleepQualityView;
    private TextView  heartRateView;
    private TextView nameView;
    private InfoIcon memberIcon;
   
    private ImageView setConfigIcon;
    private RelativeLayout memberItemLayout;
    /**
     * Shown only when the local health list count is zero; it is left as is on later refreshes.
     */
    RelativeLayout noWatchLayout;
    /**
     * The same list instance is handed to HealthMemberAdapter, so it must be changed in place
     * (clear/addAll) and never reassigned.
     */
    ArrayList<UserHealthProfile> memberList;
    private ImageView arrowView;
    private View popupContentView;
    private HealthMemberAdapter memberAdapter;
    private ListView memberListView;
    PopupWindow memberPopup;
    /**
     * Always reset to 0, so any fallback selection is the first member.
     */
    private int selectedIndex;
    /**
     * The member whose health data is shown and passed to detail screens. It can stay null when
     * the member list is empty.
     */
    UserHealthProfile selectedMember;
    private TextView buyTipView;
    public static boolean sNeedReload = false;
    /**
     * Package-visible so HealthInfoRefreshListener can reach it; HealthProfileCallback closes its
     * refresh indicator.
     */
    PullToRefreshScrollView refreshScrollView;
    private ScrollView scrollView;
    private ImageView noWatchIcon;
    /**
     * Set before an onResume request and cleared in HealthProfileCallback.onComplete.
     */
    private boolean isLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health_main;
    }

    @Override
    protected void initViews(View view) {
        // Order matters here. memberList must exist before initMemberPopup gives it to the
        // adapter. The adapter must exist before refreshMembers calls notifyDataSetChanged on it.
        bindViews(view);
        memberList = new ArrayList<UserHealthProfile>();
        initMemberPopup();
        refreshMembers();
        int countHealthList = HealthListDao.countHealthList();
        if(countHealthList==0){
            noWatchLayout.setVisibility(View.VISIBLE);
        }else{
            noWatchLayout.setVisibility(View.GONE);
        }
       
    }
    
    /**
     * Reloads members for the current session uid and keeps the previous selection if a member
     * with the same uid is still present, taking the fresh object. If that member is gone, the
     * first member is chosen. If the list comes back empty, selectedMember keeps its old value. In
     * every case it ends by requesting health data for whatever is selected.
     */
    final void refreshMembers() {
        selectedIndex = 0;
        memberList.clear();
        memberList.addAll(HealthListDao.queryHealthList(UserSession.getInstance()
                .getUid()));
        memberAdapter.notifyDataSetChanged();
        if (selectedMember != null) {
            boolean flag = false;
            for(int i=0;i<memberList.size();i++){
                // Matching is by uid, so each entry's uid must be non-null or equals throws.
                if(memberList.get(i).uid.equals(selectedMember.uid)){
                    selectedMember = memberList.get(i);
                    flag = true;
                    break;
                }
            }
            if(memberList!=null&&memberList.size()>0&&!flag){
                selectedMember = memberList.get(selectedIndex);
            }
            
        } else if (memberList.size() > 0) {
            selectedMember = memberList.get(selectedIndex);
        }
        memberAdapter.notifyDataSetChanged();
        requestHealthData();
    }
    
    
    private void bindViews(View view) {
        // Pending state is reset whenever the views are rebuilt.
        isLoading = false;
        
        rideView = (TextView)view.findViewById(R.id.tv_ride);
        runView = (TextView)view.findViewById(R.id.tv_run);
        climbView = (TextView)view.findViewById(R.id.tv_climbing);
        walkView = (TextView)view.findViewById(R.id.tv_walk);
        noWatchLayout = (RelativeLayout)view.findViewById(R.id.rl_no_watch);
        view.findViewById(R.id.rl_ride).setOnClickListener(this);
        view.findViewById(R.id.rl_run).setOnClickListener(this);
        view.findViewById(R.id.rl_climb).setOnClickListener(this);
        view.findViewById(R.id.rl_walk).setOnClickListener(this);
        
        view.findViewById(R.id.ll_sleep_quality).setOnClickListener(this);
        
        rideView.setOnClickListener(this);
        runView.setOnClickListener(this);
        climbView.setOnClickListener(this);
        walkView.setOnClickListener(this);
        memberIcon = (InfoIcon) view.findViewById(R.id.ri_icon);
        memberItemLayout = (RelativeLayout) view.findViewById(R.id.rl_member_item);
        memberItemLayout.setOnClickListener(this);
        sleepQualityView = (TextView)view.findViewById(R.id.tv_sleep_quality);
        heartRateView = (TextView)view.findViewById(R.id.tv_heart_rate_value);
        arrowView = (ImageView) view.findViewById(R.id.img_arrow);
        noWatchIcon = (ImageView) view.findViewById(R.id.img_no_watch);
        arrowView.setOnClickListener(this);
        heartRateLayout = (LinearLayout)view.findViewById(R.id.ll_heart_rate);
        sleepLayout = (LinearLayout)view.findViewById(R.id.ll_sleep_quality);
        heartRateLayout.setOnClickListener(this);
        sleepLayout.setOnClickListener(this);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        buyTipView = (TextView) view.findViewById(R.id.tv_health_buy_tip);
        setConfigIcon = (ImageView) view.findViewById(R.id.img_set_config);
        refreshScrollView = (PullToRefreshScrollView)view.findViewById(R.id.pull_to_refresh_scroll);
        // The listener gets the fragment itself, which lets a pull start a new request and lets
        // the callback close the indicator.
        refreshScrollView.setOnRefreshListener(new HealthInfoRefreshListener(this));
        scrollView = refreshScrollView.getRefreshableView();
   
        view.findViewById(R.id.ll_health_set).setOnClickListener(this);
        final View tipLayout = view.findViewById(R.id.ll_tip);
        // The tip is shown only while the preference says so. The "never" button is wired only in
        // that case, together with the layout it should hide.
        boolean show = ShadowPrefs.getInstance().isHealthyTipShow();
        if(show){
            tipLayout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_never).setOnClickListener(new TipDismissListener(this,tipLayout));
            
        }else{
            tipLayout.setVisibility(View.GONE);
        }
        
    }
    
    
   
    /**
     * Does nothing without a selection; the request carries both uid and deviceId of the selected
     * member.
     */
    final void requestHealthData() {
        if (selectedMember != null) {
            Logger.info(HealthMainFragment.this, "memberInfo.deviceId=="+selectedMember.deviceId);
            getConfig().requestHealthProfile(selectedMember.uid,selectedMember.deviceId,new HealthProfileCallback());
        }
    }
    
    
    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Push notices for the two keys go to HealthyPushHandler. The registration is removed in
        // onDestroyView so the handler does not outlive the views it updates.
        addPushHandler(new HealthyPushHandler(this),
                NoticePushHandler.NoticeKey.of(4145, 2),
                NoticePushHandler.NoticeKey.of(4150, 2)
                );
    }
    
    @Override
    public void onDestroyView() {
        NoticePushHandler.unregister(this);
        super.onDestroyView();
    }
    

    /**
     * The popup is focusable and outside-touchable and has a background drawable, so a touch
     * outside it closes it. Its list shows memberList through memberAdapter, and a tap on an item
     * goes to DropdownItemClickListener.
     */
    private void initMemberPopup() {
        popupContentView = ((LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_health_memberlist_view, null);

        memberPopup = new PopupWindow(popupContentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        memberPopup.setOutsideTouchable(true);

        memberPopup.update();
        memberPopup.setTouchable(true);

        memberPopup.setFocusable(true);
        memberPopup.setBackgroundDrawable(new ColorDrawable());
        memberPopup.setAnimationStyle(R.style.popwin_anim_style);
        memberListView = (ListView) popupContentView
                .findViewById(R.id.lv_member_list);
        memberAdapter = new HealthMemberAdapter(getBaseActivity(), memberList);
        memberListView.setAdapter(memberAdapter);
        memberListView.setOnItemClickListener(new DropdownItemClickListener(this));
    }
    

    private void bindHealthInfo() {
        // Returns early when the fragment is detached or no profile has arrived yet.
        // selectedMember itself must be non-null before this is called.
        if (!isAdded() || selectedMember.healthyInfo == null) {
            return;
        }
        
        memberIcon.setDeviceType(2);
        IconLoader.loadLowIcon(memberIcon, selectedMember.icon);
        nameView.setText(PhoneUtils.defaultIfEmpty(selectedMember.nick,
                selectedMember.remark));
        rideView.setText(String.format(getString(R.string.and_ca),
                selectedMember.healthyInfo.ridingCalorie));
        runView.setText(String.format(getString(R.string.and_step),
                selectedMember.healthyInfo.runningStep));
        climbView.setText(String.format(getString(R.string.and_step),
                selectedMember.healthyInfo.climbingStep));
        walkView.setText(String.format(getString(R.string.and_step),
                selectedMember.healthyInfo.walkStep));
        // A heart rate of 0 is shown as "no data" rather than as a value.
        if(selectedMember.healthyInfo.heartRates==0){
            heartRateView.setText(R.string.no_data);
        }else{
            heartRateView.setText(selectedMember.healthyInfo.heartRates+"bmp");
        }
        
        sleepQualityView.setText(String.format(getString(R.string.and_hour),
                selectedMember.healthyInfo.sleepTime));
        
        // The config icon is hidden only when setHealthConfig equals 1; any other value shows it.
        if(selectedMember.healthyInfo.setHealthConfig==1){
            
            setConfigIcon.setVisibility(View.GONE);
        }else{
            setConfigIcon.setVisibility(View.VISIBLE);
            
        }
    }

   
    @Override
    public void onClick(View v) {
        // Every screen below needs a selected member and shows a toast otherwise. Ride and climb
        // both open RideInfosActivity, with climb adding healthType 3. Run and walk open
        // StepInfosActivity with healthType 2 and 1. The settings screen reads "userId", while the
        // others read "sendUid".
        switch (v.getId()) {
        
        case R.id.rl_member_item :
       
            // The member row and the arrow both open the same dropdown below memberItemLayout, and
            // only when it is not already showing.
            if (memberPopup != null && !memberPopup.isShowing()) {
                memberPopup.showAsDropDown(memberItemLayout, 0,
                        getResources().getDimensionPixelSize(R.dimen.d_10));
            }
            break;
        case R.id.img_arrow :
            if (memberPopup != null && !memberPopup.isShowing()) {
                memberPopup.showAsDropDown(memberItemLayout, 0,
                        getResources().getDimensionPixelSize(R.dimen.d_10));
            }
            break;
        case R.id.ll_health_set:
           
            if(selectedMember!=null){
                Intent healthSetIntent = new Intent(getActivity(),HealthSetActivity.class);
                healthSetIntent.putExtra("userId",selectedMember.uid);
                healthSetIntent.putExtra("deviceId",selectedMember.deviceId);
                openPage(healthSetIntent);
            }else{
                ToastUtil.showToast(getBaseActivity(), getString(R.string.health_info_null));
            }
            break;
        case R.id.rl_ride:
            if(selectedMember!=null){
                Intent intent2 = new Intent(getActivity(),RideInfosActivity.class);
                intent2.putExtra("sendUid",selectedMember.uid);
                intent2.putExtra("deviceId",selectedMember.deviceId);
                startActivity(intent2);
            }else{
                ToastUtil.showToast(getBaseActivity(), getString(R.string.health_info_null));
            }
            break;
        case R.id.rl_run:
            if(selectedMember!=null){
                Intent intent = new Intent(getActivity(),StepInfosActivity.class);
                intent.putExtra("sendUid",selectedMember.uid);
                intent.putExtra("healthType",2);
                startActivity(intent);
            }else{
                ToastUtil.showToast(getBaseActivity(), getString(R.string.health_info_null));
            }
            break;
        case R.id.rl_climb:
            if(selectedMember!=null){
                Intent intent2 = new Intent(getActivity(),RideInfosActivity.class);
                intent2.putExtra("sendUid",selectedMember.uid);
                intent2.putExtra("deviceId",selectedMember.deviceId);
                intent2.putExtra("healthType",3);    
                startActivity(intent2);
            }else{
                ToastUtil.showToast(getBaseActivity(), getString(R.string.health_info_null));
            }
            break;
        case R.id.rl_walk:
            if(selectedMember!=null){
                Intent intent = new Intent(getActivity(),StepInfosActivity.class);
                intent.putExtra("sendUid",selectedMember.uid);
                intent.putExtra("healthType",1);    
                startActivity(intent);
            }else{
                ToastUtil.showToast(getBaseActivity(), getString(R.string.health_info_null));
            }
            break;
        case R.id.ll_heart_rate:
            // Heart rate also needs healthyInfo, because its value is passed to the detail screen.
            if(selectedMember!=null&&selectedMember.healthyInfo!=null){
                Intent intent = new Intent(getActivity(),RateInfoActivity.class);
                intent.putExtra("sendUid",selectedMember.uid);
                intent.putExtra("rate_info",selectedMember.healthyInfo.heartRates);
                startActivity(intent);
            }else{
                ToastUtil.showToast(getBaseActivity(), getString(R.string.health_info_null));
            }
            break;
        case R.id.ll_sleep_quality:
            if(selectedMember!=null){
                Intent intent = new Intent(getActivity(),SleepInfosActivity.class);
                intent.putExtra("sendUid",selectedMember.uid);
                intent.putExtra("deviceId",selectedMember.deviceId);
                startActivity(intent);
            }else{
                ToastUtil.showToast(getBaseActivity(), getString(R.string.health_info_null));
            }
            break;
        }
    }
    
    
  
    /**
     * Opens a chat with the selected member, using uid, the constant 1 and nick; it does nothing
     * without a selection.
     */
    public void openMemberDetail() {
        if (selectedMember != null) {
            ActivityLauncher.startChat(getBaseActivity(),selectedMember.uid,1,selectedMember.nick);
        }
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // A request is started only when none is pending. isLoading stays true until the
        // callback's onComplete resets it.
        if(!isLoading){ 
            isLoading = true;
            
            requestHealthData();
        }
       
    }
    
    /**
     * Inner class, so it reads and updates the fragment's selection, views and isLoading directly.
     */
    private class HealthProfileCallback extends EventCallback {

        private Dialog mDialog;
        private boolean isHasMember;

        @Override
        public void onPrepareEvent(AbstractRequest event) {
            super.onPrepareEvent(event);
            // Each request starts with isHasMember false and shows its own loading dialog, which
            // onComplete dismisses.
            isHasMember = false;
            mDialog = DialogFactory.createLoadingDialog(getBaseActivity());
            mDialog.show();
        }

        @Override
        public void onComplete(AbstractResponse response) {
            // Clearing isLoading here lets the next onResume request again. The pull indicator is
            // also closed, since a pull may have started this request.
            isLoading = false;
            if(mDialog!=null&&mDialog.isShowing()){
                mDialog.dismiss();
            }
            if(refreshScrollView!=null){
                refreshScrollView.onRefreshComplete();
            }
            super.onComplete(response);
        }
       

        @Override
        public void onSuccess(int type, AbstractResponse response) {
            Logger.info(this,"onHealthyManagerSuccess");
            HealthyProfileResponse healthRes = (HealthyProfileResponse)response;
            healthRes.doParse();
            Logger.debug(this,"response is "+healthRes);
            selectedIndex = 0;
            if(memberList.size()>0){
                if(selectedMember!=null){
                    if(selectedMember.uid.equals(healthRes.memberInfo.uid)){
                        selectedMember.healthyInfo = healthRes.memberInfo;
                        isHasMember = true;
                        bindHealthInfo();
                    }
                }else{
                    selectedMember = memberList.get(selectedIndex);
                }
            }
           
        }

        @Override
        public void onFailed(int type, int errCode, AbstractResponse response) {
            // errCode is passed to ToastUtil.showToastUnlessConnectFailed.
            ToastUtil.showToastUnlessConnectFailed(getBaseActivity(), errCode);
           
        }
       
    }
    


    public void onDataUpdated() {
        
    }
}
