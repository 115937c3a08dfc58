/*
 * Carries out the actions behind event banners and popups: launching or installing another app,
 * opening a URL, sending mail or a KakaoTalk share, jumping to a category detail screen, starting
 * a purchase or subscription screen, or returning a screen name to the caller. Most entry points
 * take the current Activity, start an Intent from it and finish that Activity afterwards when
 * willBeFinish is true. Analytics events are tagged with getParentActName, which turns the calling
 * Activity's class name into a screen label. setActionToImageView dispatches a banner's link type
 * string to one of these methods, passing willBeFinish false where the method takes it.
 */
package com.norvilix.tomotv.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.RequestCode;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.detailcategory.DetailCategoryAct;
import com.norvilix.tomotv.activity.purchase.PurchaseData;
import com.norvilix.tomotv.activity.purchase.PurchaseHelper;
import com.norvilix.tomotv.popup.ProgressPopup;
import com.norvilix.tomotv.sns.KakaoLink;
import com.norvilix.tomotv.vofordisplay.EventZoneRollBannerData;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EventAction {

	static ProgressPopup m_ProgressPopup;

	/**
	 * Tries to launch the installed app first; if anything in that attempt throws, the store URL
	 * is opened instead, and if no Activity can handle that URL a short toast is shown. The
	 * Activity is finished only after one of the starts succeeds. strPackageName must be non-null,
	 * because it is lowercased for the analytics label before anything else runs.
	 */
	public static void AppType(final Activity act, final String strLinkType, final String strPackageName, final String strMarketUrl, boolean willBeFinish) {
		App.setAnalyticsEvent(getParentActName(act), strLinkType, strPackageName.toLowerCase());

		try {
			MyLog.e("EventAction", strPackageName + " is installed? ");
			Intent i = act.getPackageManager().getLaunchIntentForPackage(strPackageName);
			act.startActivity(i);
			if (willBeFinish)
				act.finish();
		} catch (Exception e) {
			try {
				act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strMarketUrl)));
				if (willBeFinish) {
					act.finish();
				}
			} catch (ActivityNotFoundException ex) {
				Toast toast = Toast.makeText(act, R.string.EVENT_APP_NOTFOUND_PKG_NAME, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Same launch attempt as AppType, but on failure a cancelable dialog asks the user before
	 * opening the store URL. A store URL with no handler is ignored without any message, and
	 * Cancel only dismisses the dialog.
	 */
	public static void AppTypeBeforeAlert(final Activity act, final String strLinkType, final String strPackageName, final String strMarketUrl, final boolean willBeFinish) {
		App.setAnalyticsEvent(getParentActName(act), strLinkType, strPackageName.toLowerCase());

		try {
			MyLog.e("EventAction", strPackageName + " is installed? ");
			Intent i = act.getPackageManager().getLaunchIntentForPackage(strPackageName);
			act.startActivity(i);
			if (willBeFinish)
				act.finish();
		} catch (Exception e) {
			new AlertDialog.Builder(act).setTitle(R.string.popup_alarm).setMessage(R.string.DO_YOU_WANT_INSTALL).setCancelable(true)
					.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strMarketUrl)));
								if (willBeFinish)
									act.finish();
							} catch (ActivityNotFoundException ex) {
							}
						}
					}).setNegativeButton(R.string.popup_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	public static ArrayList<String> getInstalledApps(Activity act) {
		// Collects the package name of every application the PackageManager reports with no extra
		// flags, in the order it returns them.
		ArrayList<String> result = new ArrayList<String>();
		List<ApplicationInfo> applist = act.getPackageManager().getInstalledApplications(0);
		for (ApplicationInfo pk : applist) {
			String appname = pk.packageName;
			result.add(appname);
		}
		return result;
	}

	/**
	 * 구매 요청 팝업을 노출한다.
	 * 
	 * @param act
	 *            액티비티 객체
	 */
	public static void BuyPopupType(final Activity act, int nRequestCode) {
		PurchaseData purchaseData = new PurchaseData();
		// UI type 1 goes to the purchase screen here, while SubsType passes 4 through the same
		// helper.
		purchaseData.m_nUiType = 1;

		PurchaseHelper.startPurchaseActivity(act, purchaseData, getParentActName(act), nRequestCode);
	}

	/**
	 *
	 * 
	 * <pre>
	 * 패키지의 카테고리 상세화면으로 이동한다
	 * </pre>
	 * 
	 * @param act
	 * @param strLinkType
	 * @param strLinkTarget
	 * @param willBeFinish
	 */
	public static void PkgType(final Activity act, final String strLinkType, final String strLinkTarget, boolean willBeFinish) {
		SharedPref saveData = new SharedPref(act);
		if (!strLinkTarget.contains(":")) {
			if (willBeFinish) {
				act.finish();
			}
			return;
		}
		// strLinkTarget has the form "categoryId:packageId", so "12:345" opens the detail screen
		// with category 12 and package 345.
		String[] data = strLinkTarget.split(":");
		// Both parts must be decimal integers; otherwise Integer.parseInt throws
		// NumberFormatException, which is not caught here.
		int categoryId = Integer.parseInt(data[0]); // 카테고리아이디
		int packageId = Integer.parseInt(data[1]); // 패키지 번호

		Intent intent = new Intent(act, DetailCategoryAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", categoryId);
		intent.putExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", packageId);
		act.startActivity(intent);
		if (willBeFinish) {
			act.finish();
		}
		// The label is rebuilt from the parsed ids rather than copied from the target, so "012:5"
		// is recorded as "12:5".
		App.setAnalyticsEvent(getParentActName(act), strLinkType, categoryId + ":" + packageId);

	}

	/**
	 *
	 * 
	 * <pre>
	 * 카테고리로 이동 하는 타입
	 * </pre>
	 * 
	 * @param act
	 * @param strLinkTarget
	 * @param willBeFinish
	 */
	public static void PkgTypeNoLog(final Activity act, final String strLinkTarget, boolean willBeFinish) {
		SharedPref saveData = new SharedPref(act);
		if (!strLinkTarget.contains(":")) {
			if (willBeFinish) {
				act.finish();
			}
			return;
		}
		// Same parsing and navigation as PkgType, but no analytics event is sent.
		String[] data = strLinkTarget.split(":");
		int categoryId = Integer.parseInt(data[0]); // 카테고리아이디
		int packageId = Integer.parseInt(data[1]); // 패키지 번호

		Intent intent = new Intent(act, DetailCategoryAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", categoryId);
		intent.putExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", packageId);
		act.startActivity(intent);
		if (willBeFinish) {
			act.finish();
		}

	}

	public static void MainType(final Activity act, final String strLinkType, String mainName) {
		// Hands mainName back under the EVENTPOPUP_SCREEN_NAME extra with RESULT_OK and then
		// always finishes. The result reaches the starting Activity only if this one was started
		// for a result.
		Intent intent = new Intent();
		MyLog.e(act, ">>>>>" + act.getClass().getName());
		String class_name = act.getClass().getName();
		
		intent.putExtra("com.norvilix.tomotv.EVENTPOPUP_SCREEN_NAME", mainName);
		act.setResult(Activity.RESULT_OK, intent);
		// "_MAIN_MOVE" is appended to the link type, so a banner type of "MAIN" is recorded as
		// "MAIN_MAIN_MOVE".
		App.setAnalyticsEvent(getParentActName(act), strLinkType + "_MAIN_MOVE", "참여");
		act.finish();
	}

	public static void closeType(final Activity act) {
		act.finish();
	}

	/**
	 * Like PkgType, a target without ":" does nothing except the optional finish.
	 */
	public static void NewPkgType(final Activity act, final String strLinkType, final String strLinkTarget, boolean willBeFinish) {
		if (!strLinkTarget.contains(":")) {
			if (willBeFinish) {
				act.finish();
			}
			return;
		}
		String[] data = strLinkTarget.split(":");

		int categoryId = Integer.parseInt(data[0]); // 카테고리아이디
		int packageId = Integer.parseInt(data[1]); // 패키지 번호

		Intent intent = new Intent(act, DetailCategoryAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", categoryId);
		intent.putExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", packageId);
		act.startActivity(intent);
		if (willBeFinish) {
			act.finish();
		}
		// Differs from PkgType only here: the analytics value is a fixed label instead of the
		// parsed ids.
		App.setAnalyticsEvent(getParentActName(act), strLinkType, "참여");
	}

	@SuppressWarnings("deprecation")
	public static void MailType(final Activity act, final String strLinkType, final String description, boolean willBeFinish) {

		SharedPref saveData = new SharedPref(act);
		String Device_ID = DeviceUtil.getDeviceId(act);
		// An empty or null device id is replaced by a fixed marker, so the mail body always ends
		// with an id line.
		if (TextUtils.isEmpty(Device_ID)) {
			Device_ID = "not_found_uuid";
		}

		try {
			// First targets the Gmail compose activity by explicit class name. Any exception from
			// that attempt, for example when that activity does not exist, falls through to a
			// generic ACTION_SEND with an rfc822 type, which lets the system pick a mail app.
			try {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setType("plain/text");
				sendIntent.setData(Uri.parse(act.getString(R.string.CONTACT_EMAIL_ADDRESS)));
				sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
				sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { act.getString(R.string.CONTACT_EMAIL_ADDRESS) });
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.EVENT_MAIL_TITLE));
				// The body is the description, then five CRLF line breaks, then the id line.
				sendIntent.putExtra(Intent.EXTRA_TEXT, description + "\r\n\r\n\r\n\r\n\r\n" + "nuuid: " + Device_ID);
				act.startActivity(sendIntent);
				// Analytics is recorded only after startActivity returns without throwing.
				App.setAnalyticsEvent(getParentActName(act), strLinkType, "참여");
			} catch (Exception ex) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("message/rfc822");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { act.getString(R.string.CONTACT_EMAIL_ADDRESS) });
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, act.getString(R.string.EVENT_MAIL_TITLE));
				intent.putExtra(android.content.Intent.EXTRA_TEXT, description + "\r\n\r\n\r\n\r\n\r\n" + "nuuid: " + Device_ID);
				act.startActivity(intent);
				App.setAnalyticsEvent(getParentActName(act), strLinkType, "참여");
			}

		} finally {
			// The finally block runs even when the fallback start throws, so a requested finish
			// still happens while that exception propagates to the caller.
			if (willBeFinish) {
				act.finish();
			}
		}
	}

	/**
	 *
	 * 
	 * <pre>
	 * URL로 이동
	 * </pre>
	 * 
	 * @param act
	 * @param strLinkType
	 * @param url
	 * @param willBeFinish
	 */
	public static void URLType(final Activity act, final String strLinkType, final String url, boolean willBeFinish) {
		// If no Activity handles the URL, startActivity throws ActivityNotFoundException and it
		// propagates, so neither the finish nor the analytics event happens.
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		if (willBeFinish) {
			act.finish();
		}
		App.setAnalyticsEvent(getParentActName(act), strLinkType, url);
	}

	/**
	 *
	 * 
	 * <pre>
	 * 앱을 실행한다.
	 * </pre>
	 * 
	 * @param act
	 * @param packageName
	 * @param willBeFinish
	 */
	public static void AppLaunchType(final Activity act, final String packageName, boolean willBeFinish) {
		// Returns null for an app that is not installed; nothing is launched then.
		Intent intent = act.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return;
		}
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The launched app runs in its own task instead of being stacked on top of this Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		act.startActivity(intent);
		if (willBeFinish) {
			act.finish();
		}
	}

	/**
	 *
	 * 
	 * <pre>
	 * 구독 화면으로 이동
	 * </pre>
	 * 
	 * @param act
	 * @param strLinkType
	 */
	public static void SubsType(final Activity act, final String strLinkType, boolean willBeFinish) {
		PurchaseData purchaseData = new PurchaseData();
		purchaseData.m_nUiType = 4;

		// Starts the purchase screen with UI type 4 and the subscription request code.
		// willBeFinish is not applied here, so this Activity stays open.
		PurchaseHelper.startPurchaseActivity(act, purchaseData, getParentActName(act), RequestCode.PURCHASE_DIRECT_SUBSCRIPTION);
	}

	public static void showNetworkPopup(Activity act) {

		// The dialog is not cancelable, so only the OK button closes it, and that button adds no
		// action of its own.
		new AlertDialog.Builder(act).setTitle(R.string.popup_alarm).setMessage(R.string.popup_network_common).setCancelable(false)
				.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/* kakaoLink */
	public static void kakaoLink(Activity act, String kakaoMsg, boolean isFreeChargeType) {

		ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
		Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
		metaInfoAndroid.put("os", "android");
		metaInfoAndroid.put("devicetype", "phone");
		metaInfoAndroid.put("installurl", AppAgent.getStoreLink());
		metaInfoAndroid.put("executeurl", AppAgent.getCustomURLLink());

		Map<String, String> metaInfoIOS = new Hashtable<String, String>(1);
		metaInfoIOS.put("os", "ios");
		metaInfoIOS.put("devicetype", "phone");
		metaInfoIOS.put("installurl", "https://itunes.apple.com/app/tomokijeu-aillaendeu/id805422938");
		metaInfoIOS.put("executeurl", "tomokidsisland://");

		metaInfoArray.add(metaInfoAndroid);

		KakaoLink kakaoLink = KakaoLink.getLink(act.getApplicationContext());
		// When no app can receive the link intent, only a long toast is shown and nothing is sent.
		if (!kakaoLink.isAvailableIntent()) {
			Toast.makeText(act, R.string.EVENT_KAKAO_NOT_INSTALLED, Toast.LENGTH_LONG).show();
		} else {
			String encoding = "UTF-8";
			String defaultMsg = act.getString(R.string.EVENT_KAKAO_DEFAULT_MSG);
			// A null message, or one shorter than five characters, is replaced by the default
			// text. For example, "hi" (2 characters) becomes the default, while "hello" (5) is
			// kept.
			if (kakaoMsg == null)
				kakaoMsg = defaultMsg;
			if (kakaoMsg.length() < 5)
				kakaoMsg = defaultMsg;
			boolean isSuccess = true;
			try {
				// The app's own version name is sent with the link. If the package lookup fails,
				// the stack trace is printed and the link is not opened.
				PackageInfo pInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
				kakaoLink.openKakaoAppLink(act, "http://m.blog.naver.com/tomokids", kakaoMsg, act.getPackageName(), pInfo.versionName,
						act.getString(R.string.EVENT_KAKAO_TITLE), encoding, metaInfoArray, isFreeChargeType);
			} catch (PackageManager.NameNotFoundException ex) {
				ex.printStackTrace();
				isSuccess = false;
			}
		}
	}

	public static String getParentActName(Activity act) {
		// Matches by class-name suffix, in this order. Any other Activity gets an empty label, so
		// analytics calls from other screens carry an empty screen name.
		if (act.getClass().getName().endsWith("MainAct"))
			return "메인화면";
		else if (act.getClass().getName().endsWith("HotZoneAct"))
			return "핫존화면";
		else if (act.getClass().getName().endsWith("MainPopupAct"))
			return "메인팝업";

		return "";

	}
	

	
	public static void setActionToImageView(Activity act, EventZoneRollBannerData data) {
		// "URL" and "MAIN" must match exactly, while BUY, PKG and SUBS match as suffixes and are
		// checked in that order. A type ending in BUY therefore never reaches the later checks,
		// and unmatched types are only logged. m_strLinkType must be non-null.
		if(data.m_strLinkType.equals("URL")){
			EventAction.URLType(act, data.m_strLinkType, data.m_strLinkTarget, false);
		}		
		else if (data.m_strLinkType.endsWith("BUY"))  {

				
		} else if (data.m_strLinkType.endsWith("PKG")) { 
			EventAction.PkgType(act, data.m_strLinkType, data.m_strLinkTarget, false); 

		} else if (data.m_strLinkType.endsWith("SUBS")) {
			EventAction.SubsType(act, data.m_strLinkType, false);
		} else if (data.m_strLinkType.equals("MAIN")) {
			EventAction.MainType(act, data.m_strLinkType, data.m_strLinkTarget);
		} else {
			MyLog.e(act, "NOT MATCH EVENT TYPE : " + data.m_strLinkType);
		}
	}
}
