/*
 * Lets the user apply to join another family by its family code and approve others' applications,
 * listing records read from FamilyRelationDao. The join button checks the code, stores it in
 * familyCode and asks for confirmation; JoinFamilyConfirmListener sends the request, and
 * JoinConfirmListener saves a waiting record using the response's fid. Approving goes through
 * JoinRequestListener, which reads selectedIndex. Family pushes reload the list.
 */
package com.lornelio.ehome.ui.operate;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.FamilyInvite;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.db.FamilyRelationDao;
import com.lornelio.ehome.sdk.protocol.push.FamilyAcceptPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyManagerPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.FamilyResponse;
import com.lornelio.ehome.ui.adapter.JoinOtherAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;
import com.lornelio.ehome.widget.title.BackTitleView;

import java.util.ArrayList;

/**
 * 加入其他家庭：输入家庭号申请加入，列出申请记录（类型 1）及其状态；
 * 别人申请加入本家庭的记录（状态 3）可同意，长按删除一条记录。
 */
public class JoinOtherFamilyActivity extends BaseActivity implements View.OnClickListener,
        BackTitleView.OnBackClickListener {

    /** 申请记录的类型 */
    private static final int APPLY_TYPE = 1;
    /** 同意别人的申请后的状态 */
    private static final int STATE_OTHER_APPLY_SUCCESS = 4;

    private JoinOtherFamilyActivity self;

    private BackTitleView titleView;

    private EditText codeInput;

    private ListView listView;

    /** 申请记录，与 adapter 共用同一个列表 */
    ArrayList<FamilyInvite> families = new ArrayList<FamilyInvite>();
    private JoinOtherAdapter adapter;

    /** 正在同意的申请在 families 中的位置 */
    int selectedIndex;

    /** 申请加入的家庭号 */
    String familyCode;

    @Override
    protected int getLayoutId() {
        // self must be set before any callback is built, since each callback passes it to
        // LoadingCallback.
        self = this;
        return R.layout.activity_joinotherfamily;
    }

    @Override
    protected void initViews() {
        titleView = (BackTitleView) findViewById(R.id.btv_joinother);
        titleView.setTitle("加入其他家庭");
        titleView.setOnBackClickListener(this);

        codeInput = (EditText) findViewById(R.id.et_family_code);
        findViewById(R.id.btn_join).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_joinother);
        // Row actions go to FamilyItemClickListener and long presses to FamilyLongClickListener;
        // the adapter is built on families itself.
        adapter = new JoinOtherAdapter(this, families, new FamilyItemClickListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new FamilyLongClickListener(this));
    }

    @Override
    protected void initData() {
        refreshFamilyList();
        // These are the same two notice keys that AddMemberActivity registers; this page does not
        // use EventBus.
        addPushHandler(new FamilyPushHandler(),
                NoticePushHandler.NoticeKey.of(4103, 5),
                NoticePushHandler.NoticeKey.of(4133, 5));
    }

    /**
     * 从本地库重新读取申请记录
     */
    void refreshFamilyList() {
        // Cleared and refilled in place, since adapter was built with this list object.
        families.clear();
        families.addAll(FamilyRelationDao.listByType(APPLY_TYPE));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackClick(View v) {
        finishPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join: {
                String code = codeInput.getText().toString().trim();
                // An empty or blank code stops here with a toast, because trim turns spaces into
                // an empty string.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(self, "请输入家庭号");
                    return;
                }
                // Applying to the session's own family code is refused before any dialog opens.
                if (code.equals(UserSession.getInstance().getFCode())) {
                    ToastUtil.showToastRes(self, R.string.can_not_join_self_family);
                    return;
                }
                // Kept in a field because JoinConfirmListener reads familyCode when the response
                // arrives; a second confirmed join before then changes what the first one saves.
                familyCode = code;
                ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(self).builder();
                dialog.setTitle("");
                dialog.setMessage("确定申请加入家庭号为" + familyCode + "的家庭吗？");
                // The positive button goes to JoinFamilyConfirmListener; the negative one gets a
                // NoopClickListener.
                dialog.setPositiveButton("", new JoinFamilyConfirmListener(self));
                dialog.setNegativeButton("", new DialogFactory.NoopClickListener());
                dialog.show();
                break;
            }
        }
    }

    /**
     * 申请加入的回调（JoinFamilyConfirmListener 发出）：成功后记下一条等待验证（状态 1）的申请
     */
    class JoinConfirmListener extends LoadingCallback {

        JoinConfirmListener() {
            super(self);
        }

        @Override
        public void onSuccess(int cmd, AbstractResponse response) {
            // The response must be a FamilyResponse or the cast throws; parseEverySelf runs before
            // fid is read.
            FamilyResponse familyResponse = (FamilyResponse) response;
            familyResponse.parseEverySelf();
            // The waiting record pairs the typed code with the fid from the response, then is
            // saved and read back by refreshFamilyList.
            FamilyInvite apply = FamilyInvite.newWithAPPLY_WAIT(familyCode, familyResponse.fid);
            FamilyRelationDao.saveRelation(apply);
            refreshFamilyList();
            codeInput.setText("");
            ToastUtil.showToastRes(self, R.string.wait_for_family_join);
        }
    }

    /**
     * 同意别人申请的回调（FamilyItemClickListener 发出，并记下 selectedIndex）
     */
    class JoinRequestListener extends LoadingCallback {

        JoinRequestListener() {
            super(self);
        }

        @Override
        public void onSuccess(int cmd, AbstractResponse response) {
            // If a push reload shortened families after the tap, the index may be out of range;
            // for example, selectedIndex 1 with one row left returns without saving.
            if (families.size() <= selectedIndex) {
                return;
            }
            FamilyInvite apply = families.get(selectedIndex);
            // The row is updated in place and saved, then the list is reloaded from the store.
            apply.setState(STATE_OTHER_APPLY_SUCCESS);
            FamilyRelationDao.updateRelation(apply);
            refreshFamilyList();
        }
    }

    /**
     * 申请、同意推送到达后（已由 PushHandlerAdapter 存库）刷新列表
     */
    private class FamilyPushHandler extends PushHandlerAdapter {

        @Override
        public boolean onFamilyManagerPushHandler(FamilyManagerPush push) {
            // super runs before the reload, as in the other push handler in this class.
            super.onFamilyManagerPushHandler(push);
            refreshFamilyList();
            return false;
        }

        @Override
        public boolean onFamilyAcceptPushHandler(FamilyAcceptPush push) {
            super.onFamilyAcceptPushHandler(push);
            refreshFamilyList();
            return false;
        }
    }
}
