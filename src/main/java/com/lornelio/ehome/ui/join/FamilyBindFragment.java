package com.lornelio.ehome.ui.join;

import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.JoinCallback;

/**
 * First join screen: bind a watch, skip, or join a family by its code. Bind and skip are forwarded
 * to the host activity when it implements JoinCallback; join shows JoinFamilyFragment in its place.
 */
public class FamilyBindFragment extends BaseFragment implements View.OnClickListener {

    private FamilyBindFragment clickListener;

    @Override
    protected int getLayoutId() {
        clickListener = this;
        return R.layout.fragment_family_bind;
    }

    @Override
    protected void initViews(View v) {
        v.findViewById(R.id.btn_bind).setOnClickListener(clickListener);
        v.findViewById(R.id.btn_nobind).setOnClickListener(clickListener);
        v.findViewById(R.id.btn_join).setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                // Clicks do nothing when the host activity does not implement JoinCallback.
                if (getBaseActivity() instanceof JoinCallback) {
                    JoinCallback joinListener = (JoinCallback) getBaseActivity();
                    joinListener.onJoinDone();
                }
                break;
            case R.id.btn_nobind:
                if (getBaseActivity() instanceof JoinCallback) {
                    ((JoinCallback) getBaseActivity()).onSkipBind(clickListener);
                }
                break;
            case R.id.btn_join:
                // 按家庭号加入已有家庭; back 回到本页
                getFragmentManager().beginTransaction().replace(R.id.main_family, new JoinFamilyFragment())
                        .addToBackStack(JoinFamilyFragment.class.getName()).commit();
                break;
        }
    }

}
