/*
 * Runs in-app purchases and purchase restores for the app on the Google Play billing helper
 * IabHelper, as a popup-style activity whose mode comes from the PurchaseData extra's m_nUiType.
 * onCreate reads that extra and the cached period list, starts billing setup, and queries the
 * inventory. The inventory callback then picks a path: resend a stored failed receipt, restore
 * purchases, show a popup, or start a purchase. Before a purchase flow starts, the type, store IAP
 * id and package id of the purchase are kept in fields. onActivityResult reads them to wrap the
 * returned receipt and its signature into a validation request. requestPurchasePost posts that
 * request, writes the granted rights to preferences or the database, consumes day items, and
 * returns the result to the caller.
 */
package com.norvilix.tomotv.activity.purchase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.BaseActivity;
import com.norvilix.tomotv.Constants;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.purchase.iap.IabHelper;
import com.norvilix.tomotv.activity.purchase.iap.IabResult;
import com.norvilix.tomotv.activity.purchase.iap.Inventory;
import com.norvilix.tomotv.activity.purchase.iap.Purchase;
import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.network.WebAPI;
import com.norvilix.tomotv.network.WebListener;
import com.norvilix.tomotv.network.request.ConsummableValidReceiptReq;
import com.norvilix.tomotv.network.request.PurchasePackCheckReq;
import com.norvilix.tomotv.network.request.PurchasePeriodCheckReq;
import com.norvilix.tomotv.network.request.PurchaseValidReceiptReq;
import com.norvilix.tomotv.network.request.Req;
import com.norvilix.tomotv.network.request.SubscriptionPeriodCheckReq;
import com.norvilix.tomotv.network.request.SubscriptionValidReceiptReq;
import com.norvilix.tomotv.network.response.PeriodListRes;
import com.norvilix.tomotv.network.response.PurchasePackCheckRes;
import com.norvilix.tomotv.network.response.PurchaseValidReceiptRes;
import com.norvilix.tomotv.network.response.SubscriptionPeriodCheckRes;
import com.norvilix.tomotv.popup.ProgressPopup;
import com.norvilix.tomotv.util.DeviceUtil;
import com.norvilix.tomotv.util.DisplayTextUtil;
import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vo.MyIab;
import com.norvilix.tomotv.vo.purchaseHidstoryMeta;
import com.norvilix.tomotv.vofordisplay.PackageData;
import com.norvilix.tomotv.vofordisplay.PeriodListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseGoogleAct extends BaseActivity
{
	/**
	 * Compared with the response of a failed purchase; 7 is the billing response code for an item
	 * the account already owns, and it leads to the restore offer.
	 */
	public static final int ITEM_ALREADY_OWNED = 7;

	/**
	 * Response value of a failed purchase that is treated as the user backing out; the purchase
	 * listener then only sets a cancelled result, and onActivityResult finishes the activity.
	 */
	public static final int USER_CANCEL = -1005;

	/**
	 * Limit on re-posting a receipt after network errors. The counter starts at 0 and is checked
	 * before it is incremented, so a receipt is posted once plus up to five retries before it is
	 * stored as history.
	 */
	static final int PURCHASE_TRY_COUNT = 5;
	/**
	 * Keys of the four fields that onSaveInstanceState and onRestoreInstanceState carry across
	 * recreation while the billing screen is in front.
	 */
	private final String BUNDLE_KEY_INAPP_TYPE = "com.norvilix.tomo2.PurchaseGoogleAct.BUNDLE_KEY_INAPP_TYPE";
	private final String BUNDLE_KEY_STORE_IAP_ID = "com.norvilix.tomo2.PurchaseGoogleAct.BUNDLE_KEY_STORE_IAP_ID";
	private final String BUNDLE_KEY_PACKAGE_ID = "com.norvilix.tomo2.PurchaseGoogleAct.BUNDLE_KEY_PACKAGE_ID";
	private final String BUNDLE_KEY_SUBS_COMP_POPUP_YN = "com.norvilix.tomo2.PurchaseGoogleAct.BUNDLE_KEY_SUBS_COMP_POPUP_YN";

	IabHelper mHelper;

	/**
	 * Purchase to consume after the server accepts a day (consumable) receipt; set by the purchase
	 * listener and by CheckRestore, and read in requestPurchasePost.
	 */
	Purchase purchaseForConsume;
	private Dialog m_SubscriptionAgreementPopup;
	private Dialog m_SubscriptionCompPopup;
	private ProgressPopup m_ProgressPopup;

	/**
	 * SUBS item from the cached period list, picked in onCreate by purchase type; stays null when
	 * no item matches, yet the subscription paths and requestSubscriptionPeriodCheck read its id
	 * and IAP id.
	 */
	PeriodListItem m_PeriodItemDirect;
	/**
	 * Parsed from the "periodList" preference each time the activity is created; the popup buttons
	 * store indices into this list as their tags.
	 */
	ArrayList<PeriodListItem> m_arrPeriodListItems;

	/**
	 * Set only when the inventory query succeeds, so CheckRestore and requestRestoreGet must not
	 * run before mGotInventoryListener has fired.
	 */
	Inventory m_Inventory;

	/**
	 * Request code given to every launch call; IabHelper matches it in handleActivityResult to
	 * route the reply to mPurchaseFinishedListener.
	 */
	private int RC_REQUEST = 1001;
	/**
	 * True while a stored failed receipt is being resent. requestPurchasePost then deletes the
	 * history row on success, and on final failure it does not store the receipt again.
	 */
	private boolean m_history_recover;

	/**
	 * One of "subs", "consummable" or "inapp". It decides which validation request
	 * onActivityResult builds and whether the purchase is consumed after validation.
	 */
	private String m_strInAppType;
	private int m_nPackageId;
	private String m_strSubsCompPopup_YN;
	private String m_strSubsCompPopupImg;
	private String m_strStoreIapId;
	Intent extras;

	ImageView m_btnSendmail;
	ImageView m_ivBuySubPackage;
	ImageView m_ivBuyFullPackage;
	ImageView m_btnAgree1;
	TextView m_tvSingleContent;

	/**
	 * Shared by every requestPurchasePost call of this activity and never reset, so all posts
	 * together use up the retry budget.
	 */
	int m_nPurchaseTryCount = 0;

	PurchaseData m_PurchaseData;

	public boolean m_btnAgree1On = false;

	/**
	 * Cleared at the start of every purchase callback and set only when the response is
	 * USER_CANCEL.
	 */
	public boolean isUserCanceled = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The PurchaseData extra must be present, since every later branch reads m_PurchaseData
		// without a null check.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		extras = getIntent();
		m_PurchaseData = extras.getParcelableExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA");

		SharedPref sp = new SharedPref(this);
		String strPeriodList = sp.getStringPref("periodList");
		// Rebuilds the period items from the JSON string cached in preferences; no network call is
		// made here.
		PeriodListRes plr = new PeriodListRes(strPeriodList);
		m_arrPeriodListItems = plr.m_arrPeriodListItems;
		
		// 구독 상품 중 구매 유형(할인/일반)에 맞는 항목을 직접 구매용으로 선택
		if (m_PurchaseData.m_purchaseType == 2) {
			for (PeriodListItem item : m_arrPeriodListItems) {
				if (item.m_strPurchaseTypeSubs.equals("SUBS")
						&& item.m_strPurchaseType.equals("PERIOD_DC")) {
					m_PeriodItemDirect = item;
				}
			}
		}
		else {
			for (PeriodListItem item : m_arrPeriodListItems) {
				if (item.m_strPurchaseTypeSubs.equals("SUBS")
						&& item.m_strPurchaseType.equals("PERIOD")) {
					m_PeriodItemDirect = item;
				}
			}
		}

		// Setup is asynchronous: the inventory query, and with it every later path, starts only
		// from the setup callback when setup succeeds. A failed setup is only logged.
		mHelper = new IabHelper(this, AppAgent.getBase64Key());

		mHelper.enableDebugLogging(true);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
				else
					mHelper.logDebug("onIabSetupFinished getResponse : "
							+ result.getResponse() + " getMessage"
							+ result.getMessage());
			}
		});

		// UI types 1, 2, 4 and 5 show a progress popup until the inventory result arrives;
		// mGotInventoryListener dismisses it under the same condition.
		if (m_PurchaseData.m_nUiType == 1
				|| m_PurchaseData.m_nUiType == 2
				|| m_PurchaseData.m_nUiType == 5
				|| m_PurchaseData.m_nUiType == 4) {
			m_ProgressPopup = new ProgressPopup(this);
			m_ProgressPopup.show();
		}

		App.setAnalyticsView("구매화면");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Only the target of the pending purchase is kept, so that a recreated activity can still
		// build the right validation request in onActivityResult. m_PeriodItemDirect and the list
		// are rebuilt by onCreate.
		outState.putInt(BUNDLE_KEY_PACKAGE_ID, m_nPackageId);
		if (m_strInAppType != null)
			outState.putString(BUNDLE_KEY_INAPP_TYPE, m_strInAppType);
		if (m_strStoreIapId != null)
			outState.putString(BUNDLE_KEY_STORE_IAP_ID, m_strStoreIapId);
		if (m_strSubsCompPopup_YN != null)
			outState.putString(BUNDLE_KEY_SUBS_COMP_POPUP_YN, m_strSubsCompPopup_YN);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		m_nPackageId = savedInstanceState.getInt(BUNDLE_KEY_PACKAGE_ID);
		m_strInAppType = savedInstanceState.getString(BUNDLE_KEY_INAPP_TYPE);
		m_strStoreIapId = savedInstanceState.getString(BUNDLE_KEY_STORE_IAP_ID);
		m_strSubsCompPopup_YN = savedInstanceState.getString(BUNDLE_KEY_SUBS_COMP_POPUP_YN);
	}

	@Override
	public void onBackPressed()
	{
		// 복원 화면에서는 뒤로가기를 막는다.
		if (m_PurchaseData.m_nUiType != 6 && m_PurchaseData.m_nUiType != 5)
			super.onBackPressed();
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Branch order matters: a query failure ends the activity, type 100 buys at once, and a
		// stored failed receipt is resent before any mode-specific UI. Only then do types 6, 5, 4,
		// 1/2 and the remaining types take their own paths.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			if (m_PurchaseData.m_nUiType == 1
					|| m_PurchaseData.m_nUiType == 2
					|| m_PurchaseData.m_nUiType == 5
					|| m_PurchaseData.m_nUiType == 4) {
				// The popup may already be gone, for example if it was dismissed elsewhere, so it
				// is closed only while still showing.
				if(m_ProgressPopup != null && m_ProgressPopup.isShowing())
					m_ProgressPopup.dismiss();
			}
			// Is it a failure?
			if (result.isFailure()) {
				// Without an inventory nothing can be checked or restored, so the user gets a
				// network toast and the activity closes.
				Toast.makeText(PurchaseGoogleAct.this,
						R.string.popup_network_common,
						Toast.LENGTH_LONG).show();
				finish();
				return;
			} else {
				m_Inventory = inventory;
				// Type 100 starts an in-app flow for the full pack IAP id with an empty payload,
				// skipping the server check; on success mPurchaseFinishedListener consumes the
				// item.
				if (m_PurchaseData.m_nUiType == 100)
					mHelper.launchPurchaseFlow(PurchaseGoogleAct.this,
							m_PurchaseData.m_strFullPackIapId, RC_REQUEST,
							mPurchaseFinishedListener, "");
				else {
					DBManager db = new DBManager(PurchaseGoogleAct.this);
					db.openReadOnly();
					// A non-null list means receipts were stored after earlier posts failed; only
					// the first entry is resent during this launch.
					ArrayList<purchaseHidstoryMeta> purchaseHidstoryList = db.getPurchasedHistory();
					db.close();

					if (purchaseHidstoryList != null) {
						MyLog.e(getClass(),"--- Found purchase failure history.  ---");
						m_history_recover = true;
						purchaseHidstoryMeta lastTry = purchaseHidstoryList.get(0);
						JSONObject subJsonObject = null;
						String strInAppId = "";
						try {
							// The stored body has the same shape as a fresh one, a "receipt"
							// object plus a "signature" string. productId is read from the inner
							// receipt to tell a subscription from an in-app item; if parsing fails
							// it stays empty.
							JSONObject receipt = new JSONObject(lastTry.m_strJsonString);
							subJsonObject = receipt.getJSONObject("receipt");
							strInAppId = subJsonObject.getString("productId");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						m_nPackageId = lastTry.m_intPackageId; // DB has not been updated yet. must use local.
						m_strStoreIapId = lastTry.m_strStoreId;

						// Check the purchase list if it has an unprocessed subscription IAP.
						if (isUnproccedSubsIap(strInAppId)) {
							SubscriptionValidReceiptReq req = new SubscriptionValidReceiptReq(lastTry.m_strStoreId, lastTry.m_strDeviceId, lastTry.m_intPackageId);
							req.setRequestBody(lastTry.m_strJsonString);
							requestPurchasePost(req, getPurchaseTime(subJsonObject));
						} else { // inapp or MINI package.
							// Setting "inapp" lets the success path of requestPurchasePost also
							// store the package's contents and the package id.
							m_strInAppType = "inapp";
							PurchaseValidReceiptReq req = new PurchaseValidReceiptReq(lastTry.m_strStoreId, "tomotv", lastTry.m_strDeviceId,
									lastTry.m_intPackageId);
							req.setRequestBody(lastTry.m_strJsonString);
							requestPurchasePost(req, getPurchaseTime(subJsonObject));
						}

					} else if (m_PurchaseData.m_nUiType == 6) {
						// Type 6 restores without asking; type 5 first asks in a dialog that
						// cannot be cancelled and closes the activity on the negative button.
						requestRestoreGet();
					} else if (m_PurchaseData.m_nUiType == 5) {
						new AlertDialog.Builder(PurchaseGoogleAct.this)
								.setTitle(R.string.popup_alarm)
								.setMessage(R.string.popup_restore)
								.setCancelable(false)
								.setPositiveButton(R.string.popup_restore_btn,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												requestRestoreGet();
											}
										})
								.setNegativeButton(R.string.popup_close_button,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												finish();
											}
										}).show();
					} else if (m_PurchaseData.m_nUiType == 4) {
						//구매정보 복원 체크후 정액제 이미 구매한 상태라면
						int intRealSubs = Flatrate.getIndexOfSubsPurchase(m_Inventory.getAllPurchases("subs"));
						if (intRealSubs != -1) {
							new android.app.AlertDialog.Builder(PurchaseGoogleAct.this)
								.setTitle(R.string.popup_alarm)
								.setMessage(R.string.popup_already_owned_subs)
								.setCancelable(false)
								.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										finish();
									}
								}).show();
						} else {
							showSubscriptionAgreementPopup("subs", null);
						}
					} else if (m_PurchaseData.m_nUiType == 1
							|| m_PurchaseData.m_nUiType == 2) {
						// Types 1 and 2 first register owned but unregistered items through
						// CheckRestore, which then builds the popup UI.
						CheckRestore(m_PurchaseData.m_strFullPackIapId);
					} else {
						// Remaining types, such as 3, look up the full package locally. A single
						// with m_isPurchased == -1 means not everything is owned, and a missing
						// package also falls through to CheckRestore.
						DBManager db2 = new DBManager(PurchaseGoogleAct.this);
						db2.open();
						PackageData packageData = db2.getPackageData(m_PurchaseData.m_nFullPackId);
						boolean bSingleContentNotPurchased = false;
						db2.close();

						if (packageData != null) {
							for (int i = 0; i < packageData.m_arrSingleList.size(); i++) {
								if (packageData.m_arrSingleList.get(i).m_isPurchased == -1) {
									bSingleContentNotPurchased = true;
									break;
								}
							}
						}
						// 단품이 모두 구매가 되어 있을때는 팝업을 보여주지 않는다.
						if (!bSingleContentNotPurchased && packageData != null) {
							// Every single of the package is already bought, so the caller gets
							// result type 6 and no purchase is offered.
							Intent intent = new Intent();
							m_PurchaseData.m_nResultType = 6;
							intent.putExtra(
									"com.norvilix.tomotv.PURCHASEPOPUP_DATA",
									m_PurchaseData);
							setResult(RESULT_OK, intent);
							finish();
						}
						else
							CheckRestore(m_PurchaseData.m_strFullPackIapId);
					}
				}
			}
		}
	};

	/**
	 * Returns true when strIap is the store IAP id of any SUBS item in the cached period list,
	 * stopping at the first match; used both for history resends and for the success log.
	 */
	public boolean isUnproccedSubsIap(String strIap) {
		boolean bRt = false;
		for (PeriodListItem item : m_arrPeriodListItems) {
			if (item.m_strPurchaseTypeSubs.equals("SUBS")
					&& item.m_Price.m_strStoreIapId.equals(strIap)) {
				bRt = true;
				break;
			}
		}
		return bRt;
	}

	boolean verifyDeveloperPayload(Purchase p) {
		String buyerId = p.getDeveloperPayload();
		// Developer Payload의 검증은 구매 이후 서버에서 수행하므로 클라이언트에서는 비교하지 않는다.
		boolean bVerified = true;
		return bVerified;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// IabHelper handles the reply first and fires mPurchaseFinishedListener. The receipt is
		// then posted from here, using the raw intent extras and not the Purchase object.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		SharedPref sp = new SharedPref(this);
		Date d = new Date();

		// Any result other than RESULT_OK, including a cancelled flow, just closes the activity.
		if (resultCode == RESULT_OK) {
			if (m_PurchaseData.m_nUiType == 100)
				finish();
			else {
				// App.purchaseCount is a static counter raised once per successful billing reply
				// outside type 100.
				App.purchaseCount++;
				MyLog.e(getClass(), "purchaseCount Up : " + App.purchaseCount);
				// The billing reply carries the purchase JSON and its signature as separate string
				// extras.
				int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

				JSONObject jsonPurchaseData = null;
				try {
					jsonPurchaseData = new JSONObject(purchaseData);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				JSONObject json = null;
				try {
					// The body is built by string concatenation as {"receipt":<purchase
					// JSON>,"signature":"<signature>"}; the history, restore and period-check
					// paths send the same shape.
					json = new JSONObject("{\"receipt\":" + purchaseData + ",\"signature\":\"" + dataSignature + "\"}");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// m_strInAppType was set before the flow started, by
				// showSubscriptionAgreementPopup or requestCheckGet, or restored from the saved
				// state.
				if (m_strInAppType.equals("subs")) {
					SubscriptionValidReceiptReq req = new SubscriptionValidReceiptReq(Constants.getStoreId(), DeviceUtil.getDeviceId(this), m_nPackageId);
					req.setRequestBody(json.toString());
					requestPurchasePost(req, getPurchaseTime(jsonPurchaseData));
					// The UI update broadcast goes out right after the post is queued, before the
					// server answers, and only for subscriptions and day items.
					Intent intentUpdateUi = new Intent("com.norvilix.tomotv.action.UPDATE_UI_BROADCASTACTION");
					sendBroadcast(intentUpdateUi);
				} else if (m_strInAppType.equals("consummable")) {
					ConsummableValidReceiptReq req = new ConsummableValidReceiptReq(Constants.getStoreId(), DeviceUtil.getDeviceId(this), m_nPackageId);
					req.setRequestBody(json.toString());
					requestPurchasePost(req, getPurchaseTime(jsonPurchaseData));
					Intent intentUpdateUi = new Intent("com.norvilix.tomotv.action.UPDATE_UI_BROADCASTACTION");
					sendBroadcast(intentUpdateUi);
				} else {
					// Packages and other in-app items go through the receipt check that carries
					// the fixed "tomotv" argument and the current package id.
					PurchaseValidReceiptReq req = new PurchaseValidReceiptReq(Constants.getStoreId(), "tomotv", DeviceUtil.getDeviceId(this),
							m_nPackageId);

					req.setRequestBody(json.toString());
					requestPurchasePost(req, getPurchaseTime(jsonPurchaseData));
				}

			}
		} else {
			finish();
		}
	}

	/**
	 * Returns the receipt's purchaseTime in milliseconds, or the current time when the key is
	 * missing or unreadable. For example, {"purchaseTime":1500} gives 1500 and {} gives now.
	 */
	private long getPurchaseTime(JSONObject purchaseData) {
		long lPurchasTime = System.currentTimeMillis();
		try {
			if (purchaseData.has("purchaseTime"))
				lPurchasTime = purchaseData.getLong("purchaseTime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lPurchasTime;
	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		// The helper is disposed and cleared here so that no billing callback reaches it after the
		// activity is gone.
		super.onDestroy();
		if (m_ProgressPopup != null && m_ProgressPopup.isShowing())
			m_ProgressPopup.dismiss();

		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	/**
	 * Registers owned items that the server has not recorded yet, or decides that a package needs
	 * no purchase, before building the purchase UI. With an empty inventory it goes straight to
	 * updateUi.
	 */
	private void CheckRestore(String strIapId) {

		ArrayList<String> arrSkuInventory = (ArrayList<String>) m_Inventory
				.getAllOwnedSkus();

		if (arrSkuInventory.size() <= 0)
			updateUi();
		else {
			// An owned SKU that equals the IAP id of a "DAY" item is a day pass that was paid for
			// but not consumed. It is validated with that item's id and marked "consummable", so
			// the success path consumes it.
			if (m_arrPeriodListItems != null) {
				for (int j = 0; j < m_arrPeriodListItems.size(); j++) {
					PeriodListItem item = m_arrPeriodListItems.get(j);
					if (item.m_strPeriodType.equals("DAY")) {
						String strPeriodSku = item.m_Price.m_strStoreIapId;

						for (int i = 0; i < arrSkuInventory.size(); i++) {
							String strOwnedSku = arrSkuInventory.get(i);
							if (strOwnedSku.equals(strPeriodSku)) {

								MyLog.e(this, "CheckRestore() / " + strOwnedSku + " has been purchased. but not registered. The flow to register license will begin");
								m_strInAppType = "consummable";
								purchaseForConsume = m_Inventory.getPurchase(strOwnedSku);
								SubscriptionValidReceiptReq req = new SubscriptionValidReceiptReq(Constants.getStoreId(), DeviceUtil.getDeviceId(this),
										m_arrPeriodListItems.get(j).m_nId);

								JSONObject json = null;
								try {
									json = new JSONObject("{\"receipt\":" + purchaseForConsume.getOriginalJson() + ",\"signature\":\""
											+ purchaseForConsume.getSignature() + "\"}");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								req.setRequestBody(json.toString());

								// Only the first such day pass is handled; the return skips the
								// package check and the UI until the post completes.
								requestPurchasePost(req, purchaseForConsume.getPurchaseTime());
								return;

							}
						}
					}
				}


				DBManager db = new DBManager(this);
				db.open();
				for (int i = 0; i < arrSkuInventory.size(); i++) {
					ArrayList<Integer> arrPackageSingleList = null;
					ArrayList<Integer> arrAllSingleList = null;

					int nCheckSingleInPackage = 0;
					// The alternate IAP id of the requested package, also accepted as proof that
					// the package is owned.
					String strAnotherIap = db.getAnotherIap(strIapId);

					// Only UI type 3 checks whether owning the package already covers all of its
					// singles; the other types go straight to updateUi after the loop.
					if (((strIapId != null && strIapId.equals(arrSkuInventory.get(i))) || (strAnotherIap != null && strAnotherIap.equals(arrSkuInventory.get(i))))
							&& m_PurchaseData.m_nUiType == 3) {
						arrPackageSingleList = new ArrayList<Integer>();
						arrAllSingleList = new ArrayList<Integer>();

						arrAllSingleList = db.getAllPurchaseSingleList();
						arrPackageSingleList = db.getRestoreList(strIapId);
						try {
							db.beginTransaction();
							// Counts the package singles found among all purchased singles. For
							// example, package [4,7] with purchased [7,4,9] gives 2 == 2, so
							// result type 6 is returned; with purchased [7] the count is 1 and the
							// purchase UI is shown.
							for (int j = 0; j < arrPackageSingleList.size(); j++) {
								for (int k = 0; k < arrAllSingleList.size(); k++) {
									if (arrPackageSingleList.get(j).equals(arrAllSingleList.get(k))) {
										nCheckSingleInPackage++;
										break;
									}
								}
							}
							db.setTransactionSuccessful();
							if (nCheckSingleInPackage == arrPackageSingleList.size()) {
								Intent intent = new Intent();
								m_PurchaseData.m_nResultType = 6;
								intent.putExtra(
										"com.norvilix.tomotv.PURCHASEPOPUP_DATA",
										m_PurchaseData);
								setResult(RESULT_OK, intent);
								finish();
								return;
							}
						} catch (Exception e) {
							// 오류 시 구매 화면을 보여준다.
						}
						finally
						{
							db.endTransaction();
						}
						// Only the first owned SKU that matches the package is examined.
						break;
					}
				}
				db.close();
				updateUi();
				return;
			}
			// Reached only when the period list is null; the purchase cannot be set up, so the
			// activity closes.
			Toast.makeText(this, R.string.invalid_database_has_been_configured, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Types 1 and 2 replace the content with the period popup or the package popup. Type 3 skips
	 * UI and checks the full pack with the server, which launches the purchase on success; other
	 * types change nothing.
	 */
	public void updateUi() {
		if (m_PurchaseData.m_nUiType == 1) {
			setContentView(new PurchasePeriodPopup(this,
					m_PurchaseData.m_bPopupInCenter));
			setBindPeriodData();
		}
		else if (m_PurchaseData.m_nUiType == 2) {
			setContentView(new PurchaseIabPopup(this,
					m_PurchaseData.m_bPopupInCenter));
			setBindIabData();
		} else if (m_PurchaseData.m_nUiType == 3) {
			m_PurchaseData.m_nResultType = 1;

			m_nPackageId = m_PurchaseData.m_nFullPackId;
			PurchasePackCheckReq reqFull = new PurchasePackCheckReq(
					Constants.getStoreId(),
					DeviceUtil.getDeviceId(getApplicationContext()),
					m_PurchaseData.m_nFullPackId);
			requestCheckGet(reqFull, 1);
			App.setAnalyticsEvent(
					"구매화면",
					"다이렉트구매"
					, m_PurchaseData.m_strFullTitle);
		}
	}

	/**
	 * Parallel tables: index n of each holds the button, price label and background of the n-th
	 * period button, so at most four period items can be shown.
	 */
	int[] ID_PERIOD_BUTTON = { R.id.rl_periodpopup_button1,
			R.id.rl_periodpopup_button2, R.id.rl_periodpopup_button3,
			R.id.rl_periodpopup_button4 };
	int[] ID_PERIOD_PRICE_VIEW = { R.id.tv_periodpopup_button1_price,
			R.id.tv_periodpopup_button2_price, R.id.tv_periodpopup_button3_price,
			R.id.tv_periodpopup_button4_price };
	int[] ID_PERIOD_BG_VIEW = { R.id.iv_periodpopup_button1_bg,
			R.id.iv_periodpopup_button2_bg,
			R.id.iv_periodpopup_button3_bg,
			R.id.iv_periodpopup_button4_bg };

	View.OnClickListener onPopupClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_periodpopup_close:
				finish();
				break;
			case R.id.iv_iab_touch_area:
				handlePurchaseIabButton();
				break;
			case R.id.rl_periodpopup_button1:
			case R.id.rl_periodpopup_button2:
			case R.id.rl_periodpopup_button3:
			case R.id.rl_periodpopup_button4:
			{
				// tag에 기간제 목록의 위치가 들어있다.
				int nPosition = (Integer) v.getTag();
				handlePeriodButton(nPosition);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Fills the period buttons in list order, skipping "PERIOD_DC" items and stopping when the
	 * four buttons are used. For example, the list [PERIOD_DC, A, B] gives button 1 tag 1 for A
	 * and button 2 tag 2 for B.
	 */
	private void setBindPeriodData() {
		SharedPref pref = new SharedPref(this);

		findViewById(R.id.ib_periodpopup_close).setOnClickListener(
				onPopupClick);

		int nViewIdIndex = 0;
		for (int i = 0; i < m_arrPeriodListItems.size(); i++) {
			PeriodListItem period = m_arrPeriodListItems.get(i);
			// period, period_dc 중 period_dc는 팝업에 사용안함
			if (period.m_strPurchaseType.equals("PERIOD_DC"))
				continue;

			if (nViewIdIndex >= ID_PERIOD_BUTTON.length)
				return;

			View vButton = findViewById(ID_PERIOD_BUTTON[nViewIdIndex]);
			vButton.setOnClickListener(onPopupClick);
			vButton.setTag(i);
			TextView tvPrice = (TextView) findViewById(ID_PERIOD_PRICE_VIEW[nViewIdIndex]);
			ImageView ivButtonBg = (ImageView) findViewById(ID_PERIOD_BG_VIEW[nViewIdIndex]);

			// 가격에 해당하는 화폐단위가 붙는다.
			if (AppAgent.isGlobalVersion()) {
				// The global build shows the raw number with a dollar sign; other builds format
				// the amount through DisplayTextUtil.makeMoneyType.
				tvPrice.setText(period.m_Price.m_nPrice + " $");
			} else {
				tvPrice.setText(""
						+ DisplayTextUtil.makeMoneyType(this,
								period.m_Price.m_nPrice));
			}
			// The background view's tag is the button index, so the load callback can find the
			// matching price label in ID_PERIOD_PRICE_VIEW.
			ivButtonBg.setTag(nViewIdIndex); // ImageView가 load 완료되면 tag를 참조하여 가격 표시

			String strPrefix = pref.getStringPref("resourceDomain");
			App.getImageLoader(this).displayImage(strPrefix + period.m_strPurchasePopupImgV2, ivButtonBg,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							int nPostion = (Integer) view.getTag();
							// The price label is made visible only once its button image has
							// loaded; if the load fails, the price stays in whatever state the
							// layout gives it.
							findViewById(ID_PERIOD_PRICE_VIEW[nPostion])
									.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});

			nViewIdIndex++;
		}
	}

	/**
	 * Binds the full-package popup: close and buy handlers, title, regular and discounted price,
	 * and a thumbnail loaded from the resource domain plus the category thumbnail path.
	 */
	private void setBindIabData() {
		findViewById(R.id.ib_periodpopup_close).setOnClickListener(onPopupClick);
		findViewById(R.id.iv_iab_touch_area).setOnClickListener(onPopupClick);

		TextView tvTitle = (TextView) findViewById(R.id.tv_iab_package_title);
		TextView tvOffPrice = (TextView) findViewById(R.id.tv_iab_package_offprice);
		TextView tvPrice = (TextView) findViewById(R.id.tv_iab_package_price);
		ImageView ivThumbnail = (ImageView) findViewById(R.id.iv_iab_thumbnail);

		// 가격에 해당하는 화폐단위가 붙는다.
		if (AppAgent.isGlobalVersion()) {
			tvPrice.setText(m_PurchaseData.m_nFullPrice + " $");
			tvOffPrice.setText(m_PurchaseData.m_nFullOffPrice + " $");
		} else {
			tvPrice.setText(DisplayTextUtil.makeMoneyType(this, m_PurchaseData.m_nFullPrice) + getString(R.string.purchase_won));
			tvOffPrice.setText(DisplayTextUtil.makeMoneyType(this, m_PurchaseData.m_nFullOffPrice) + getString(R.string.purchase_won));
		}

		tvTitle.setText(m_PurchaseData.m_strFullTitle);

		SharedPref pref = new SharedPref(this);
		String strPrefix = pref.getStringPref("resourceDomain");
		App.getImageLoader(this).displayImage(
				strPrefix + m_PurchaseData.m_strCategoryThumbUrl, ivThumbnail,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}
	
	/**
	 * Buying the full package is blocked while the "lock_on" preference is set. Otherwise the
	 * server check runs with type 1, the full pack, and a positive answer launches the billing
	 * flow.
	 */
	private void handlePurchaseIabButton() {
		m_PurchaseData.m_nResultType = 1;
		
		SharedPref pref = new SharedPref(this);
		boolean lock_on = pref.getBooleanPref("lock_on", false);
		if (lock_on) {
			new android.app.AlertDialog.Builder(this).setTitle(R.string.popup_alarm).setMessage(R.string.popup_lock_on).setCancelable(false)
			.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			}).show();
		}
		else {
			PurchasePackCheckReq reqFull = new PurchasePackCheckReq(
					Constants.getStoreId(), DeviceUtil.getDeviceId(this),
					m_PurchaseData.m_nFullPackId);

			requestCheckGet(reqFull, 1);
			App.setAnalyticsEvent(
					"구매화면",
					"구매팝업-풀팩키지"
					, m_PurchaseData.m_strFullTitle);
		}
	}

	/**
	 * A "DAY" item is bought as a consumable in-app product and every other period type as a
	 * subscription.
	 */
	private void handlePeriodButton(int nPosition) {
		String strIapType = null;

		PeriodListItem item = m_arrPeriodListItems
				.get(nPosition);
		if (item.m_strPeriodType.equals("DAY"))
			strIapType = "consummable";
		else
			strIapType = "subs";

		App.setAnalyticsEvent(
				"구매화면",
				"구매시도"
				, item.m_strPeriodType + "-" + item.m_Price.m_strStoreIapId
		);

		// For a subscription, showSubscriptionAgreementPopup takes the target from
		// m_PeriodItemDirect; the tapped item is then used only to pick the agreement layout.
		showSubscriptionAgreementPopup(strIapType, item);

	}

	// ////////////////////////////////////////////////
	// / For Restore
	// ////////////////////////////////////////////////

	private void requestRestoreGet() {
		// Rebuilds local purchase records from the store inventory in three steps: per-content
		// purchases, in-app package records, then the subscription state. A subscription is
		// checked with the server; otherwise it ends in finishRestore.
		DBManager db = new DBManager(this);
		db.open();
		db.beginTransaction();

		ArrayList<String> arr = (ArrayList<String>) m_Inventory.getAllOwnedSkus();
		ArrayList<Integer> arrRestoreList = new ArrayList<Integer>();
		ArrayList<Integer> arrAllRestoreList = new ArrayList<Integer>();
		ArrayList<Integer> arrDBSingleList = db.getAllPurchaseSingleList();

		// 구매정보 복원 시작시 환불된 단품 요금제에 대한 체크
		// 1. 현재 구매한 스토어 UUID와 DB에 저장된 단품 iap_list update
		for(int j = 0; j < arr.size(); j++) {
			// Only purchases in state 0 count; the contents of each such SKU's restore list are
			// gathered into one list of owned content ids.
			if (m_Inventory.getPurchase(arr.get(j)).getPurchaseState() == 0) {
				ArrayList<Integer> arrCheckRestore = db.getRestoreList(arr.get(j));
				for(int k = 0; k < arrCheckRestore.size(); k++) {
					arrAllRestoreList.add(arrCheckRestore.get(k));
				}
			}
		}
		// A stored single is deleted when nothing is restorable, or when it matches no entry of
		// the owned list. For example, with owned [3,5]: 5 reaches y=1, matches and is kept, while
		// 8 reaches the last index without a match and is deleted.
		for(int x = 0; x < arrDBSingleList.size(); x++) {
			// 전체 복원이 없었을때
			if(arrAllRestoreList.size() == 0) {
				db.deleteContentBuy(arrDBSingleList.get(x));
			}
			for(int y=0; y < arrAllRestoreList.size(); y++) {
				if(!arrDBSingleList.get(x).equals(arrAllRestoreList.get(y))) {
					// 디비 구매한 컨텐츠가 현재 구매정보 복원된 리스트에 없으면 삭제
					if(y == arrAllRestoreList.size()-1) {
						db.deleteContentBuy(arrDBSingleList.get(x));
					}
					else {
						continue;
					}
				}
				else {
					// 복원된 리스트에 있으므로 유지
					break;
				}
			}
		}

		// Then the contents of every owned SKU in state 0 are inserted, all inside the same
		// transaction as the deletions.
		for (int i = 0; i < arr.size(); i++) {
			arrRestoreList = new ArrayList<Integer>();
			if (m_Inventory.getPurchase(arr.get(i)).getPurchaseState() == 0) {
				arrRestoreList = db.getRestoreList(arr.get(i));

				for (int j = 0; j < arrRestoreList.size(); j++) {
					db.insertPurchasedContent(arrRestoreList.get(j));
				}
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();

		// Local in-app records whose store IAP id is no longer among the inventory's in-app
		// purchases are deleted in their own transaction.
		ArrayList<Purchase> arrIabPurchases = m_Inventory.getAllPurchases("inapp");

		ArrayList<MyIab> arrPurchasedIab = db.getIabList(arrIabPurchases);
		ArrayList<MyIab> arrLocalMyIab = db.getAllMyIabList();

		// 인앱에서 구매완료되었였는데 스토어에서 환불 조치된 경우
		ArrayList<MyIab> arrIabShouldBeDeleted = new ArrayList<MyIab>();
		for(int i = 0; i < arrLocalMyIab.size(); i++) {
			MyIab myIab = arrLocalMyIab.get(i);
			boolean owned = false;
			for(int j = 0; j < arrIabPurchases.size(); j++) {
				Purchase purchase = arrIabPurchases.get(j);
				if (myIab.mStoreIapId.equals(purchase.getSku())) {
					owned = true;
					break;
				}
			}

			if (owned == false) {
				arrIabShouldBeDeleted.add(myIab);
			}
		}

		if (arrIabShouldBeDeleted.size() > 0) {
			db.beginTransaction();
			db.deleteIabList(arrIabShouldBeDeleted);
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		//Google Play에 등록된 구매아이템이지만 DB에 등록되지 않은 아이템이 있는 경우 - pack_full값을 사용하여 체크한다.
		if(arrPurchasedIab.size() > 0){
			db.beginTransaction();
			for(int i = 0; i < arrPurchasedIab.size() ; i++) {

				MyIab purchased = arrPurchasedIab.get(i);
				boolean owned = false;
				for (int j = 0; j < arrLocalMyIab.size(); j++) {
					MyIab myIab = arrLocalMyIab.get(j);
					if (purchased.mPackageId == myIab.mPackageId) {
						owned = true;
						break;
					}
				}

				if (owned == false) {
					db.updatePurchaseData(purchased.mStoreIapId, purchased.mPackageId);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		db.close();

		// 구독제가 있는지 없는지에 대해 구분은 리스트를 받아와서 그 중 하나라도 subscription 일경우 받아온다.
		ArrayList<Purchase> arrSubsPurchases = m_Inventory.getAllPurchases("subs");

		// When the store holds no subscription: an unexpired "SUBS" period is cleared, an
		// unexpired period of another type is kept, and an expired one, including the stored -1,
		// resets the status and dates while the period type stays.
		int intRealSubs = Flatrate.getIndexOfSubsPurchase(arrSubsPurchases);
		if (intRealSubs == -1) {

			SharedPref pref = new SharedPref(this);
			String strPeriodType = pref.getStringPref("PeoriodType");
			long lNowExpireDate = pref.getLongPref("FlatrateExpireDate", -1L);
			long lCurrent = System.currentTimeMillis();
			if (lNowExpireDate > lCurrent) {
				if (strPeriodType.equals("SUBS")) {
					pref.SetUpdateMode();
					pref.setIntPref("UserStatus", 0);
					pref.setStringPref("PeoriodType", null);
					pref.setLongPref("FlatrateExpireDate", -1L);
					pref.setLongPref("lastShowContentDate", -1L);
					pref.UpdateFinish();
				}
			}
			else {
				pref.SetUpdateMode();
				pref.setIntPref("UserStatus", 0);
				pref.setLongPref("FlatrateExpireDate", -1L);
				pref.setLongPref("lastShowContentDate", -1L);
				pref.UpdateFinish();
			}
			finishRestore();
		}
		else {
			// An owned subscription is confirmed with the server, which also sets the expiry date.
			Purchase purchase = arrSubsPurchases.get(intRealSubs);
			requestSubscriptionPeriodCheck(purchase);
		}


	} // end of requestRestoreGet()

	/**
	 * Sends the subscription receipt with the id of m_PeriodItemDirect. A status-0 answer without
	 * a refund marks the user subscribed until the server's valid-until time; a refunded one
	 * resets the status unless the period type is "PAID" or unset. Every outcome ends in
	 * finishRestore.
	 */
	private void requestSubscriptionPeriodCheck(Purchase purchase) {
		// Request to server
		SubscriptionPeriodCheckReq req = new SubscriptionPeriodCheckReq("tomotv",
				Constants.getStoreId(), DeviceUtil.getDeviceId(this),
				m_PeriodItemDirect.m_nId);

		JSONObject json = null;
		try {
			json = new JSONObject("{\"receipt\":" + purchase.getOriginalJson()
					+ ",\"signature\":\"" + purchase.getSignature() + "\"}");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		req.setRequestBody(json.toString());

		WebAPI webApi = new WebAPI(this, 0);

		final long purchaseTime = purchase.getPurchaseTime();

		webApi.request(req, new WebListener() {
			@Override
			public void onPreRequest() {
				// Type 6 restores silently, so no progress popup is shown for it.
				if(PurchaseGoogleAct.this.m_PurchaseData.m_nUiType != 6) {
					if (m_ProgressPopup == null) {
						m_ProgressPopup = new ProgressPopup(PurchaseGoogleAct.this);
					}
					if (!m_ProgressPopup.isShowing())
						m_ProgressPopup.show();
				}
			}

			@Override
			public void onPostRequest(String strData) {
				MyLog.e(getClass(), "response :" + strData);
				if (m_ProgressPopup != null && m_ProgressPopup.isShowing())
					m_ProgressPopup.dismiss();

				SubscriptionPeriodCheckRes res = new SubscriptionPeriodCheckRes(
						strData);
				if (res.m_nStatus == 0) {

					// 환불되지 않은 구독
					if (res.m_lRefundDate == -1) {

						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm");

						Date ExpiredTimeResultdate = new Date(res.m_lValidUntilTimestampMsec);
						MyLog.e(">>", ">> ExpiredTimeResultdate     :  " + simpleDateFormat.format(ExpiredTimeResultdate));

						SharedPref pref = new SharedPref(PurchaseGoogleAct.this);
						pref.SetUpdateMode();
						pref.setIntPref("UserStatus", 1);
						pref.setStringPref("PeoriodType", "SUBS");
						pref.setLongPref("FlatrateExpireDate", res.m_lValidUntilTimestampMsec);
						pref.setLongPref("lastShowContentDate", purchaseTime);
						pref.UpdateFinish();

					}
					else {

						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm");
						Date RefundExpiredTimeResultdate = new Date(res.m_lRefundDate);
						MyLog.e(">>", "m_lRefundDate     :  " + simpleDateFormat.format(RefundExpiredTimeResultdate));

						SharedPref pref = new SharedPref(PurchaseGoogleAct.this);
						String periodType = pref.getStringPref("PeoriodType");
						if (periodType != null && !periodType.equals("PAID")) {
							pref.SetUpdateMode();
							pref.setIntPref("UserStatus", 0);
							pref.setLongPref("FlatrateExpireDate", res.m_lRefundDate);
							pref.setLongPref("lastShowContentDate", purchaseTime);
							pref.UpdateFinish();
						}
					}
				}
				else {
					MyLog.e(PurchaseGoogleAct.this, "Exception : " + res.m_nStatus);
				}

				// The broadcast is sent for any server answer, including a non-zero status, but
				// not on a network error.
				Intent intentUpdateUi = new Intent("com.norvilix.tomotv.action.UPDATE_UI_BROADCASTACTION");
				sendBroadcast(intentUpdateUi);
				finishRestore();
			}

			@Override
			public void onNetworkError(int nErrorCode) {
				if (m_ProgressPopup != null && m_ProgressPopup.isShowing())
					m_ProgressPopup.dismiss();
				MyLog.e(PurchaseGoogleAct.this, "nErrorCode : " + nErrorCode);
				finishRestore();
			}
		});

	}

	// 구매정보 복원 모두 처리되고 난 후
	// 구매정보 팝업으로 돌아간다.
	private void finishRestore() {
		// Type 6 returns RESULT_OK without data at once; every other type first shows a result
		// dialog and then returns result type 4.
		if(m_PurchaseData.m_nUiType == 6)
		{
			setResult(RESULT_OK);
			finish();
		}
		else {
			new AlertDialog.Builder(this)
					.setTitle(R.string.popup_restore_result_title)
					.setMessage(R.string.popup_restore_result)
					.setCancelable(false)
					.setPositiveButton(R.string.popup_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									m_PurchaseData.m_nResultType = 4;
									Intent intent = new Intent();
									intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", m_PurchaseData);
									setResult(RESULT_OK, intent);
									finish();
								}
							}).show();
		}
	}

	// 미니 패키지 구매시도(체크)
	private void requestCheckGet(Req req, final int a_nCheckType) {
		WebAPI webApi = new WebAPI(this, 1);

		webApi.request(req, new WebListener() {

			@Override
			public void onPreRequest() {
				if (m_ProgressPopup == null) {
					m_ProgressPopup = new ProgressPopup(PurchaseGoogleAct.this);
				}
				if (!m_ProgressPopup.isShowing())
					m_ProgressPopup.show();
			}

			@Override
			public void onPostRequest(String strData) {
				MyLog.e(PurchaseGoogleAct.this, req.getAPIName() + "\n" + strData);

				PurchasePackCheckRes res = new PurchasePackCheckRes(strData);
				if (res.m_nStatus == 0) {
					m_strInAppType = "inapp";
					if (a_nCheckType == 0) {
						m_strStoreIapId = m_PurchaseData.m_strSubPackIapId;
						m_nPackageId = m_PurchaseData.m_nSubPackId;
					} else {
						m_strStoreIapId = m_PurchaseData.m_strFullPackIapId;
						m_nPackageId = m_PurchaseData.m_nFullPackId;
					}

					m_ProgressPopup.dismiss();
					DeveloperPayload payload = new DeveloperPayload(m_nPackageId);

					mHelper.launchPurchaseFlow(PurchaseGoogleAct.this,
							m_strStoreIapId, RC_REQUEST,
							mPurchaseFinishedListener, "");
				} else {
					m_ProgressPopup.dismiss();

					new AlertDialog.Builder(PurchaseGoogleAct.this)
							.setTitle(R.string.popup_alarm)
							.setMessage(res.m_strFault).setCancelable(false)
							.setPositiveButton(R.string.popup_ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
										}
									}).show();
				}
			}

			@Override
			public void onNetworkError(int nErrorCode) {
				MyLog.e(PurchaseGoogleAct.this, "nErrorCode : " + nErrorCode);
				m_ProgressPopup.dismiss();

				new AlertDialog.Builder(PurchaseGoogleAct.this)
						.setTitle(R.string.popup_alarm)
						.setMessage(R.string.popup_network_common)
						.setCancelable(false)
						.setPositiveButton(R.string.popup_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										finish();
									}
								}).show();
			}
		});
	}

	// 단품 or 구독 상품 구매시도(체크)
	private void requestCheckPeriodGet(Req req) {
		WebAPI webApi = new WebAPI(this, 1);

		webApi.request(req, new WebListener() {
			@Override
			public void onPreRequest() {
				if (m_ProgressPopup == null) {
					m_ProgressPopup = new ProgressPopup(PurchaseGoogleAct.this);
				}
				if (!m_ProgressPopup.isShowing())
					m_ProgressPopup.show();
			}

			@Override
			public void onPostRequest(String strData) {

				MyLog.e(PurchaseGoogleAct.this, req.getAPIName() + "\n" + strData);

				PurchasePackCheckRes res = new PurchasePackCheckRes(strData);
				if (res.m_nStatus == 0) {

						String payload = "";

						m_ProgressPopup.dismiss();

						if (m_strInAppType.equals("consummable"))
							mHelper.launchPurchaseFlow(PurchaseGoogleAct.this,
									m_strStoreIapId, RC_REQUEST,
									mPurchaseFinishedListener, payload);
						else
							mHelper.launchSubscriptionPurchaseFlow(
									PurchaseGoogleAct.this, m_strStoreIapId,
									RC_REQUEST, mPurchaseFinishedListener,
									payload);

				} else {
					m_ProgressPopup.dismiss();

					new AlertDialog.Builder(PurchaseGoogleAct.this)
							.setTitle(R.string.popup_alarm)
							.setMessage(res.m_strFault).setCancelable(false)
							.setPositiveButton(R.string.popup_ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
										}
									}).show();
				}
			}

			@Override
			public void onNetworkError(int nErrorCode) {
				MyLog.e(PurchaseGoogleAct.this, "nErrorCode : " + nErrorCode);
				m_ProgressPopup.dismiss();

				new AlertDialog.Builder(PurchaseGoogleAct.this)
						.setTitle(R.string.popup_alarm)
						.setMessage(R.string.popup_network_common)
						.setCancelable(false)
						.setPositiveButton(R.string.popup_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										finish();
									}
								}).show();
			}
		});
	}

	/**
	 * Posts a receipt for validation with a 60-second read timeout. It takes one of three success
	 * paths (history resend, subscription/day item, package) or a failure dialog; network errors
	 * are retried, and after the last failed retry the receipt is stored as history.
	 */
	private void requestPurchasePost(Req req, final long lPurchaseTime) {
		WebAPI webApi = new WebAPI(this, 0);
		webApi.setReadTimeout(60 * 1000);
		webApi.request(req, new WebListener() {
			@Override
			public void onPreRequest() {
				if (m_ProgressPopup == null) {
					m_ProgressPopup = new ProgressPopup(PurchaseGoogleAct.this);
				}
				if (!m_ProgressPopup.isShowing())
					m_ProgressPopup.show();
			}

			@Override
			public void onPostRequest(String strData) {
				MyLog.e(PurchaseGoogleAct.this, req.getAPIName() + "\n" + strData);
				PurchaseValidReceiptRes res = new PurchaseValidReceiptRes(strData);

				if (res.m_nStatus == 0) {
					// A resent history receipt: its row is deleted by package id, in-app contents
					// are stored as well, and the caller gets result type 4.
					if (m_history_recover) {
						m_history_recover = false;
						m_PurchaseData.m_nResultType = 4;
						Intent intent = new Intent();
						intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", m_PurchaseData);
						setResult(RESULT_OK, intent);

						DBManager db = new DBManager(PurchaseGoogleAct.this);
						db.open();
						db.beginTransaction();
						db.deletePurchasedHistory(m_nPackageId);
						db.setTransactionSuccessful();
						db.endTransaction();
						// The resent receipt leaves the history whatever its type; a package's contents are stored here too.
						if ((m_strInAppType != null) && (m_strInAppType.equals("inapp"))) {
							db.beginTransaction();
							for (int i = 0; i < res.m_arrPurchaseResultData.size(); i++)
								db.insertPurchasedContent(res.m_arrPurchaseResultData.get(i).m_nPId);
							db.setTransactionSuccessful();
							db.endTransaction();

							db.updatePurchaseData(m_strStoreIapId, m_nPackageId);

						}
						db.close();
						MyLog.e(getClass(), "delete historyBackup");
						Toast.makeText(PurchaseGoogleAct.this, R.string.purchasepopup_receipt_history_forward_retry_success, Toast.LENGTH_LONG).show();
						App.setAnalyticsEvent(
								"구매화면",
								"구매이력전송실패복원"
								, extras.getStringExtra("com.norvilix.tomotv.PURCHASEPOPUP_SUPER_CLASS"));
						setResult(RESULT_OK, intent);
						finish();
					} else {
						MyLog.e(PurchaseGoogleAct.this, req.getAPIName() + "\n" + strData);
						SharedPref pref = new SharedPref(PurchaseGoogleAct.this);

						// Subscriptions and day items are rights kept in preferences. The expiry
						// is the server's period expiry unless that is -1; for example,
						// m_lPeriodExpire -1 with m_lValidUntilTimestampMsec 1700 stores 1700. The
						// last-show date is the receipt's purchase time.
						if (m_strInAppType.equals("subs")
								|| m_strInAppType.equals("consummable")) {
							m_PurchaseData.m_nResultType = 5;

							MyLog.e(getClass(), "정액제 영수증 검증 완료");
							pref.SetUpdateMode();
							pref.setIntPref("UserStatus", 1);

							if (res.m_strPeriodType != null)
								pref.setStringPref("PeoriodType", res.m_strPeriodType);
							if (res.m_lPeriodExpire != -1L)
								pref.setLongPref("FlatrateExpireDate", res.m_lPeriodExpire);
							else
								pref.setLongPref("FlatrateExpireDate", res.m_lValidUntilTimestampMsec);
							pref.setLongPref("lastShowContentDate", lPurchaseTime);

							pref.UpdateFinish();
						} else {
							// Packages instead store each content id the server returned and the
							// package id in the database.
							DBManager db = new DBManager(PurchaseGoogleAct.this);
							db.open();
							db.beginTransaction();
							for (int i = 0; i < res.m_arrPurchaseResultData
									.size(); i++)
								db.insertPurchasedContent(res.m_arrPurchaseResultData
										.get(i).m_nPId);
							db.setTransactionSuccessful();
							db.endTransaction();

							db.updatePurchaseData(m_strStoreIapId,m_nPackageId);
							db.close();
						}

						// Builds that support AdMob store the server's ad flag with each validated
						// purchase.
						if (AppAgent.isSupportAdmob()) {
							pref.SetUpdateMode();
							pref.setStringPref(
									"admob_visible",
									res.m_strAdYn);
							pref.UpdateFinish();
						}
						// A day item is consumed now, and the activity finishes from
						// mConsumeFinishedListener. Other types return the result here and may
						// show the completion popup first.
						if (m_strInAppType.equals("consummable"))
							mHelper.consumeAsync(purchaseForConsume,
									mConsumeFinishedListener);
						else {
							Intent intent = new Intent();
							intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", m_PurchaseData);
							setResult(RESULT_OK, intent);
							m_ProgressPopup.dismiss();

							if (m_strSubsCompPopup_YN != null) {
								if (m_strSubsCompPopup_YN.equals("Y")) {
									showSubscriptionCompPopup(intent);
								} else {
									finish();
								}
							} else {
								finish();
							}
						}
					}
				} else {
					// A server refusal shows its fault text, or the common network message when
					// there is none, and ends the activity.
					m_ProgressPopup.dismiss();
					String strFault = null;
					if (res.m_strFault != null)
						strFault = res.m_strFault;
					else
						strFault = getString(R.string.popup_network_common);

					new AlertDialog.Builder(PurchaseGoogleAct.this)
							.setTitle(R.string.popup_alarm)
							.setMessage(strFault)
							.setCancelable(false)
							.setPositiveButton("확인",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
										}
									}).show();

				}
			}

			@Override
			public void onNetworkError(int nErrorCode) {
				MyLog.e(PurchaseGoogleAct.this, "nErrorCode : " + nErrorCode);
				m_ProgressPopup.dismiss();

				// The same request object is posted again. Example: failures with the counter at 0
				// to 4 retry, and the next failure, with the counter at 5, falls to the branches
				// below.
				if (m_nPurchaseTryCount < PURCHASE_TRY_COUNT) {
					requestPurchasePost(req, lPurchaseTime);
					m_nPurchaseTryCount++;
				} else if (m_history_recover) {
					m_history_recover = false;
					MyLog.e(getClass(), "historyBackup skip");
					Toast.makeText(PurchaseGoogleAct.this, R.string.purchasepopup_receipt_forward_error, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// A fresh receipt that could not be delivered is stored with the store id,
					// device id and package id, so mGotInventoryListener can resend it on a later
					// launch.
					DBManager db = new DBManager(PurchaseGoogleAct.this);
					db.open();
					db.beginTransaction();
					db.insertPurchasedHistory(Constants.getStoreId(), DeviceUtil.getDeviceId(PurchaseGoogleAct.this), m_nPackageId, req.getRequestBody());
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
					MyLog.e(getClass(), "insert historyBackup");
					App.setAnalyticsEvent(
							"구매화면",
							"구매이력전송실패"
							, extras.getStringExtra("com.norvilix.tomotv.PURCHASEPOPUP_SUPER_CLASS"));
					Toast.makeText(PurchaseGoogleAct.this, R.string.purchasepopup_receipt_forward_error, Toast.LENGTH_SHORT).show();
					finish();
				}
			}

		});
	}

	/**
	 * Handles the billing outcome before onActivityResult posts the receipt: type 100 consumes at
	 * once, failures show dialogs, successes are logged to analytics. The Purchase is kept in
	 * purchaseForConsume for a later consume.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			isUserCanceled = false;
			if (m_PurchaseData.m_nUiType == 100) {
				if (result.isSuccess())
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				else
					finish();
			} else {

				purchaseForConsume = purchase;
				if (result.isFailure()) {

					if (result.getResponse() == USER_CANCEL) {
						isUserCanceled = true;
						// 0 is RESULT_CANCELED; the activity stays open here and is closed by
						// onActivityResult.
						setResult(0);
					}
					else if (result.getResponse() == ITEM_ALREADY_OWNED) {
						new AlertDialog.Builder(PurchaseGoogleAct.this)
								.setTitle(R.string.popup_alarm)
								.setMessage(R.string.popup_already_owned)
								.setCancelable(false)
								.setPositiveButton(R.string.popup_restore_btn,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												App.setAnalyticsEvent(
														"구매화면",
														"구매복원",
														extras.getStringExtra("com.norvilix.tomotv.PURCHASEPOPUP_SUPER_CLASS"));
												requestRestoreGet();
											}
										}).show();
					}
					else if (result.getResponse() == ITEM_ALREADY_OWNED
							&& (m_PurchaseData.m_nUiType == 3
								|| m_PurchaseData.m_nUiType == 4)) {
						new AlertDialog.Builder(PurchaseGoogleAct.this)
								.setTitle(R.string.popup_alarm)
								.setMessage(R.string.popup_already_owned_direct)
								.setCancelable(false)
								.setPositiveButton(R.string.popup_ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												setResult(RESULT_OK);
												finish();
											}
										}).show();
					}
					return;
				} else if (result.isSuccess()) {
					// Type 1 logs a purchase only when m_nResultType is 5, which
					// showSubscriptionAgreementPopup sets for period purchases.
					if (m_PurchaseData.m_nUiType == 1) {
						if (m_PurchaseData.m_nResultType == 5) {
							double dPrice = 10.0;
							App.setAnalyticsPurchaseTransaction(
									purchase.getToken(),
									"구글플레이스토어",
									dPrice,
									0.0,
									0.0,
									"KRW"
							);
							App.setAnalyticsPurchase(
									purchase.getToken(),
									m_PeriodItemDirect.m_strTitle,
									purchase.getSku(),
									"구매팝업-정기구독1개월",
									m_PeriodItemDirect.m_Price.m_nPrice,
									1L,
									"KRW"
							);
						}
					} else {
						App.setAnalyticsPurchaseTransaction(
								purchase.getToken(),
								"구글플레이스토어",
								m_PurchaseData.m_nFullPrice,
								0.0,
								0.0,
								"KRW"
						);
						App.setAnalyticsPurchase(
								purchase.getToken(),
								m_PurchaseData.m_strFullTitle,
								purchase.getSku(),
								extras.getStringExtra("com.norvilix.tomotv.PURCHASEPOPUP_SUPER_CLASS"),
								m_PurchaseData.m_nFullPrice,
								1,
								"KRW"
						);
					}
				}

				// The payload check passes every purchase, so a successful purchase only logs when
				// the SKU belongs to a SUBS period item.
				if (!verifyDeveloperPayload(purchase))
					finish();
				else if (result.isSuccess()) {
					if (isUnproccedSubsIap(purchase.getSku()))
						MyLog.e(getClass(), "정액제 과금 완료.");
				}
			}
		}

	};

	/**
	 * The result intent is set before checking the consume outcome, so success and failure both
	 * return RESULT_OK with the purchase data. Only a successful consume can lead to the
	 * completion popup.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (m_ProgressPopup != null && m_ProgressPopup.isShowing())
				m_ProgressPopup.dismiss();
			Intent intent = new Intent();
			intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", m_PurchaseData);
			setResult(RESULT_OK, intent);

			if (result.isSuccess()) {
				MyLog.e(PurchaseGoogleAct.this, "onConsumeFinished() / Consume is successful.");
				if (m_strSubsCompPopup_YN != null) {
					if (m_strSubsCompPopup_YN.equals("Y")) {
						showSubscriptionCompPopup(intent);
					} else {
						finish();
					}
				}
				else {
					finish();
				}
			} else {
				MyLog.e(PurchaseGoogleAct.this, "onConsumeFinished() / Consume is failed.");
				finish();
			}
		}
	};

	/**
	 * Fixes the purchase target in fields before any server call. A consumable needs periodItem,
	 * otherwise the activity finishes; other types use m_PeriodItemDirect. A popup flag other than
	 * "Y" or "N" counts as "N", and "N" skips the agreement dialog and checks with the server at
	 * once.
	 */
	private void showSubscriptionAgreementPopup(String strInAppType,
			PeriodListItem periodItem) {
		MyLog.e(getClass(), "showSubscriptionAgreementPopup called.");
		m_strInAppType = strInAppType;

		SharedPref pref = new SharedPref(this);
		boolean lock_on = pref.getBooleanPref("lock_on", false);
		if(lock_on){
			new android.app.AlertDialog.Builder(this).setTitle(R.string.popup_alarm).setMessage(R.string.popup_lock_on).setCancelable(false)
					.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					}).show();
		}
		else{

			int nIapId = 0;
			String strSubsPopupYN = "N";
			String strSubsPopupImg = "";
			if (strInAppType.equals("consummable")) {
				if (periodItem == null) {
					MyLog.e(getClass(), "PeriodListItem is null");
					finish();
					return;
				}
				nIapId = periodItem.m_nId;
				strSubsPopupYN = periodItem.m_strSubsPopupYn;
				strSubsPopupImg = periodItem.m_strSubsPopupImg;
				m_strStoreIapId = periodItem.m_Price.m_strStoreIapId;
				m_nPackageId = periodItem.m_nId;
				m_strSubsCompPopup_YN = periodItem.m_strSubsCompPopupYn;
				m_strSubsCompPopupImg = periodItem.m_strSubsCompPopupImg;
			} else {
				nIapId = m_PeriodItemDirect.m_nId;
				strSubsPopupYN = m_PeriodItemDirect.m_strSubsPopupYn;
				strSubsPopupImg = m_PeriodItemDirect.m_strSubsPopupImg;
				m_strStoreIapId = m_PeriodItemDirect.m_Price.m_strStoreIapId;
				m_nPackageId = m_PeriodItemDirect.m_nId;
				m_strSubsCompPopup_YN = m_PeriodItemDirect.m_strSubsCompPopupYn;
				m_strSubsCompPopupImg = m_PeriodItemDirect.m_strSubsCompPopupImg;
			}

			if (!strSubsPopupYN.equals("N") && !strSubsPopupYN.equals("Y"))
				strSubsPopupYN = "N";

			if (strSubsPopupYN.equals("Y")) {

				m_PurchaseData.m_nResultType = 5;

				if (m_SubscriptionAgreementPopup != null) {
					m_SubscriptionAgreementPopup.dismiss();
					m_SubscriptionAgreementPopup = null;
				}
				m_SubscriptionAgreementPopup = new Dialog(this, R.style.notitlestyle);

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams ();
				// The full-screen size is applied after show() so that it is set on the dialog
				// window once it is displayed.
				lp.copyFrom(m_SubscriptionAgreementPopup.getWindow().getAttributes());
				lp.width =WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				m_SubscriptionAgreementPopup.show();
				m_SubscriptionAgreementPopup.getWindow().setAttributes(lp);

				// A "PAID" period item gets its own agreement layout; every other item, and a null
				// item, gets the subscription agreement.
				if (periodItem != null && periodItem.m_strPurchaseTypeSubs.equals("PAID"))
					m_SubscriptionAgreementPopup.setContentView(R.layout.popup_paid_agreement);
				else
					m_SubscriptionAgreementPopup.setContentView(R.layout.popup_subscription_agreement);
				m_SubscriptionAgreementPopup.setOnShowListener(new DialogInterface.OnShowListener() {

					@Override
					public void onShow(DialogInterface dialog) {
						App.setAnalyticsEvent("구매화면", "구매팝업-1개월정구독", "정기구독 동의 팝업노출");
					}
				});

				m_SubscriptionAgreementPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						finish();
					}
				});
				m_SubscriptionAgreementPopup.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				m_SubscriptionAgreementPopup.setCancelable(true);
				// Cancelling the dialog, for example with the back key, finishes the whole
				// activity.
				m_SubscriptionAgreementPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0)
					{
						finish();
					}
				});

				ImageView ivSubagreementBg = (ImageView) m_SubscriptionAgreementPopup
						.findViewById(R.id.iv_subagreement_bg);
				String strPrefix = pref
						.getStringPref("resourceDomain");
				String strDownloadUrl = strPrefix + strSubsPopupImg;
				App.getImageLoader(this).displayImage(strDownloadUrl, ivSubagreementBg);

				ImageView iv_btnMore = (ImageView) m_SubscriptionAgreementPopup
						.findViewById(R.id.iv_subscriptionagreepopup_more);

				ImageView iv_btnClose = (ImageView) m_SubscriptionAgreementPopup
						.findViewById(R.id.iv_subscriptionagreepopup_close);

				PurchasePeriodCheckReq reqSub = new PurchasePeriodCheckReq(
						Constants.getStoreId(),
						DeviceUtil.getDeviceId(getApplicationContext()),
						nIapId);

				m_btnAgree1 = (ImageView)m_SubscriptionAgreementPopup
						.findViewById(R.id.iv_subscriptionagreepopup_agree1);
				// Agreeing closes the dialog and runs the server check, which then launches the
				// billing flow.
				m_btnAgree1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						m_SubscriptionAgreementPopup.dismiss();
						requestCheckPeriodGet(reqSub);
						App.setAnalyticsEvent("구매화면", "구매팝업-1개월정구독", "동의팝업-" + m_strStoreIapId);
					}
				});

				if (iv_btnMore != null) {
					iv_btnMore
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent browserIntent = new Intent(
											Intent.ACTION_VIEW, Uri
											.parse(AppAgent.getLinkFlatrateInfo()));
									startActivity(browserIntent);
								}
							});
				}
				iv_btnClose
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								m_SubscriptionAgreementPopup.dismiss();
								// Closing the dialog ends the activity only for type 4, which has
								// no popup behind it; other types return to their purchase popup.
								if(m_PurchaseData.m_nUiType == 4)
									finish();
							}
						});

				m_SubscriptionAgreementPopup.show();
			}

			else {
				App.setAnalyticsEvent("구매화면", "구매팝업-1개월정구독", "동의팝업생략-" + m_strStoreIapId);
				m_PurchaseData.m_nResultType = 5;
				PurchasePeriodCheckReq reqSub = new PurchasePeriodCheckReq(
						Constants.getStoreId(),
						DeviceUtil.getDeviceId(getApplicationContext()),
						nIapId);
				requestCheckPeriodGet(reqSub);
			}
		}
	}

	/**
	 * Shows the completion event popup after a subscription or day purchase; intent is the result
	 * already prepared for the caller. Sending mail sets the result and finishes, while closing
	 * finishes only for type 4.
	 */
	private void showSubscriptionCompPopup(final Intent intent) {
		MyLog.e(getClass(), "showSubscriptionComp(Event)Popup called.");

		SharedPref pref = new SharedPref(this);

		if (m_SubscriptionCompPopup != null) {
			m_SubscriptionCompPopup.dismiss();
			m_SubscriptionCompPopup = null;
		}
		m_SubscriptionCompPopup = new Dialog(PurchaseGoogleAct.this, R.style.notitlestyle);
		m_SubscriptionCompPopup.setContentView(R.layout.popup_subscription_comp);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(m_SubscriptionCompPopup.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		m_SubscriptionCompPopup.show();
		m_SubscriptionCompPopup.getWindow().setAttributes(lp);
		m_SubscriptionCompPopup.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				App.setAnalyticsEvent("구매화면", "구독제 구매완료후 이벤트 참여 메일보내기 화면로드", "정기구독 신청완료 이벤트 팝업노출");
			}
		});
		m_SubscriptionCompPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		m_SubscriptionCompPopup.setCancelable(true);
		m_btnSendmail = (ImageView) m_SubscriptionCompPopup.findViewById(R.id.iv_subscriptioncomppopup_sendmail);

		ImageView ivSubCompBg = (ImageView) m_SubscriptionCompPopup.findViewById(R.id.iv_subcomp_bg);
		String strPrefix = pref.getStringPref("resourceDomain");
		String strDownloadUrl = strPrefix + m_strSubsCompPopupImg;
		App.getImageLoader(this).displayImage(strDownloadUrl, ivSubCompBg);

		ImageView iv_btnClose = (ImageView) m_SubscriptionCompPopup.findViewById(R.id.iv_subscriptioncomppopup_close);

		m_btnSendmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_SubscriptionCompPopup.dismiss();

				App.setAnalyticsEvent(
						"구매화면",
						"구독제 구매완료후 이벤트 참여 메일보내기 버튼 탭"
						, "정기구독-이벤트참여 메일보내기"
				);

				String Device_ID = DeviceUtil.getDeviceId(PurchaseGoogleAct.this);
				// The mail body always carries an id; an empty device id is replaced by a fixed
				// placeholder.
				if (TextUtils.isEmpty(Device_ID))
					Device_ID = "not_found_uuid";

				String body = getString(R.string.SUBS_COMP_POPUP_BODY) + Device_ID + "\r\n";
				try {
					// First tries a fixed mail app's compose screen by explicit class name. If
					// starting it throws, the catch falls back to a chooser over any app that
					// handles message/rfc822.
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);

					sendIntent.setType("plain/text");
					sendIntent.setData(Uri.parse(getString(R.string.CONTACT_EMAIL_ADDRESS))); // only email apps should handle this
					sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail"); // 강제로 Gmail 실행시킴
					sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { getString(R.string.CONTACT_EMAIL_ADDRESS) });
					sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.EVENT_MAIL_TITLE));
					sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
					startActivity(sendIntent);

					setResult(RESULT_OK, intent);
					finish();
				} catch (Exception e) {
					// G mail 실행 실패시
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("message/rfc822");
					intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { getString(R.string.CONTACT_EMAIL_ADDRESS) });
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.EVENT_MAIL_TITLE));
					intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
					startActivity(Intent.createChooser(intent, "이메일 전송"));

					setResult(RESULT_OK, intent);
					finish();

				}

			}
		});

		iv_btnClose
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						m_SubscriptionCompPopup.dismiss();
						if(m_PurchaseData.m_nUiType == 4)
							finish();
					}
				});

		m_SubscriptionCompPopup.show();
	}

}
