package com.norvilix.tomotv.imagecache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage helpers for the image cache.
 */
public class ImageUtils {

	/** True when the primary external storage can be taken out (an SD card). */
	public static boolean isExternalStorageRemovable() {
		return Environment.isExternalStorageRemovable();
	}

	/**
	 * The app's cache directory on external storage; the internal cache directory when external
	 * storage is not available.
	 */
	public static File getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		// getExternalCacheDir returns null while external storage isn't mounted, and the cache
		// then lives in internal storage.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir;
	}
}
