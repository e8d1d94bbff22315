/*
 * Starts camera and gallery intents for images and turns the resulting files or content Uris into
 * bitmaps whose shorter side is at most 960 pixels. takePhoto picks the output file before
 * launching the camera and returns its path, which the caller keeps until the result arrives.
 * loadScaledBitmap decodes with sampling, scales to the exact target, then rotates by the file's
 * EXIF orientation.
 */
package com.lornelio.ehome.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.lornelio.ehome.app.AppConstants;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.base.BaseFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ImagePicker {

	/**
	 * Default request codes that callers can pass to the methods below and match in
	 * onActivityResult.
	 */
	public static int cameraRequestCode = 10001;
	public static int pickRequestCode = 10002;
	public static int cropRequestCode = 10003;
	
	/**
	 * Deletes any old file with that name so a cancelled capture leaves no stale image at the
	 * returned path. The path comes back at once, and the camera writes the file later. An empty
	 * string means setup failed.
	 */
	public static String takePhoto(BaseActivity activity, int requestCode, String fileName) {
        String filePath = "";
		try {
            String dir = AppConstants.StoragePaths.imageDir;
            File imageDir = new File(dir);
            if (!imageDir.exists()) imageDir.mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = new File(imageDir, fileName);
            if (imageFile.exists()) imageFile.delete();
            filePath = imageFile.getAbsolutePath();
            Uri captureUri = Uri.fromFile(imageFile);
            
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filePath;
    }
	
	/**
	 * Same as the activity version, but the fragment starts the intent so the result reaches its
	 * own onActivityResult.
	 */
	public static String takePhoto(BaseFragment fragment, int requestCode, String fileName) {
        String filePath = "";
        try {
            String dir = AppConstants.StoragePaths.imageDir;
            File imageDir = new File(dir);
            if (!imageDir.exists()) imageDir.mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = new File(imageDir, fileName);
            if (imageFile.exists()) imageFile.delete();
            filePath = imageFile.getAbsolutePath();
            Uri captureUri = Uri.fromFile(imageFile);

            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filePath;
    }
	
	/**
	 * ACTION_PICK over external image media; the chosen image's content Uri comes back in the
	 * result's data.
	 */
	public static void pickImage(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
	}
	
	public static void pickImage(BaseFragment fragment, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Maps EXIF orientation to clockwise degrees; mirrored orientations, a missing tag and read
	 * errors all give 0.
	 */
	private static int readExifRotation(String filePath) {
		int rotateDegree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotateDegree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotateDegree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotateDegree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotateDegree;
    }
	
	private static Bitmap rotateBitmap(Bitmap source , int rotateDegree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotateDegree);
		// filter true smooths the rotated pixels; for 90 or 270 the result has width and height
		// swapped.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
	
	/**
	 * Loads the full image first, then scales so the shorter side is 960 with aspect ratio kept:
	 * 4000x3000 becomes 4000*960/3000 = 1280 by 960. Smaller images are returned unscaled, and the
	 * original is recycled only when a scaled copy replaces it. Returns null when the Uri cannot
	 * be read.
	 */
	public static Bitmap loadScaledBitmapFromUri(ContentResolver contentResolver, Uri contentUri) {
		try {
			Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(contentResolver, contentUri);
			if (originalBitmap == null) return null;
			
			int dstWidth = originalBitmap.getWidth();
			int dstHeight = originalBitmap.getHeight();
			if (dstWidth > dstHeight) {
				if (dstHeight > 960) {
					dstWidth = (int)((float)(dstWidth * 960)/ dstHeight);
					dstHeight = 960;
					Bitmap newBitmap = Bitmap.createScaledBitmap(originalBitmap, dstWidth, dstHeight, true);
					originalBitmap.recycle();
					return newBitmap;
				}
			} else {
				if (dstWidth > 960) {
					dstHeight = (int)((float)(dstHeight * 960)/ dstWidth);
					dstWidth = 960;
					Bitmap newBitmap = Bitmap.createScaledBitmap(originalBitmap, dstWidth, dstHeight, true);
					originalBitmap.recycle();
					return newBitmap;
				}
			}
			return originalBitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

    public static BitmapFactory.Options decodeOptions;
    public static Bitmap loadScaledBitmap(String filePath) {
        // Check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // RGB_565 halves memory per pixel at the cost of alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);

        // Get the original dimensions
        int origWidth = options.outWidth;
        int origHeight = options.outHeight;

        // The shorter side is limited to 960 pixels
        int dstWidth = 960;
        int dstHeight = 960;

        float widthScale = 1.f;
        float heightScale = 1.f;
        // Only a shorter side above 960 changes anything; otherwise both scales stay 1 and the
        // image keeps its size. For 4000x3000, dstWidth is 4000*960/3000 = 1280 and both scales
        // are 3.125.
        if (origWidth > origHeight) {
            if(origHeight>dstHeight){
                dstWidth = (int) ((float) (origWidth * dstHeight)
                        / origHeight);
                widthScale = (float) origWidth/dstWidth;
                heightScale = (float) origHeight/dstHeight;

                // From here on origWidth and origHeight hold the final output size.
                origHeight = dstHeight;
                origWidth = dstWidth;
            }
        } else {
            if(origWidth > dstWidth){
                dstHeight = (int) ((float) (origHeight * dstWidth)
                        / origWidth);
                widthScale = (float) origWidth/dstWidth;
                heightScale = (float) origHeight/dstHeight;

                origHeight = dstHeight;
                origWidth = dstWidth;
            }
        }

        options.inJustDecodeBounds = false;

        // In that example the sample size truncates to 3, so the decoder loads a reduced bitmap
        // that createScaledBitmap then brings to exactly 1280x960.
        options.inSampleSize = (int)Math.max(widthScale, heightScale);

        // Decode bitmap with inSampleSize set
        WeakReference<Bitmap> refBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeFile(filePath, options));
        Bitmap origBitmap = refBitmap.get();
        Bitmap scaled = Bitmap.createScaledBitmap(origBitmap, origWidth, origHeight, true);

        // Rotating after scaling keeps the rotation on the small bitmap; a 90 or 270 degree tag
        // turns 1280x960 into 960x1280.
        int orientation = readExifRotation(filePath);
        Bitmap rotatedScaledBitmap = rotateBitmap(scaled, orientation);
        // createBitmap may return the source itself when no rotation is needed, so recycle only a distinct copy.
        if (rotatedScaledBitmap != scaled) scaled.recycle();

        return rotatedScaledBitmap;
    }
}
