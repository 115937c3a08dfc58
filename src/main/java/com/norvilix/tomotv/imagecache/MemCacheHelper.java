/*
 * Picks a directory for cached thumbnails and maps a source path to an MD5-based file name inside
 * it.
 */
package com.norvilix.tomotv.imagecache;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

public class MemCacheHelper
{
	public static String getDiskCacheDir(Context context)
	{
		String						sCachePath	= "";
		// The internal files dir is used only when external storage isn't mounted and ImageUtils
		// reports it removable; otherwise the external cache dir is used.
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& ImageUtils.isExternalStorageRemovable())
		{
			sCachePath =  context.getFilesDir().getPath() + "";
		}
		else
		{
			sCachePath = ImageUtils.getExternalCacheDir(context).getPath() + "";
		}

		return sCachePath + File.separator + ".thumbnail";
	}
	public static String getEncryptedFilePath(String strFilePath)
	{
		Md5FileNameGenerator generator = new Md5FileNameGenerator();
		return generator.generate(strFilePath);
	}
}
