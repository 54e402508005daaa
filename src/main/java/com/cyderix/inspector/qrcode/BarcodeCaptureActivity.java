package com.cyderix.inspector.qrcode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.util.AMUtils;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.inspector.R;
import com.cyderix.mobile.util.UIUtils;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Takes a picture with the camera app and reads the barcode or QR code in it. The code goes back
 * as the String extra "Barcode" with result code CommonStatusCodes.SUCCESS; a cancelled picture
 * or a picture without a code gives no data.
 */
public class BarcodeCaptureActivity extends Activity {

	private static final int REQUEST_CODE_TAKE_PHOTO = 1;

	/** Pictures are scaled down to at most this many pixels on their longer side. */
	private static final int MAX_DECODE_SIZE = 2048;

	private String cameraImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString("cameraImagePath");
		} else {
			takePhoto();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraImagePath", cameraImagePath);
	}

	/**
	 * Asks the camera app to write the picture to a temp file handed over through the app's
	 * FileProvider; without it the camera's small preview bitmap is read instead.
	 */
	private void takePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			cameraImagePath = UIUtils.setUpFileTempSavePath(this, FileUtils.uniqueTempFileName() + ".jpg");
			File file = new File(cameraImagePath);
			if (file.exists()) {
				file.delete();
			}
			Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".FileProvider", file);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} catch (Exception e) {
			AMLogger.getLogger().warn(e.toString());
			cameraImagePath = null;
		}
		try {
			startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.open_app_error_message, Toast.LENGTH_LONG).show();
			setResult(CommonStatusCodes.ERROR);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CODE_TAKE_PHOTO) {
			return;
		}
		if (resultCode != RESULT_OK) {
			setResult(CommonStatusCodes.CANCELED);
			finish();
			return;
		}

		Bitmap bitmap = loadPicture(data);
		String barcode = bitmap != null ? decode(bitmap) : null;
		if (cameraImagePath != null) {
			new File(cameraImagePath).delete();
		}

		if (barcode != null) {
			Intent result = new Intent();
			result.putExtra("Barcode", barcode);
			setResult(CommonStatusCodes.SUCCESS, result);
		} else {
			Toast.makeText(this, R.string.barcode_not_found, Toast.LENGTH_LONG).show();
			setResult(CommonStatusCodes.ERROR);
		}
		finish();
	}

	/**
	 * Reads the written picture, scaled down to MAX_DECODE_SIZE, or else the preview bitmap the
	 * camera returned under "data".
	 */
	private Bitmap loadPicture(Intent data) {
		if (cameraImagePath != null && new File(cameraImagePath).length() > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decodeFile(cameraImagePath, options);
			int sampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			Bitmap bitmap = decodeFile(cameraImagePath, options);
			if (bitmap != null) {
				return bitmap;
			}
		}
		if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			return (Bitmap) data.getExtras().get("data");
		}
		return null;
	}

	/**
	 * BitmapFactory.decodeFile through a stream this class opens and closes itself; null when the
	 * file can't be read.
	 */
	private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			AMLogger.getLogger().warn(e.toString());
			return null;
		} finally {
			AMUtils.closeStreams(in);
		}
	}

	/**
	 * Returns the text of the first barcode or QR code found in the bitmap, or null.
	 */
	static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
