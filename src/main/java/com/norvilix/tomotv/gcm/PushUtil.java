package com.norvilix.tomotv.gcm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.PushPopupAct;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.util.MyLog;

import java.util.List;

public class PushUtil {
	public static final String TAG = "PushUtil";
	
	// GCM sender IDs
	public static final String SENDER_ID_GLOBAL = "YOUR_GCM_SENDER_ID_GLOBAL";
	/**
	 * SENDER_ID is not used for registration; registerGCM uses SENDER_ID_GLOBAL.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final int PUSH_ID = 0;
	public static final int PUSH_ID_MAX = 10;
	
	// appTask Status
	public static final int TASK_NONE = 0;
	public static final int TASK_FOREGROUND = 1;
	public static final int TASK_BACKGROUND = 2;
	
	public static void registerGCM(Context context){
		// Both checks throw if the device or the manifest cannot use GCM, so call this only where
		// that is handled.
		GCMRegistrar.checkDevice(context.getApplicationContext());
		GCMRegistrar.checkManifest(context.getApplicationContext());
		
		// register를 시도한다.
		// 결과는 com.norvilix.tomotv.action.endgcmregister 브로드캐스트로 받을 수 있다.
		GCMRegistrar.register(context.getApplicationContext(), SENDER_ID_GLOBAL);
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	public static void storeRegistrationId(Context context, String regId) {
		SharedPref spPref = new SharedPref(context);
		// Both writes are grouped between SetUpdateMode and UpdateFinish, so the ID and the
		// version code are saved together.
		spPref.SetUpdateMode();
		int appVersion = getAppVersion(context);
		spPref.setStringPref("registration_id", regId);
		spPref.setIntPref("registration_appversion", appVersion);
		spPref.UpdateFinish();
	}
	
	/**
	 * Clears the stored registration ID and app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 */
	public static void resetRegistrationId(Context context) {
		SharedPref spPref = new SharedPref(context);
		spPref.SetUpdateMode();
		spPref.setStringPref("registration_id", "");
		// -1 never equals a real versionCode, so a later getRegistrationId returns "".
		spPref.setIntPref("registration_appversion", -1);
		spPref.UpdateFinish();
	}
	

	/**
	 * Gets the current registration ID for application on GCM service.
	 * <p>
	 * If result is empty, the registration has failed.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	public static String getRegistrationId(Context context) {
		SharedPref spPref = new SharedPref(context);

		String registrationId = spPref.getStringPref("registration_id", "");
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		// Integer.MIN_VALUE as the default makes a missing version count as changed.
		int registeredVersion = spPref.getIntPref("registration_appversion", Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		
		return registrationId;
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A package always finds its own name, so this is treated as fatal rather than
			// checked.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	
	/**
	 * 현재 Task의 상태를 반환한다.
	 * @param c
	 * @return
	 */
	public static int getAppTaskStatus(Context c){
		// Returns TASK_FOREGROUND when this package is the base of the first listed task,
		// TASK_BACKGROUND when it is the base of a later one, and TASK_NONE otherwise. Only the
		// first 100 tasks are checked.
		int status = TASK_NONE;
		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
		String strPackageName = c.getPackageName();
		int cnt = 0;
		
		if(taskList!=null){
			for(ActivityManager.RunningTaskInfo runInfo : taskList)
			{
				String packageName = runInfo.baseActivity.getPackageName();
				if(strPackageName.equals(packageName)){
					if(cnt==0){
						return TASK_FOREGROUND;
					}else{
						return TASK_BACKGROUND;
					}
				}
				cnt++;
			}
		
		}
		
		
		return status;
	}
	
	/**
	 * 메인리스트 액티비티가 안드로이드 보이는 스택에서 실행중인지 여부를 리턴한다.
	 * @param c
	 * @return true :: 실행중, false :: 실행 중이 아님.
	 */
	public static boolean isMainListRunning(Context c){
		String MainActName = MainAct.class.getName();		
		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
		
		MyLog.e("MainActName", MainActName);
		
		String PACKAGE_NAME = c.getPackageName();
		
		if(taskList!=null){
			for(ActivityManager.RunningTaskInfo runInfo : taskList)
			{
				String packageName = runInfo.baseActivity.getPackageName();
				if(PACKAGE_NAME.equals(packageName)){
					MyLog.e("runInfo-ClassName",runInfo.baseActivity.getClassName());
					// matches() treats the class name as a regex, so each '.' matches any
					// character. In practice it is still an exact-length match.
					if(runInfo.baseActivity.getClassName().matches(MainActName)){
						MyLog.e("isMainListRunning","TRUE");
						return true;
					}
				}
			}
		}
		
		MyLog.e("isMainListRunning","FALSE");
		return false;
	}
	
	/**
	 * PushPopupAct.java가 안드로이드 레퍼런스에서 실행중인지 여부를 리턴한다.
	 * @param c
	 * @return true :: 실행중, false :: 실행 중이 아님.
	 */
	public static boolean isPushPopupRunning(Context c){
		// Only the base activity of each task is compared, so the popup counts as running only
		// when it is at the root of a task.
		String PushPopupName = PushPopupAct.class.getName();		
		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
		
		MyLog.e("MainActName", PushPopupName);
		
		String PACKAGE_NAME = c.getPackageName();
		
		if(taskList!=null){
			for(ActivityManager.RunningTaskInfo runInfo : taskList)
			{
				String packageName = runInfo.baseActivity.getPackageName();
				if(PACKAGE_NAME.equals(packageName)){
					MyLog.e("runInfo-ClassName",runInfo.baseActivity.getClassName());
					if(runInfo.baseActivity.getClassName().matches(PushPopupName)){
						MyLog.e("isMainListRunning","TRUE");
						return true;
					}
				}
			}
		}
		
		MyLog.e("isMainListRunning","FALSE");
		return false;
	}
}
