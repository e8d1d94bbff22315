package com.lornelio.ehome.ui.join;

import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.JoinCallback;

/**
 * First join screen with two choices: bind a watch, or skip. Each choice is forwarded to the host
 * activity when it implements JoinCallback.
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
        }
    }

}
