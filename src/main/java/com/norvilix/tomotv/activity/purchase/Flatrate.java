/*
 * Defines user status codes, finds the first subscription that is not a test SKU in Google or
 * Amazon purchase lists, and checks the device clock against the last content-show time stored in
 * preferences.
 */
package com.norvilix.tomotv.activity.purchase;

import android.content.Context;

import com.amazon.device.iap.model.Receipt;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.purchase.iap.Purchase;
import com.norvilix.tomotv.util.MyLog;

import java.util.ArrayList;

public class Flatrate {
	
	public static final int INIT = -1;
	public static final int METERRATE_USER = 0;
	public static final int FLATRATE_USER = 1;
	public static final int EXPIRED_USER = 2;
		
	/**
	 * Returns the index of the first purchase whose SKU does not start with the test prefix, or -1
	 * when the list is empty or every SKU is a test one; for SKUs [test prefix, real] it returns
	 * 1.
	 */
	public static int getIndexOfSubsPurchase(ArrayList<Purchase> arrSubPurchases) {
		int nIndex = -1;
		for(int i=0; arrSubPurchases.size() > i; i++) {
			if(arrSubPurchases.get(i).getSku().startsWith("com.norvilix.tomokids2_subs_test")==false) {
				nIndex = i;
				break;
			}
		}
		return nIndex;
	}

	/**
	 * Same search as getIndexOfSubsPurchase, over Amazon receipts.
	 */
	public static int getIndexOfSubsPurchaseForAmazon(ArrayList<com.amazon.device.iap.model.Receipt> arrSubPurchases) {
		int nIndex = -1;
		for(int i=0; arrSubPurchases.size() > i; i++) {
			if(arrSubPurchases.get(i).getSku().startsWith("com.norvilix.tomokids2_subs_test")==false) {
				nIndex = i;
				break;
			}
		}
		return nIndex;
	}

	
	/**
	 * 정액 사용자(UserStatus == 1)일 때 User 시간조작을 체크한다.
	 * SharedPreference 에 저장된 lastShowContentDate 가 현재보다 미래이면 시간조작으로 본다.
	 * 
	 * @return false : lastShowContentDate가 현재보다 클 경우 (시간조작)
	 * 		   true : 그 외의 경우 (정상)
	 */
	public static boolean isTimeValidForOffline(Context context) {
		SharedPref pref = new SharedPref(context);
		boolean isValid = true;
		// Only status 1, FLATRATE_USER, is checked; every other status counts as valid.
		if(pref.getIntPref("UserStatus") == 1) {
			long lCurrent = System.currentTimeMillis();
			long lLastShowTime = pref.getLongPref("lastShowContentDate");
			// A stored time one hour ahead of the current clock gives false; an equal time is
			// still valid.
			if(lCurrent < lLastShowTime) {
				isValid = false;
				MyLog.e(context, "Flatrate.isTimeValidForOffline / Current time is invalid.");
			}
		}
		
		return isValid;
		
	}
}
