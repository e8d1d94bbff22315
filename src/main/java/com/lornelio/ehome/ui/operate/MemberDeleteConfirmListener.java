/*
 * Confirm handler tied to one FamilyInvite: it closes the dialog held by the MemberStateCallback,
 * not the one passed in. It returns early when the activity's members list is null or its position
 * is out of range, and otherwise asks EApplication to switch to the invite's family.
 */
package com.lornelio.ehome.ui.operate;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.model.FamilyInvite;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class MemberDeleteConfirmListener implements ConfirmDialogBuilder.ConfirmListener {

    final AddMemberActivity.MemberStateCallback holder;
    final FamilyInvite member;

    MemberDeleteConfirmListener(AddMemberActivity.MemberStateCallback memberStateCallback, FamilyInvite familyInvite) {
        holder = memberStateCallback;
        member = familyInvite;
    }

    @Override
    public void onConfirm(View view, Dialog dialog) {
        holder.mDialog.dismiss();
        if (holder.activity.members == null || holder.activity.members.size() <= holder.activity.position) {
            return;
        }
        EApplication.getInstance().switchFamily(holder.activity.self, member.getFamilyId());
    }
}
