/*
 * Camera item of AvatarImagePicker's source sheet. On tap it starts a photo capture from the
 * picker's activity and stores the returned path on the picker. The tapped index is ignored.
 */
package com.lornelio.ehome.app;

import com.lornelio.ehome.util.ImagePicker;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;

class AvatarCameraChoiceListener implements ActionSheetDialog.OnSheetItemListener {

    final AvatarImagePicker picker;
    AvatarCameraChoiceListener(AvatarImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(int which) {
        picker.avatarPath = ImagePicker.takePhoto(picker.activity, ImagePicker.cameraRequestCode, AvatarImagePicker.avatarFileName);
    }
}
