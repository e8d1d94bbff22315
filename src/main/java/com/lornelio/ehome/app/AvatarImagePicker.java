/*
 * Lets a BaseActivity get an avatar image from the camera or the gallery, optionally cropped
 * square, and reports the resulting file path to one listener. showSourceDialog offers the two
 * sources through the choice listeners. The host activity has to pass its onActivityResult calls
 * to this object's onActivityResult. That method either reports a path directly or launches a
 * crop, whose result comes back through the same method. avatarPath carries state across these
 * steps: the camera listener sets it, cropImage rewrites it, and it is read when results arrive.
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
import com.lornelio.ehome.util.ImagePicker;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class AvatarImagePicker {
    private BitmapFactory.Options options = new BitmapFactory.Options();
    private InputStream inputStream = null;
    private String[] items;
    private boolean isNeedcrop;
    String avatarPath = null;
    BaseActivity activity;
    private OnImageLoadedListener imageLoadedListener;
    /**
     * One fixed name, so every crop writes over the same file under imageDir.
     */
    static String avatarFileName = "avatar.jpg";

    public AvatarImagePicker(BaseActivity activity) {
        this.activity = activity;
        // The resource array needs at least two entries, because showSourceDialog reads items[0]
        // for the camera and items[1] for the gallery.
        items = activity.getResources().getStringArray(R.array.read_img_from_system);
        this.isNeedcrop = true;
    }

    public AvatarImagePicker(BaseActivity activity, boolean isNeedcrop) {
        this.activity = activity;
        items = activity.getResources().getStringArray(R.array.read_img_from_system);
        this.isNeedcrop = isNeedcrop;
    }

    public void setOnImageLoadedListener(OnImageLoadedListener listener) {
        this.imageLoadedListener = listener;
    }

    public void showSourceDialog(String title) {
        new ActionSheetDialog(activity).builder().setTitle(title).setCancelable(true).setCancelable(true).addSheetItem(items[0], ActionSheetDialog.SheetColor.Blue, new AvatarCameraChoiceListener(this)).addSheetItem(items[1], ActionSheetDialog.SheetColor.Blue, new AvatarGalleryChoiceListener(this)).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, and the listener is not called.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ImagePicker.cameraRequestCode) {
                // cropImage first points avatarPath at the fixed file under imageDir. So even
                // without cropping, the listener gets that path, not the one takePhoto returned.
                cropImage(data, requestCode);
                if (!this.isNeedcrop && imageLoadedListener != null) {
                    imageLoadedListener.onImageLoaded(avatarPath);
                }
            } else if (requestCode == ImagePicker.pickRequestCode) {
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
                    if (imageLoadedListener != null) {
                        imageLoadedListener.onImageLoaded(needPath);
                    }
                }
            } else {
                // Any other code reaches here, including cropRequestCode from the crop launched in
                // cropImage. The path reported is avatarPath, which that crop was told to write
                // to.
                if (imageLoadedListener != null) {
                    imageLoadedListener.onImageLoaded(avatarPath);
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

            // avatarPath is set before the URI is resolved, so it holds this file even when the
            // method returns early or no crop starts.
            File file = new File(AppConstants.StoragePaths.imageDir + "/" + avatarFileName);
            avatarPath = file.getAbsolutePath();
            Uri uri = resolveImageUri(file, data, requestCode);
            // Without cropping, or with no URI, stop after updating avatarPath; onActivityResult
            // decides whether to report it.
            if (!isNeedcrop || uri == null) {
                return;
            }

            // The camera crop action, asking for a 1:1 aspect and output into the avatarPath file.
            // The chooser lets the user pick the cropping app, and its result returns with
            // cropRequestCode.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("output", Uri.fromFile(new File(avatarPath)));
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.crop_photo)), ImagePicker.cropRequestCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Camera results are read from the fixed file under imageDir, and gallery results from the
     * Intent's URI; other codes or a null Intent give null. With inJustDecodeBounds set, decoding
     * fills options with the image's size without loading pixels. An unopenable URI is printed,
     * and the URI is still returned.
     */
    private Uri resolveImageUri(File file, Intent data, int requestCode) throws OutOfMemoryError {
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = null;
        if (requestCode == ImagePicker.cameraRequestCode) {
            try {
                uri = Uri.fromFile(file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == ImagePicker.pickRequestCode && data != null) {
            uri = data.getData();
        }
        if (uri != null) {
            try {
                inputStream = resolver.openInputStream(uri);
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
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
