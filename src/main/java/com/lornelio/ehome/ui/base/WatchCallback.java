/*
 * Host callbacks raised with WatchNameFragment or WatchChangeUserFragment; onUserChosen is
 * overloaded, and one form also carries a user uin string.
 */
package com.lornelio.ehome.ui.base;

import com.lornelio.ehome.ui.join.WatchNameFragment;
import com.lornelio.ehome.ui.watch.WatchChangeUserFragment;

/**
 * Callback
 */
public interface WatchCallback {

    void onWatchNameChanged(WatchNameFragment watchNameFragment);

    void onUserChosen(WatchChangeUserFragment watchChangeUserFragment);

    void onUserChosen(String userUin, WatchChangeUserFragment watchChangeUserFragment);

    void onUserCancelled(WatchChangeUserFragment watchChangeUserFragment);
}
