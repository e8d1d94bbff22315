/*
 * Host callbacks: four of the five methods receive the join-package fragment that raises them,
 * while onJoinDone takes no argument.
 */
package com.lornelio.ehome.ui.base;

import com.lornelio.ehome.ui.join.CreateFamilyFragment;
import com.lornelio.ehome.ui.join.FamilyBindFragment;
import com.lornelio.ehome.ui.join.JoinFamilyFragment;
import com.lornelio.ehome.ui.join.WatchNameFragment;

/**
 * Callback
 */
public interface JoinCallback {

    void onFamilyReady(CreateFamilyFragment createFamilyFragment);

    void onJoinCancel(JoinFamilyFragment joinFamilyFragment);

    void showCreateFragment(WatchNameFragment watchNameFragment);

    void onJoinDone();

    void onSkipBind(FamilyBindFragment joinFamilyFragment);
}
