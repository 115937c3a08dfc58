/*
 * Rewrites a content path for DRM use by collapsing doubled slashes and replacing the leading
 * /storage with a /mnt location.
 */
package com.norvilix.angelplayer.widevine;

import android.util.Log;

public class WidevineUtil {

	public static String changeDrmContentPath(String path) {
		Log.d("test", "changeDrmContentPath  before path " + path);
		path = path.replaceAll("//", "/");
		// For example, "/storage/emulated/0/a.mp4" becomes "/mnt/shell/emulated/0/a.mp4".
		if (path.startsWith("/storage/emulated")) {
			String start = "/storage";
			int nindex = path.indexOf(start);
			String substr = path.substring(nindex + start.length());
			path = "/mnt/shell" + substr;
		} else if (path.startsWith("/storage")) {
			String start = "/storage";
			int nindex = path.indexOf(start);
			String substr = path.substring(nindex + start.length());
			path = "/mnt" + substr;
		}

		Log.d("test", "changeDrmContentPath after path " + path);
		return path;
	}

}
