/*
 * Fragment-hosted counterpart of AvatarImagePicker: gets an image from the camera or the gallery,
 * optionally cropped square, and reports its file path to one listener. onClick picks a fresh
 * output file name and shows the two-item source sheet. The choice listeners start capture or
 * picking through the fragment, and crops launch from the fragment too. Results therefore reach
 * the fragment's onActivityResult, which has to forward them to this object's onActivityResult.
 * avatarPath carries the path between steps, while the static avatarFileName is shared by every
 * instance.
 */
package com.lornelio.ehome.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

public class ImagePicker implements Serializable {
    private BitmapFactory.Options options = new BitmapFactory.Options();
    private InputStream is = null;
    private String[] items;
    private boolean isNeedcrop;
    String avatarPath = null;
    private BaseActivity activity;
    /**
     * Package-private so the choice listeners can hand it to the util picker. cropImage also
     * launches from it, so results come back to this fragment.
     */
    BaseFragment fragment;
    private OnImageLoadedListener mListener;
    /**
     * Static, so one name is shared by all instances and replaced on each onClick. It is separate
     * from AvatarImagePicker's field of the same name.
     */
    static String avatarFileName = "avatar.jpg";

    public ImagePicker(BaseActivity activity, BaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        items = activity.getResources().getStringArray(R.array.read_img_from_system);
        this.isNeedcrop = true;
    }

    public ImagePicker(BaseActivity activity, BaseFragment fragment, boolean isNeedcrop) {
        this.activity = activity;
        this.fragment = fragment;
        items = activity.getResources().getStringArray(R.array.read_img_from_system);
        this.isNeedcrop = isNeedcrop;
    }

    /**
     * Depending on how far the flow has gone, this holds either takePhoto's returned path or the
     * imageDir file set by cropImage.
     */
    public String getAvatarPath() {
        return this.avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public void setOnImageLoadedListener(OnImageLoadedListener listener) {
        this.mListener = listener;
    }

    public void onClick(String title) {
        // A time-based name, so each dialog gets its own file instead of overwriting the last; a
        // time of 1234 ms gives "1234chat.jpg". The camera listener and cropImage both read this
        // field, so they agree only while no other onClick runs in between.
        avatarFileName = System.currentTimeMillis() + "chat.jpg";
        new ActionSheetDialog(activity).builder().setTitle(title).setCancelable(true).setCancelable(true).addSheetItem(items[0], ActionSheetDialog.SheetColor.Blue, new CameraChoiceListener(this)).addSheetItem(items[1], ActionSheetDialog.SheetColor.Blue, new GalleryChoiceListener(this)).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Logger.info(this, "requestCode==" + requestCode);
            if (requestCode == com.lornelio.ehome.util.ImagePicker.cameraRequestCode) {
                // cropImage sets avatarPath to imageDir plus avatarFileName before anything else.
                // When no crop is wanted, that is the path reported.
                cropImage(data, requestCode);
                if (!this.isNeedcrop && mListener != null) {
                    mListener.onImageLoaded(avatarPath);
                    Logger.info(this, "onImageLoaded avatarPath==" + avatarPath);
                }
            } else if (requestCode == com.lornelio.ehome.util.ImagePicker.pickRequestCode) {
                if (isNeedcrop) {
                    cropImage(data, requestCode);
                } else {
                    Uri uri = data.getData();
                    String needPath;
                    if (uri != null && uri.getScheme().compareTo("file") == 0) {
                        // file URI
                        needPath = uri.toString().replace("file://", "");
                    } else if (uri != null) {
                        // content URI
                        String[] proj = {"_data"};
                        Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow("_data");
                        needPath = "";
                        if (cursor.moveToFirst()) {
                            needPath = cursor.getString(column_index);
                        }
                        cursor.close();
                    } else {
                        needPath = "";
                    }
                    if (mListener != null) {
                        mListener.onImageLoaded(needPath);
                    }
                }
            } else {
                Logger.info(this, "avatarPath==" + avatarPath);
                // Reached by cropRequestCode after the crop chooser, and by any other OK result.
                // It reports the crop's output path set in cropImage.
                if (mListener != null) {
                    mListener.onImageLoaded(avatarPath);
                }
            }
        }
    }

    private void cropImage(Intent data, int requestCode) {
        try {
            if (options == null) {
                options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;
            }

            // Built under imageDir with the current static file name, and stored in avatarPath
            // before any early return.
            File file = new File(AppConstants.StoragePaths.imageDir + "/" + avatarFileName);
            avatarPath = file.getAbsolutePath();
            Logger.info(this, "cropImage avatarPath ==" + avatarPath);
            Uri uri = resolveImageUri(file, data, requestCode);
            if (!isNeedcrop || uri == null) {
                return;
            }

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("output", Uri.fromFile(new File(avatarPath)));
            // Started from the fragment rather than the activity, so the crop result returns to
            // the fragment with cropRequestCode. The crop asks for a 1:1 square written to
            // avatarPath.
            fragment.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.crop_photo)), com.lornelio.ehome.util.ImagePicker.cropRequestCode);
        } catch (Exception ex) {
            // Failures are only printed, and the listener is not called.
            ex.printStackTrace();
        }
    }

    /**
     * Returns a URI for the camera file or the picked image, or null for other codes or a null
     * Intent. With inJustDecodeBounds set, it reads the image's size into options without decoding
     * pixels. An unopenable URI is printed and still returned.
     */
    private Uri resolveImageUri(File file, Intent data, int requestCode) throws OutOfMemoryError {
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = null;
        if (requestCode == com.lornelio.ehome.util.ImagePicker.cameraRequestCode) {
            try {
                uri = Uri.fromFile(file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == com.lornelio.ehome.util.ImagePicker.pickRequestCode && data != null) {
            uri = data.getData();
        }
        if (uri != null) {
            try {
                is = resolver.openInputStream(uri);
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }

        }
        return uri;
    }

    public interface OnImageLoadedListener {
        void onImageLoaded(String imagepath);
    }
}
