/*
 * Reads and updates the flat-rate status kept in SharedPref under UserStatus and
 * FlatrateExpireDate. A status of 1 counts as flat-rate, any non-zero status leads to an expiry
 * check, and 2 is written once expiry is found.
 */
package com.norvilix.tomotv.activity.purchase;

import android.content.Context;

import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.util.MyLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SubscriptionHelper {

	public static boolean isFlatrateUser(Context context) {
		boolean result = false;
		
		SharedPref pref = new SharedPref(context);
		int nUserStauts = pref.getIntPref("UserStatus", 0);
		
		if(nUserStauts == 1)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	public static boolean isValidDate(long lExpireDate) {
		boolean result = false;
		long currentTime = System.currentTimeMillis();
		
		// The comparison is strict, so an expiry equal to the current millisecond already counts
		// as invalid.
		if(currentTime < lExpireDate)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		
		return result;
	}

	public static boolean isValidCheckNeeded(Context context) {
		boolean result = false;
		SharedPref pref = new SharedPref(context);
		
		int nUserStauts = pref.getIntPref("UserStatus", 0);
		if(nUserStauts != 0)
		{
			long currentTime = System.currentTimeMillis();
			// A missing expiry reads as -1, which any current time exceeds, so a non-zero status
			// with no stored expiry is downgraded at once.
			long orgExpiredTime = pref.getLongPref("FlatrateExpireDate", -1L);
			
			
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat ( "MMM dd,yyyy HH:mm" );
			Date currentTimeResultdate = new Date(currentTime);
			Date orgExpiredTimeResultdate =new Date(orgExpiredTime);
			
			MyLog.e(">>", ">> currentTimeResultdate     :  " + simpleDateFormat.format( currentTimeResultdate));
			MyLog.e(">>", ">> orgExpiredTimeResultdate  :  " + simpleDateFormat.format( orgExpiredTimeResultdate));
			
			
			// Equal times do not downgrade here, unlike in isValidDate. Status 2 is still
			// non-zero, so later calls come back into this check and return true again while the
			// stored expiry stays in the past.
			if(currentTime > orgExpiredTime)
			{
				//free user change
				pref.SetUpdateMode();
				pref.setIntPref("UserStatus", 2);
				pref.setStringPref("PeoriodType", null);
				pref.UpdateFinish();
				
				result = true;
			}
		}
		
		return result;
	}
}
