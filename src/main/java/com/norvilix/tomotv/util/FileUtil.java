/*
 * Prepares working files on external storage. getFilePath resolves the app-specific external files
 * directory and creates it if needed, copyInitFile copies the bundled init.zip asset into it, and
 * unzip extracts an archive that sits inside a target directory and then deletes the archive.
 * isInsideDir guards extraction by rejecting any entry whose resolved path leaves the target
 * directory. An inner AsyncTask mirrors progress values onto a ProgressBar.
 */
package com.norvilix.tomotv.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ProgressBar;

import com.norvilix.tomotv.activity.IntroAct;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
	public static String getFilePath(Context c) {

		// Returns null unless external storage reports MEDIA_MOUNTED. Otherwise it returns the
		// absolute path of the app-specific external files directory, which is created first if it
		// is not yet a directory.
		String strPath = null;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File DIR = c.getExternalFilesDir(null);
			if (DIR != null) {
				if (!DIR.isDirectory()) {
					boolean isCreated = DIR.mkdirs();
					MyLog.e(IntroAct.class, "init DIR Created : " + isCreated);
				}
			}
			MyLog.e("FileUtil.getFilePath", "AbsolutePath:" + DIR.getAbsolutePath());
			strPath = DIR.getAbsolutePath();
		}
		return strPath;
	}

	public static boolean copyInitFile(Context c) {
		boolean isInit = false;
		AssetManager assetManager = c.getAssets();
		try {
			// Copies in 1 KB chunks. true is returned only after the whole asset is written and
			// both streams are closed; any exception is logged and gives false.
			String filename = "init.zip";
			MyLog.e(IntroAct.class, "init File Copy");
			InputStream in;
			in = assetManager.open(filename);
			if (in != null)
				MyLog.e(IntroAct.class, "init.zip found from Assets");
			else
				MyLog.e(IntroAct.class, "init.zip Not found from Assets");
			String newFileName = getFilePath(c) + File.separator + filename;
			// FileOutputStream truncates an existing file, so a repeated copy replaces the earlier
			// init.zip.
			OutputStream out = new FileOutputStream(newFileName);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.flush();
			out.close();

			isInit = true;
			MyLog.e(IntroAct.class, "init File Copy END");
		} catch (Exception e) {
			MyLog.e(c.getClass(), "Copy I/O Exception : " + e.getMessage());
		}
		return isInit;
	}

	/**
	 * Chunk size used for the buffered streams and for each read in unzip.
	 */
	private static int BUFFER_SIZE = 1024;

	/**
	 * zip 파일의 압축을 푼다.
	 * 
	 * @param sourceFilePath
	 *            타겟 디렉토리 안의 zip 파일 이름
	 * @param targetDirPath
	 *            압축을 풀 타겟 디렉토리
	 * @return <pre>
	 * 1 : 성공
	 * -1 : 실패
	 * </pre>
	 * @throws IOException
	 */

	@SuppressWarnings("unchecked")
	public static int unzip(String sourceFilePath, String targetDirPath) throws IOException {
		// Exceptions inside this block, including the IOException raised for an escaping entry,
		// are caught below and reported as -1. Files extracted before a failure stay on disk.
		try {
			File f;
			byte[] buffer = new byte[BUFFER_SIZE];
			ZipInputStream zin = null;
			BufferedOutputStream fout = null;
			ZipEntry ze = null;
			String fullpath = null;

			// Adds a trailing slash so that plain concatenation builds paths: "out" plus "a.zip"
			// becomes "out/a.zip".
			if (!targetDirPath.endsWith("/")) {
				targetDirPath = targetDirPath + "/";
			}

			f = new File(targetDirPath);
			if (!f.isDirectory()) {
				f.mkdirs();
				MyLog.e("unzip", "Make Dir :" + targetDirPath);
			}
			File targetDir = f;

			// The archive is read from inside the target directory, so sourceFilePath is a name
			// relative to targetDirPath.
			zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(targetDirPath + sourceFilePath), BUFFER_SIZE));

			try {

				while ((ze = zin.getNextEntry()) != null) {

					fullpath = targetDirPath + ze.getName();
					f = new File(fullpath);
					// Checked before anything is created. An entry named "../x.txt" resolves
					// outside targetDir and aborts the whole extraction.
					if (!isInsideDir(targetDir, f)) {
						throw new IOException("Zip entry is outside of the target dir: " + ze.getName());
					}

					if (ze.isDirectory()) { // 폴더인 경우
						if (!f.isDirectory()) {
							f.mkdirs();
						}
						continue;
					} else { // 파일인 경우
						// Parent folders are created for file entries because an archive may list
						// a file without a separate entry for its folder.
						File parentDir = f.getParentFile();
						if (parentDir != null && !parentDir.isDirectory()) {
							parentDir.mkdirs(); // if already exists, ignored
						}
					}

					// The false flag means overwrite: an existing file with the same name is
					// truncated.
					fout = new BufferedOutputStream(new FileOutputStream(f, false), BUFFER_SIZE);

					try {
						while (true) {
							int size = zin.read(buffer, 0, BUFFER_SIZE);
							if (size == -1) {
								break;
							}
							fout.write(buffer, 0, size);
						}

						zin.closeEntry();

					} finally {
						// Flushed and closed even if a read or write fails, so the file handle is
						// released before the exception reaches the outer catch.
						fout.flush();
						fout.close();
					}

				}

			} finally {
				zin.close();
			}

			// 파일 삭제
			File orgFile = new File(targetDirPath + sourceFilePath);
			// Reached only after every entry has been extracted, so a failed extraction leaves the
			// archive in place.
			orgFile.delete();

		} catch (Exception e) {
			MyLog.e("unzip", "Unzip exception:" + e);
			return -1;
		}

		return 1;
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Canonical paths resolve ".." and symbolic links before the comparison. A separator is
		// appended to the base so that, for base "/out", a sibling such as "/out2/f" is not
		// accepted; the base itself counts as inside.
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * Inner, non-static task. progressBar must be assigned before execute, because onPreExecute
	 * resets it to 0.
	 */
	class MyAsyncTask extends AsyncTask<Integer, Integer, Integer> {
		int progress = 0;
		ProgressBar progressBar;

		@Override
		protected void onPreExecute() {
			progress = 0;
			progressBar.setProgress(progress);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			return progress;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Only the first published value is shown on the bar.
			progressBar.setProgress(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
		}
	}

}
