/*
 * Schedules wake-up alarms that start LocalAlarmIntentService with a notification message and a
 * link target. Link targets look like "category:package"; removing the colon gives the
 * PendingIntent request code, so each target owns one alarm slot. isSetLocalPushNeeded uses those
 * codes to find out whether alarms already exist, and setAlarmDownload replaces the alarm for its
 * target. setTomorrowLocalPush uses one fixed request code, so each call replaces the previous
 * next-day reminder.
 */
package com.norvilix.tomotv.activity.purchase;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.util.MyLog;

import java.util.Date;

public class LocalAlarmManager {
	private int lOneDay = 24*60*60*1000;
	
	static final String INTENTKEY_MESSAGE = "com.norvilix.tomo2.activity.purchase.INTENTKEY_MESSAGE";
	static final String INTENTKEY_LINKTARGET = "com.norvilix.tomo2.activity.purchase.INTENTKEY_LINKTARGET";
	static final String INTENTKEY_IS_LAST_PLAYPUSH = "com.norvilix.tomo2.activity.purchase.INTENTKEY_IS_LAST_PLAYPUSH";
	static final String INTENTKEY_NOTIFICATION_MESSAGE = "com.norvilix.tomo2.activity.purchase.INTENTKEY_NOTIFICATION_MESSAGE";
	static final String INTENTKEY_TOAST_MESSAGE = "com.norvilix.tomo2.activity.purchase.INTENTKEY_TOAST_MESSAGE";
	
	
	Context m_Context;
	
	public LocalAlarmManager(Context context) {
		// The application context is kept so scheduled alarms do not hold on to an activity.
		m_Context = context.getApplicationContext();
    }
	
	/**
	 * True only when every target contains a colon and none has a pending alarm yet; it returns
	 * false at the first target without a colon or with an existing alarm, and false for an empty
	 * array. A parse error is caught and the result so far is returned.
	 */
	public boolean isSetLocalPushNeeded(String[] arrLinkTarget) {
		boolean bResult = false;
		try {
			for(String strLinkTarget : arrLinkTarget) {
				if(strLinkTarget.contains(":")==false) {
					return false;
				}
				
				// "3:12" becomes "312" and request code 312; non-digit text makes parseInt throw.
				String strUniqueId = strLinkTarget.replace(":", "");
				int nUniqueId = Integer.parseInt(strUniqueId);
				Intent intent = new Intent(m_Context, LocalAlarmIntentService.class);
				// An existing PendingIntent means the alarm is already set
				PendingIntent pendingIntent = PendingIntent.getService(m_Context, nUniqueId, intent, PendingIntent.FLAG_NO_CREATE);
				if(pendingIntent != null) {
					return false;
				}
				bResult = true;
            }
		} catch(Exception e) {
			e.printStackTrace();
		}
		return bResult;
	}
	
	
	public void setAlarmDownload(String strMessage, String strLinkTarget, double lTimeInterval) {
		if(strLinkTarget.contains(":")) {
			String strUniqueId = strLinkTarget.replace(":", "");
			// The parts around the colon must be digits; a NumberFormatException is not caught
			// here.
			int nUniqueId = Integer.parseInt(strUniqueId);
			
			MyLog.e(getClass(), "setAlarmDownload strLinkTarget : " + strLinkTarget);
			
			long timeCurrent = System.currentTimeMillis();
			// lTimeInterval is in hours
			long timeAlarm = (long) (timeCurrent + lTimeInterval * 60 * 60 * 1000);
			MyLog.e(getClass(), "setAlarmDownload timeCurrent : " + timeCurrent);
			MyLog.e(getClass(), "setAlarmDownload timeAlarm : " + timeAlarm);
		
			Intent myIntent = new Intent(m_Context, LocalAlarmIntentService.class);
			myIntent.putExtra(INTENTKEY_NOTIFICATION_MESSAGE, strMessage);
			myIntent.putExtra(INTENTKEY_LINKTARGET, strLinkTarget);
			
			// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this code, so the new
			// message and target take effect.
			PendingIntent pendingIntent = PendingIntent.getService(m_Context, nUniqueId, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager = (AlarmManager) m_Context.getSystemService(Context.ALARM_SERVICE);
			
			// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
			alarmManager.set(AlarmManager.RTC_WAKEUP, timeAlarm, pendingIntent);

		}
		else {
			MyLog.e(getClass(), "setAlarmDownload is break. strLinkTarget : " + strLinkTarget);
		}
	}

	public void setTomorrowLocalPush(int categoryId, int packageId, int contentId) {
		// A fixed code, separate from the link-target codes, so only one next-day reminder exists
		// at a time.
		int nUniqueId = 20140625;
		long timeCurrent = System.currentTimeMillis();
		
        AlarmManager alarmManager = (AlarmManager) m_Context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(m_Context, LocalAlarmIntentService.class);
        
        DBManager dbm = new DBManager(m_Context);
        // The database is opened read-only and closed before the result is used.
        dbm.openReadOnly();
        String strContentInfo = dbm.getLocalPushPackageAndSingleInfo(packageId, contentId);
        dbm.close();
        
        // No alarm when the package does not hold the content (the DB answers null).
        if(strContentInfo != null) {
            // The DB string holds three "/////"-separated fields, with the package name at index 1
            // and the content name at index 2.
            String[] arrContentInfo = strContentInfo.split("/////");
            String strPackageName = arrContentInfo[1];
            String strContentName = arrContentInfo[2];
            
            // Names longer than 13 characters are cut to their first 12 plus "...", so a
            // 14-character name becomes 15 characters; a 13-character name is kept whole.
            if(strPackageName.length() > 13) {
                strPackageName = strPackageName.substring(0, 12) + "...";
            }
            
            String strNotificationMsg = 
                    "어제 본  [" + strPackageName + "] " + 
                    "한번 더 만나볼까요?";
            String strToastMsg = 
                    "어제  [" + strContentName + "] " + 
                    "을(를) 만나보았어요! 다른 편도 만나보세요!";
            
            // Category 3 and package 12 give "3:12", the same form setAlarmDownload expects.
            intent.putExtra(INTENTKEY_LINKTARGET, (categoryId + ":" + packageId));
            intent.putExtra(INTENTKEY_IS_LAST_PLAYPUSH, true);
            intent.putExtra(INTENTKEY_NOTIFICATION_MESSAGE, strNotificationMsg);
            intent.putExtra(INTENTKEY_TOAST_MESSAGE, strToastMsg);
            
		    // Tomorrow at 16:00
		    Date now = new Date();
			// Date normalises the day, so the last day of a month rolls into the next month;
			// seconds and milliseconds are not reset, so the alarm fires within a minute after
			// 16:00.
			now.setDate(now.getDate() + 1);
			now.setHours(16);
			now.setMinutes(0);
			long timeAlarm = now.getTime();
			
			MyLog.e(getClass(), "setAlarmDownload timeCurrent : " + timeCurrent);
			MyLog.e(getClass(), "setAlarmDownload timeAlarm : " + timeAlarm);
			
			// FLAG_UPDATE_CURRENT swaps the extras into the existing PendingIntent, and set
			// replaces any alarm already scheduled for it.
			PendingIntent newPendingIntent = PendingIntent.getService(m_Context, nUniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.set(AlarmManager.RTC_WAKEUP, timeAlarm, newPendingIntent);
        }
	}
	
}
