/*
 * Decodes, samples, saves and captures Android bitmaps through static helpers. The sampled
 * decoders share a two-pass pattern: a bounds-only decode fills outWidth and outHeight, a sample
 * size is derived from them, and a second decode loads the reduced pixels. The view-capture
 * methods change drawing-cache settings, copy the cache, then restore the settings.
 * compressImageToFile chains a sampled decode with a quality search that keeps the JPEG near 200
 * KB.
 */
package com.lornelio.ehome.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtils {

	/**
	 * Recycling happens only after compress has read the pixels; with recycle true the caller must
	 * not touch the bitmap again. PNG is lossless, so the quality value has no effect.
	 */
	public static final byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		if (recycle) bitmap.recycle();

		byte[] bytes = outputStream.toByteArray();
		try {
			outputStream.close();
		} catch (Exception e) {}
		return bytes;
	}

	public static final Bitmap decodeBytes(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static final Bitmap decodeBytesSampled(byte[] bytes, int reqWidth,
			int reqHeight) {
		if (bytes == null) return null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		// The larger whole-number ratio wins, so neither side stays far above its target.
		// 4000x3000 with a 1000x1000 request gives 4 against 3, so inSampleSize is 4, about
		// 1000x750. Ratios below 1 give 0, which the decoder treats like 1.
		if (options.outWidth / reqWidth > options.outHeight / reqHeight) {
			options.inSampleSize = options.outWidth / reqWidth;
		} else {
			options.inSampleSize = options.outHeight / reqHeight;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	public static final Bitmap decodeFileSampled(String filePath,
			int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth / reqWidth > options.outHeight / reqHeight) {
			options.inSampleSize = options.outWidth / reqWidth;
		} else {
			options.inSampleSize = options.outHeight / reqHeight;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static final Bitmap decodeFile(String filePath) {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		return bitmap;
	}

	/**
	 * Returns what compress reports, or false when the file cannot be opened; with recycle true
	 * the bitmap is recycled in both cases.
	 */
	public static final boolean saveAsJpeg(Bitmap bitmap, File outFile,
			boolean recycle) {
		boolean saved = false;
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(outFile);
			saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					fileOutputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (recycle) bitmap.recycle();

		return saved;
	}

	public static final Bitmap decodeSampledFile(File file, int dstWidth,
			int dstHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (options.outWidth / dstWidth > options.outHeight / dstHeight) {
			options.inSampleSize = options.outWidth / dstWidth;
		} else {
			options.inSampleSize = options.outHeight / dstHeight;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * Works from bounds alone and returns the size the image would have when fit inside dstWidth
	 * by dstHeight with its aspect ratio kept; it never upscales.
	 */
	public static final Point getImageSize(File imageFile, int dstWidth,
			int dstHeight) {
		Point size = new Point();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
		if (options.outWidth < dstWidth && options.outHeight < dstHeight) {
			size.x = options.outWidth;
			size.y = options.outHeight;
		} else if ((long) options.outWidth * dstHeight > (long) options.outHeight * dstWidth) {
			size.x = dstWidth;
			size.y = options.outHeight * dstWidth / options.outWidth;
		} else {
			size.x = options.outWidth * dstHeight / options.outHeight;
			size.y = dstHeight;
		}

		return size;
	}

	public static final Bitmap decodeImageFile(File imageFile) {
		Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

		return bitmap;
	}

	public static final Bitmap decodeStream(InputStream inputStream) {
		return BitmapFactory.decodeStream(inputStream);
	}

	/**
	 * Scales and center-crops to exactly width by height; OPTIONS_RECYCLE_INPUT lets it recycle
	 * source.
	 */
	public static final Bitmap extractThumbnail(Bitmap source, int width,
			int height) {
		return ThumbnailUtils.extractThumbnail(source, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
	
	/** 
     * 获取视图截图
     * @see {@link captureView}
     */
	public static Bitmap captureViewCache(View view) {
		view.clearFocus();
		view.setPressed(false);
		// store the cache state
		boolean cacheWillNotDraw = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);
		int drawingCacheAlphaColor = view.getDrawingCacheBackgroundColor();
		// A zero background leaves the cache transparent; an old cache built with another color is
		// destroyed so buildDrawingCache renders afresh.
		view.setDrawingCacheBackgroundColor(0);
		if (drawingCacheAlphaColor != 0) { view.destroyDrawingCache(); }

		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		if (cacheBitmap == null) { return null; }

		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		// restore the cache state
		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(cacheWillNotDraw);
		view.setDrawingCacheBackgroundColor(drawingCacheAlphaColor);
		return bitmap;
	}
	
	/**
	 * Draws the view at its current layout into a new ARGB_8888 bitmap; nothing is measured or
	 * scaled, so content past width by height is cut off.
	 */
	public static Bitmap captureView(View view, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

    /**
     * Creating a custom bitmap from the screenshot of a public view,
     * measured and laid out at the given size
     */
    public static Bitmap captureViewSized(View publicView, int disWidth, int disHeight) {
        Bitmap bmp = null;
        if (publicView != null) {
            // get the screenshot width and height will be measured
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(disWidth,
                    View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(disHeight,
                    View.MeasureSpec.EXACTLY);

            publicView.clearFocus();
            publicView.setPressed(false);

            boolean cacheWillNotDraw = publicView.willNotCacheDrawing();
            publicView.setWillNotCacheDrawing(false);

            int drawingCacheAlphaColor = publicView.getDrawingCacheBackgroundColor();
            // -1 is the int form of opaque white, so the capture gets a white background instead
            // of transparency.
            publicView.setDrawingCacheBackgroundColor(-1);
            float alpha = publicView.getAlpha();
            // Alpha is forced to 1 so a faded view is captured at full opacity; alpha, cache flag
            // and background color are all restored after the capture.
            publicView.setAlpha(1.0F);

            if (drawingCacheAlphaColor != 0) {
                publicView.destroyDrawingCache();
            }
            int w = disWidth;
            int h = disHeight;
            int t = 0;
            int l = 0;
            publicView.measure(widthMeasureSpec, heightMeasureSpec);
            // The view is laid out at the origin with the requested size, and this measured size
            // and layout stay on the view after the method returns.
            publicView.layout(l, t, l + w, t + h);
            publicView.buildDrawingCache();
            Bitmap cacheBitmap = publicView.getDrawingCache();
            if (cacheBitmap == null) {
                Logger.error("view.ProcessImageToBlur", "failed getViewBitmap(" + publicView + ")" + new RuntimeException());
            } else {
                bmp = Bitmap.createBitmap(cacheBitmap);
            }
            publicView.setWillNotCacheDrawing(cacheWillNotDraw);
            publicView.setDrawingCacheBackgroundColor(drawingCacheAlphaColor);
            publicView.setAlpha(alpha);
        }
        return bmp;
    }

	/**
	 * 逐步降低 JPEG 质量, 直到压缩结果不超过 200K, 再以该质量写入文件
	 */
	private static void saveJpegUnder200K(Bitmap img, File outputStream) throws FileNotFoundException {
		int quality = 100;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		do {
			byteArrayOutputStream.reset();
			img.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
			// quality drops after each try, so when the loop ends it sits 10 below the value that
			// produced the accepted size. Integer division by 1024 means anything under 201 KB
			// passes.
			quality -= 10;
		} while (byteArrayOutputStream.toByteArray().length / 1024 > 200);
		// quality + 10 undoes the last decrement: if 80 is the first quality whose output fits,
		// quality is 70 here and the file is written at 80.
		img.compress(Bitmap.CompressFormat.JPEG, quality + 10, new FileOutputStream(outputStream));
	}

	public static void compressImageToFile(String imageFilePath, File targetFile) throws FileNotFoundException {
		// Sample size targets 720 wide for landscape images wider than 720, otherwise 1280 high.
		// 3000x2000 gives 3000/720 = 4.16, cast to 4; 1080x1920 gives 1920/1280 = 1.5, cast to 1.
		int scaleFactor = 1;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFilePath, options);
		int imgWidth = options.outWidth;
		int imgHeight = options.outHeight;
		float dstWidth = 720.0F;
		float dstHeight = 1280.0F;
		if (imgWidth > imgHeight && imgWidth > dstWidth) {
			scaleFactor = (int) (options.outWidth / dstWidth);
		} else {
			scaleFactor = (int) (options.outHeight / dstHeight);
		}
		// Images under the target give 0, clamped to 1 so they decode at full size.
		scaleFactor = scaleFactor > 0 ? scaleFactor : 1;
		Logger.info("", "be is " + scaleFactor);
		options.inSampleSize = scaleFactor;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath, options);
		saveJpegUnder200K(bitmap, targetFile);
	}
}
