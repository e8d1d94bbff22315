/*
 * Gallery item of ImagePicker's source sheet. It opens image picking through the picker's
 * fragment, so the result reaches that fragment under pickRequestCode.
 */
package com.lornelio.ehome.app;

import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;

class GalleryChoiceListener implements ActionSheetDialog.OnSheetItemListener {
    final ImagePicker picker;

    GalleryChoiceListener(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(int which) {
        com.lornelio.ehome.util.ImagePicker.pickImage(picker.fragment, com.lornelio.ehome.util.ImagePicker.pickRequestCode);
    }
}
