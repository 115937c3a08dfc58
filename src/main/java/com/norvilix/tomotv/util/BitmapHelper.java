package com.norvilix.tomotv.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes cached image files without loading more pixels than the target needs.
 */
public class BitmapHelper {

	/**
	 * Decodes a file sampled down to no more than the screen needs. Returns null if the file
	 * can't be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String strPath) {
		// The system display metrics need no app context and describe the whole screen.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return decodeSampledBitmapFromFile(strPath, dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Decodes a file with the largest power-of-two sample size that still keeps the image at
	 * least nReqWidth x nReqHeight. Returns null if the file can't be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String strPath, int nReqWidth, int nReqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(strPath, options);
		// A bounds-only decode returns no bitmap and only fills in the size. A size of zero or
		// less means the file is missing or can't be decoded.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}

		options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, nReqWidth, nReqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(strPath, options);
	}

	/**
	 * Decodes a file and scales it to exactly nWidth x nHeight. Returns null if the file can't be
	 * decoded.
	 */
	public static Bitmap decodeScaledBitmapFromFile(String strPath, int nWidth, int nHeight) {
		Bitmap sampled = decodeSampledBitmapFromFile(strPath, nWidth, nHeight);
		if (sampled == null) {
			return null;
		}
		// When the size already matches, the sampled bitmap is returned as it is, without an extra
		// copy.
		if (sampled.getWidth() == nWidth && sampled.getHeight() == nHeight) {
			return sampled;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(sampled, nWidth, nHeight, true);
		// createScaledBitmap may return its source, and recycling it then would free the result.
		if (scaled != sampled) {
			sampled.recycle();
		}
		return scaled;
	}

	private static int calculateInSampleSize(int nWidth, int nHeight, int nReqWidth, int nReqHeight) {
		int nSampleSize = 1;
		// A request of zero or less means no sampling.
		if (nReqWidth <= 0 || nReqHeight <= 0) {
			return nSampleSize;
		}
		// For example, 4000x3000 with a 1920x1080 request: halving once gives 2000x1500, which
		// still fits, and halving again gives 1000 < 1920, so the sample size is 2.
		while ((nWidth / (nSampleSize * 2)) >= nReqWidth && (nHeight / (nSampleSize * 2)) >= nReqHeight) {
			nSampleSize *= 2;
		}
		return nSampleSize;
	}
}
