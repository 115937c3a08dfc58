/*
 * Deletes one legacy database if the app still has it, and only in that case also wipes a hidden
 * folder under the app's external cache. removeDatabase is the entry point. deleteContentTask runs
 * the folder deletion on a background thread and returns nothing to the caller.
 */
package com.norvilix.tomotv.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.contentdownloader.FileIOUtil;

public class OldDatabaseRemover {
	
	private static String DBNAME_ANI_FREESONG = "download_freesong_google.db";
	
	public static void removeDatabase(Context context) {
		String[] dbList = context.databaseList();
		for (String m_dbName : dbList) {
			if (m_dbName.equals(DBNAME_ANI_FREESONG)) {
				context.deleteDatabase(m_dbName);
				deleteContentTask();
				break;
			}
		}
	}

	public static void deleteContentTask() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Void doInBackground(Void... params) {
				String str = Environment.getExternalStorageDirectory()
						.getPath() + "/Android/data/"
						+ AppAgent.getPackageNameByStore() + "/cache/.norvilix/";
				FileIOUtil.deleteDir(str);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}

		}.execute();

	}
}
