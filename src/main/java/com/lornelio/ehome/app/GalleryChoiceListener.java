package com.lornelio.ehome.app;

import com.lornelio.ehome.util.PhotoUtil;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;

/**
 * Gallery item of the picker's sheet; the result comes back to the picker's fragment.
 */
class GalleryChoiceListener implements ActionSheetDialog.OnSheetItemListener {
    final ImagePicker picker;

    GalleryChoiceListener(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(int which) {
        PhotoUtil.pickImage(picker.fragment, PhotoUtil.pickRequestCode);
    }
}
