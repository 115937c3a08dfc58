/*
 * Starts ShareContentPopupAct for a result, carrying the data under the share content key, so the
 * caller's onActivityResult receives nRequestCode.
 */
package com.norvilix.tomotv.sns;

import android.app.Activity;
import android.content.Intent;

public class ShareContentPopupHelper {
	public static void showContentPopup(Activity context, ShareStoryData data, int nRequestCode) {
		Intent intent = new Intent(context, ShareContentPopupAct.class);
		intent.putExtra("com.norvilix.tomotv.SHARE_CONTENT_DATA", data);
		context.startActivityForResult(intent, nRequestCode);
	}
}
