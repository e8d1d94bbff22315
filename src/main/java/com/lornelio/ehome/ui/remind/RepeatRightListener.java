/*
 * On the title bar's confirm button, hands a CodeEvent holding the page's current repeatType to
 * c_2.a().e(...) and then closes the page.
 */
package com.lornelio.ehome.ui.remind;

import android.view.View;

import com.lornelio.ehome.ui.model.CodeEvent;
import com.lornelio.ehome.widget.title.TextTitleView;

import a.a.a.c_2;

class RepeatRightListener implements TextTitleView.OnRightClickListener {
    final SelectRepeatTypeActivity activity;
    RepeatRightListener(SelectRepeatTypeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRightClick(View view) {
        // The event must be handed over before finishPage, while activity.repeatType still holds
        // the final choice.
        c_2.a().e(new CodeEvent(activity.repeatType));
        activity.finishPage();
    }
}
