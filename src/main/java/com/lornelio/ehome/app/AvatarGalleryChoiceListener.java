/*
 * Gallery item of AvatarImagePicker's source sheet. On tap it launches image picking from the
 * picker's activity under pickRequestCode, which the picker's onActivityResult matches.
 */
package com.lornelio.ehome.app;

import com.lornelio.ehome.util.ImagePicker;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;

class AvatarGalleryChoiceListener implements ActionSheetDialog.OnSheetItemListener {

    final AvatarImagePicker picker;

    AvatarGalleryChoiceListener(AvatarImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(int which) {
        ImagePicker.pickImage(picker.activity, ImagePicker.pickRequestCode);
    }
}
