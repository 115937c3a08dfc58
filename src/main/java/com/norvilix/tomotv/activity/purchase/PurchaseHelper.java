/*
 * Launches PurchaseGoogleAct with the PurchaseData and the caller's name as Intent extras, either
 * plainly or for a result, and turns off the transition animation in both cases.
 */
package com.norvilix.tomotv.activity.purchase;

import android.app.Activity;
import android.content.Intent;

public class PurchaseHelper {
	
	public static void startPurchaseActivity(Activity activity, PurchaseData purchaseData, String nameCallingFrom) {
		activity.startActivity(getIntentForTagetActivity(activity, purchaseData, nameCallingFrom));
		activity.overridePendingTransition(0, 0);
	}
	
	public static void startPurchaseActivity(Activity activity, PurchaseData purchaseData, String nameCallingFrom, int nRequestCode) {
		activity.startActivityForResult(getIntentForTagetActivity(activity, purchaseData, nameCallingFrom), nRequestCode);
		activity.overridePendingTransition(0, 0);
	}
	
	private static Intent getIntentForTagetActivity(Activity activity, PurchaseData purchaseData, String nameCallingFrom) {
		Class<?> strTargetClass = PurchaseGoogleAct.class;

		Intent intent = new Intent(activity, strTargetClass);
		intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", purchaseData);
		intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_SUPER_CLASS", nameCallingFrom);
		// With CLEAR_TOP plus SINGLE_TOP, if the purchase activity is already in the task, the
		// activities above it are finished and that instance receives the new intent instead of a
		// second instance being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
	
	/**
	 * Returns false without using its arguments.
	 */
	public static boolean withdrawSubsForTStore(Activity activity, PurchaseData purchaseData, String nameCallingFrom) {
		return false;
	}
}
