/*
 * Camera item of ImagePicker's source sheet: starts a capture through the picker's fragment under
 * its current file name, stores and logs the returned path. The util class is fully qualified
 * because ImagePicker alone names this package's class.
 */
package com.lornelio.ehome.app;

import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;

class CameraChoiceListener implements ActionSheetDialog.OnSheetItemListener {
    final ImagePicker picker;

    CameraChoiceListener(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(int which) {
        picker.avatarPath = com.lornelio.ehome.util.ImagePicker.takePhoto(picker.fragment, com.lornelio.ehome.util.ImagePicker.cameraRequestCode, ImagePicker.avatarFileName);
        Logger.info(this, "ActionSheetDialog avatarPath==" + picker.avatarPath);
    }
}
