// Stand-in for the QR scanner screen com.google.zxing.client.android.CaptureActivity (zxing's Android
// scanner that the app carried). The camera is a device: this takes the picture of a QR code from a
// file (intent extra "imagePath", else the picture "capture.png" in the app's files folder, which is
// what the camera sees here) or from a Bitmap in the intent extra "image", decodes it with zxing core,
// and hands the text to the app's scan flow (ScanCodeHandler), as the scanner did with what it read.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lornelio.ehome.ui.join.ScanCodeHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

	/** Path of the picture to read. */
	public static final String EXTRA_IMAGE_PATH = "imagePath";
	/** The picture to read, as a Bitmap. */
	public static final String EXTRA_IMAGE = "image";
	/** The camera's picture in the app's files folder, read when the intent names none. */
	public static final String CAMERA_PICTURE = "capture.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		view.setText("正在识别二维码…");
		setContentView(view);

		// Reads one still picture, once; zxing's scanner decodes camera preview frames until one
		// holds a code.
		String text = decode(readPicture());
		if (text == null) {
			Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		new ScanCodeHandler(this).handleDecode(text);
	}

	private Bitmap readPicture() {
		Bitmap bitmap = getIntent().getParcelableExtra(EXTRA_IMAGE);
		if (bitmap != null) {
			return bitmap;
		}
		String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
		File file = path != null ? new File(path) : new File(getFilesDir(), CAMERA_PICTURE);
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** The text of the QR code in the picture, or null. */
	private static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
