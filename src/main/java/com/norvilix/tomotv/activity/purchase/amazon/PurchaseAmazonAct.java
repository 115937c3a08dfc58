/*
 * Runs the Amazon in-app purchase and restore flows inside a popup-style activity whose mode comes
 * from PurchaseData.m_nUiType. Purchase paths first set m_strInAppType, m_strStoreIapId and
 * m_nPackageId. They then ask the server whether the item may be bought, and only after that call
 * PurchasingService.purchase. The grant callbacks in mAmazonResultCallback read those same fields
 * and post the receipt JSON through requestPurchasePost, which records a validated purchase in the
 * local DB (package contents) or SharedPref (subscription status and expiry). A receipt that keeps
 * failing on the network is stored as purchase history and resent on the next onCreate. The
 * restore path asks Amazon for all purchase updates; getPurchaseInfo then runs requestRestoreGet,
 * which syncs owned SKUs into the DB and checks the subscription with the server.
 */
package com.norvilix.tomotv.activity.purchase.amazon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.BaseActivity;
import com.norvilix.tomotv.Constants;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.purchase.DeveloperPayload;
import com.norvilix.tomotv.activity.purchase.Flatrate;
import com.norvilix.tomotv.activity.purchase.PurchaseData;
import com.norvilix.tomotv.activity.purchase.PurchaseIabPopup;
import com.norvilix.tomotv.activity.purchase.PurchasePeriodPopup;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results go back to the caller as the PurchaseData extra under the key it arrived with, with
 * m_nResultType set in this class. It is 1 before a package check, 5 for period purchases, 4 after
 * a restore or a resent history receipt, and 6 when all contents are already owned.
 */
public class PurchaseAmazonAct extends BaseActivity {
	
	/**
	 * These keys are used only by onSaveInstanceState and onRestoreInstanceState. They keep the
	 * four purchase fields across activity recreation; m_strSubsCompPopupImg and the popups are
	 * not among them.
	 */
	private final String BUNDLE_KEY_INAPP_TYPE									= "com.norvilix.tomo2.PurchaseAmazonAct.BUNDLE_KEY_INAPP_TYPE";
	private final String BUNDLE_KEY_STORE_IAP_ID								= "com.norvilix.tomo2.PurchaseAmazonAct.BUNDLE_KEY_STORE_IAP_ID";
	private final String BUNDLE_KEY_PACKAGE_ID									= "com.norvilix.tomo2.PurchaseAmazonAct.BUNDLE_KEY_PACKAGE_ID";
	private final String BUNDLE_KEY_SUBS_COMP_POPUP_YN							= "com.norvilix.tomo2.PurchaseAmazonAct.BUNDLE_KEY_SUBS_COMP_POPUP_YN";
	
	/**
	 * Holds "inapp", "subs" or "consummable", spelled as the code compares them. It selects the
	 * branch taken in requestPurchasePost's success handler. It is set by requestCheckGet,
	 * showSubscriptionAgreementPopup, CheckRestore and the history resend in onCreate.
	 */
	private String m_strInAppType;
	/**
	 * This is a package id for package purchases and a PeriodListItem.m_nId for period purchases.
	 * It is sent with the validation request, written to the history row on failure, and used to
	 * delete that row after a successful resend.
	 */
	private int m_nPackageId;
	private String m_strStoreIapId;
	/**
	 * Only "Y" leads to showSubscriptionCompPopup, and only after a "subs" validation succeeds.
	 */
	private String m_strSubsCompPopup_YN;
	private String m_strSubsCompPopupImg;
	/**
	 * True while onCreate is resending a stored history receipt. requestPurchasePost checks it to
	 * take the history branch, and clears it on success or after the final network failure.
	 */
	private boolean m_history_recover;
	
    private int RC_REQUEST = 1001;
    private ProgressPopup m_ProgressPopup;
    
    private Dialog m_SubscriptionAgreementPopup;
    private Dialog m_SubscriptionCompPopup;
    
    /**
     * Parsed from the "periodList" preference in onCreate. Period buttons store an index into this
     * list as their tag.
     */
    public ArrayList<PeriodListItem> m_arrPeriodListItems;
    /**
     * This is the subscription item used by direct subscription purchases and by
     * requestSubscriptionPeriodCheck. It stays null when no item matches in onCreate.
     */
    public PeriodListItem m_PeriodItemDirect;
    PurchaseData m_PurchaseData;
    
    Intent extras;
    
    ImageView m_btnAgree1;
    ImageView m_btnSendmail;
    ImageView m_ivBuyFullPackage;
    ImageView m_ivBuySubPackage;
    TextView m_tvSingleContent;
    
    /**
     * Counts network-error retries of requestPurchasePost for this activity instance. It is
     * incremented only in the retry branch and is not reset anywhere in this class.
     */
    int m_nPurchaseTryCount = 0;
    static final int PURCHASE_TRY_COUNT = 5;
    
    public boolean m_btnAgree1On = false;
    
    // The loaded inventory.
    AmazonInventory mInventory;
    /**
     * Receipt of an owned DAY SKU that CheckRestore found and sends for validation.
     */
    Receipt purchaseForConsume;

    // Receives the results of the Amazon IAP requests
 	AmazonResultCallback mAmazonResultCallback;
 	
 	public boolean isUserCanceled = false;
     /**
     * Manages in-app purchase requests and responses.
     */
    private AmazonIapManager sampleIapManager;
	
	/**
	 * Background music is paused here and resumed in onResume only while App.m_bIsBgmContinueIntro
	 * is set.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (App.m_bIsBgmContinueIntro == true)
		{
			pauseSound();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (App.m_bIsBgmContinueIntro == true)
		{
			resumeSound();
		}
		// Requests Amazon user data on every resume. getReceiptJson later reads the Amazon user id
		// from the IAP manager's user data.
		PurchasingService.getUserData();
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored in the restore modes 5 and 6, so the user cannot leave while a restore
		// result is pending.
		if (m_PurchaseData.m_nUiType != 6 && m_PurchaseData.m_nUiType != 5)  
		{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent (color 0) window background, so only the popup layout paints.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		extras = getIntent();
		
		// Every path below dereferences m_PurchaseData, so the caller must supply this extra.
		m_PurchaseData = extras.getParcelableExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA");
		
		SharedPref pref = new SharedPref(this);
		
		String strPeriodList = pref.getStringPref("periodList");

		PeriodListRes plr = new PeriodListRes(strPeriodList);
		m_arrPeriodListItems = plr.m_arrPeriodListItems;
		
		// Chooses the direct subscription item. Purchase type 2 takes a SUBS item of type
		// PERIOD_DC, and any other type takes PERIOD. The loop does not break, so the last match
		// wins: with two SUBS/PERIOD items A then B, B is kept.
		if(m_PurchaseData.m_purchaseType == 2)
		{
			for(PeriodListItem item : m_arrPeriodListItems)
			{
				if(item.m_strPurchaseTypeSubs.equals("SUBS") && item.m_strPurchaseType.equals("PERIOD_DC"))
					m_PeriodItemDirect = item;
			}
		}
		else
		{
			for(PeriodListItem item : m_arrPeriodListItems)
			{
				if(item.m_strPurchaseTypeSubs.equals("SUBS") && item.m_strPurchaseType.equals("PERIOD"))
					m_PeriodItemDirect = item;
			}
		}
		
		// The progress popup is created up front only for modes 1, 2, 4 and 5. In the other modes
		// each request's onPreRequest creates it on demand.
		if (m_PurchaseData.m_nUiType == 1 || m_PurchaseData.m_nUiType == 2 ||
			m_PurchaseData.m_nUiType == 5 ||
			m_PurchaseData.m_nUiType == 4) {
			m_ProgressPopup = new ProgressPopup(this);
		}
		
		
		// Registers the purchasing listener before any PurchasingService request below, so their
		// responses have a listener to reach.
		setupIAPOnCreate();
        
        DBManager db = new DBManager(this);
        db.openReadOnly();
        // Reads stored history rows; a non-null list means an earlier receipt validation could not
        // reach the server.
        ArrayList<purchaseHidstoryMeta> purchaseHidstoryList = db.getPurchasedHistory();
        db.close();
        // Only the first stored entry is resent per launch.
        if (purchaseHidstoryList != null) // There was an error on the previous transaction.
        {
        	MyLog.e(getClass(), "--- Found purchase failure history.  ---");
        	m_history_recover = true;
        	
        	// Restart the receipt validation of the last failed purchase
        	purchaseHidstoryMeta lastTry =  purchaseHidstoryList.get(0);
        	JSONObject jsonObject = null;
			// try parse the string to a JSON object
        	String strInAppId = "";
        	String receiptId = null;
			try {
				// The stored body is the JSON built by getReceiptJson, so it carries "receiptId",
				// "sku" and "purchaseTime". If parsing fails, receiptId stays null and the sku
				// stays "".
				jsonObject = new JSONObject(lastTry.m_strJsonString);
				receiptId = jsonObject.getString("receiptId");
				strInAppId = jsonObject.getString("sku");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Restores the ids of the failed attempt, so the success branch deletes the right
			// history row and records the right package.
			m_nPackageId = lastTry.m_intPackageId;
        	m_strStoreIapId = lastTry.m_strStoreId;
			// If the stored SKU is the store id of a SUBS period item, the receipt is resent as a
			// subscription and m_strInAppType is left unchanged. Otherwise it goes as a package
			// receipt with type "inapp", so the success branch also stores the package contents.
			if (isUnproccedSubsIap(strInAppId)) {
				SubscriptionValidReceiptReq req = new SubscriptionValidReceiptReq(lastTry.m_strStoreId, lastTry.m_strDeviceId,
        				lastTry.m_intPackageId);
				req.setRequestBody(lastTry.m_strJsonString);
				requestPurchasePost(req, getPurchaseTime(jsonObject), receiptId);
			} else {
				m_strInAppType = "inapp";
				PurchaseValidReceiptReq req = new PurchaseValidReceiptReq(lastTry.m_strStoreId, "tomotv",
        				lastTry.m_strDeviceId, lastTry.m_intPackageId);
				req.setRequestBody(lastTry.m_strJsonString);
				requestPurchasePost(req, getPurchaseTime(jsonObject), receiptId);
			}

        } else {
    		// No pending history, so the mode decides the flow. In modes 5 and 6, all purchase
    		// updates are requested (true asks from the beginning, not just since the last call),
    		// and the activity finishes at once.
    		if (m_PurchaseData.m_nUiType == 6 || m_PurchaseData.m_nUiType == 5) {
    			PurchasingService.getPurchaseUpdates(true);
    			finish();
    		} else if (m_PurchaseData.m_nUiType == 4) {
    			// Mode 4 goes straight to the agreement popup as "subs", which uses
    			// m_PeriodItemDirect.
    			showSubscriptionAgreementPopup("subs", null);
    		} else if (m_PurchaseData.m_nUiType == 1 || m_PurchaseData.m_nUiType == 2) {
    			updateUi();
    		} else {
    			
    			// Remaining modes (such as 3) first check whether the full package is still worth
    			// buying. The DB is reopened because it was closed after the history read.
    			db.open();
    			PackageData packageData = db.getPackageData(m_PurchaseData.m_nFullPackId);
    			db.close();
    			
    			boolean bSingleContentNotPurchased = false;
    			
    			// A single with m_isPurchased == -1 is not owned. An empty single list leaves the
    			// flag false, so the package counts as fully owned.
    			if (packageData != null) {
    				for (int i =0; i < packageData.m_arrSingleList.size(); ++i) {
    					if (packageData.m_arrSingleList.get(i).m_isPurchased == -1) { // Content was not Purchased.
    						bSingleContentNotPurchased = true;
    						break;
    					}
    				}
    			}
    			
    			// Nothing left to buy: the activity returns result type 6 without any purchase
    			// request or UI. When packageData is null, the UI path is taken instead.
    			if(bSingleContentNotPurchased == false && packageData != null) { // all contents of the package are already purchased, so no need to purchase it again.
    				Intent intent = new Intent();
    				m_PurchaseData.m_nResultType = 6;
    	    		intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", m_PurchaseData);
    	    		setResult(RESULT_OK, intent);
    	    		finish();
    	    		return;
    			} else {
    				updateUi();
    			}
    		}	
        }
		
		// This analytics view is skipped on the early return above.
		App.setAnalyticsView("구매화면");
	}
	
	
	/**
	 * Returns the "purchaseTime" value of the receipt JSON, or the current time if the key is
	 * missing or unreadable. For {"purchaseTime":1500} it returns 1500; for {} it returns
	 * System.currentTimeMillis().
	 */
	private long getPurchaseTime(JSONObject purchaseData) {
		long lPurchasTime = System.currentTimeMillis();
		
		try {
			if (purchaseData.has("purchaseTime")) {
				lPurchasTime = purchaseData.getLong("purchaseTime");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return lPurchasTime;

	}
	
	private  void setupIAPOnCreate() {
        // Create the IAP manager
		sampleIapManager = new AmazonIapManager(this, mAmazonResultCallback);
        
        AmazonPurchasingListener purchasingListener = new AmazonPurchasingListener(sampleIapManager);

        // Register the PurchasingListener
        MyLog.e(this, "onCreate: registering PurchasingListener");
        // Registered with the application context rather than the activity.
        PurchasingService.registerListener(this.getApplicationContext(), purchasingListener);

        MyLog.e(this, "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The package id is always saved; the strings are saved only when non-null.
		outState.putInt(BUNDLE_KEY_PACKAGE_ID, m_nPackageId);
		if (m_strInAppType != null) {
			outState.putString(BUNDLE_KEY_INAPP_TYPE, m_strInAppType);
		}
		if (m_strStoreIapId != null) {
			outState.putString(BUNDLE_KEY_STORE_IAP_ID, m_strStoreIapId);
		}
		if (m_strSubsCompPopup_YN != null) {
			outState.putString(BUNDLE_KEY_SUBS_COMP_POPUP_YN, m_strSubsCompPopup_YN);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// getInt yields 0 and getString yields null for keys that were not saved.
		m_nPackageId = savedInstanceState.getInt(BUNDLE_KEY_PACKAGE_ID);
		m_strInAppType = savedInstanceState.getString(BUNDLE_KEY_INAPP_TYPE);
		m_strStoreIapId = savedInstanceState.getString(BUNDLE_KEY_STORE_IAP_ID);
		m_strSubsCompPopup_YN = savedInstanceState.getString(BUNDLE_KEY_SUBS_COMP_POPUP_YN);
	}

	/**
	 * Returns true when the given SKU is the store IAP id of any SUBS period item; any other SKU,
	 * including one not in the list, gives false.
	 */
	public boolean isUnproccedSubsIap(String strIap) {
		for (PeriodListItem item : m_arrPeriodListItems) {
	    	if (item.m_strPurchaseTypeSubs.equals("SUBS") && 
	    			item.m_Price.m_strStoreIapId.equals(strIap)) {
	    		return true;
	    	}
		}
		
		return false;
	}
    
	/**
	 * Starts with the inventory loaded by getPurchaseInfo. An owned DAY SKU is sent for validation
	 * first and ends the method. Otherwise, in mode 3, the method checks whether every single of
	 * the requested package is already registered, and if so finishes with result type 6; all
	 * other cases end in updateUi.
	 */
	private void CheckRestore(String strIapId) {
		// Owned consummable (DAY) items that have not been registered yet are validated first.
        ArrayList<String> arrSkuInventory;
        arrSkuInventory = (ArrayList<String>) mInventory.getAllOwnedSkus();
        
        // Nothing owned, so there is nothing to restore and the purchase UI is shown.
        if(arrSkuInventory.size()<=0)
        {
        	updateUi();
        	return;
        }
        
        if (m_arrPeriodListItems != null) {
        	for (int j = 0; j < m_arrPeriodListItems.size(); ++j) {
            	PeriodListItem item = m_arrPeriodListItems.get(j);
            	// Only DAY items are checked. The first DAY item whose SKU is owned is validated
            	// as "consummable", with its receipt from the inventory and the item's m_nId as
            	// package id.
            	if(item.m_strPeriodType.equals("DAY"))
            	{
                	String strPeriodSku = item.m_Price.m_strStoreIapId;
            		for (int i = 0; i < arrSkuInventory.size(); ++i) {
                		String strOwnedSku = arrSkuInventory.get(i);
                		if (strOwnedSku.equals(strPeriodSku)) {
                			MyLog.e(this, "CheckRestore() / " + strOwnedSku + " has been purchased. but not registered. The flow to register license will begin");
                			m_strInAppType = "consummable";
                			purchaseForConsume  = mInventory.getReceipt(strOwnedSku);
                	        SubscriptionValidReceiptReq req = new SubscriptionValidReceiptReq(Constants.getStoreId(), DeviceUtil.getDeviceId(this),
                	        		m_arrPeriodListItems.get(j).m_nId);
                	        req.setRequestBody(getReceiptJson(purchaseForConsume));
                	        requestPurchasePost(req, purchaseForConsume.getPurchaseDate().getTime(), strOwnedSku);
                			return;
                		}
                	}
            	}
            }
        } else {
        	// Without a period list the purchase cannot be matched, so the activity shows an error
        	// and finishes.
        	Toast.makeText(this, R.string.invalid_database_has_been_configured, Toast.LENGTH_LONG).show();
        	finish();
        	return;
        }
        
        DBManager db = new DBManager(this);
        db.open();
        
        for(int i = 0; i < arrSkuInventory.size(); i++)
        {	
        	int nCheckSingleInPackage = 0;//모든 단품이 해당 구매IAP에 포함되어 있는지 확인하기위한 변수.
        	// getAnotherIap gives a second IAP id tied to strIapId. An owned SKU matches if it
        	// equals either id; && binds tighter than ||, so a null strIapId still allows the
        	// alternate id to match.
        	String strAnotherIab = db.getAnotherIap(strIapId);
        	if(strIapId != null && strIapId.equals(arrSkuInventory.get(i)) || (strAnotherIab != null && strAnotherIab.equals(arrSkuInventory.get(i))))//구매시도한 아이디와 보유한 아이디가 같은지 확인한다.
        	{
     			if(m_PurchaseData.m_nUiType == 3)
    			{
     				ArrayList<Integer> arrPackageSingleList = new ArrayList<Integer>();
     				ArrayList<Integer> arrAllSingleList = new ArrayList<Integer>();
     				// All registered singles are compared with the singles the requested IAP
     				// should contain.
     				arrAllSingleList = db.getAllPurchaseSingleList();//전체단품리스트
    				arrPackageSingleList = db.getRestoreList(strIapId);//해당 구매아이디에 있어야되는 리스트.
    				
    				try{
    				db.beginTransaction();
					// Counts package singles that appear in the registered list; each one counts
					// at most once because of the break.
					for(int j = 0 ; j < arrPackageSingleList.size(); j++ )
					{
						for(int k = 0; k < arrAllSingleList.size(); k++)
						{
							if(arrPackageSingleList.get(j).equals(arrAllSingleList.get(k)))
							{
								nCheckSingleInPackage++;
								break;
							}
						}
					}
					db.setTransactionSuccessful();
    				// For a restore list [10, 11] and registered singles [11, 10, 12], the count
    				// reaches 2, which equals the list size, so everything is restored and result
    				// 6 is returned.
    				if(nCheckSingleInPackage == arrPackageSingleList.size())//일치하면 모두 복원되는 트랜잭션이다.
    				{
    					Intent intent = new Intent();
    					m_PurchaseData.m_nResultType = 6;
    		    		intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", m_PurchaseData);
    		    		setResult(RESULT_OK, intent);
    		    		finish();
    		    		db.endTransaction();
    		    		return;
    				}
    				}catch(Exception e)
    				{
    					db.endTransaction();
    					db.close();
    					updateUi();
    					return;
    				}
    				// Not all singles are present: the transaction ends and the outer loop stops
    				// at the first matching owned SKU, leading to updateUi.
    				db.endTransaction();
    				break;
    			}
        	}
        }

		db.close();
        updateUi();
	}
	
	/**
	 * Builds the receipt body sent to the server with keys "user", "receiptId", "sku" and
	 * "purchaseTime" (purchase date in milliseconds). The same string is stored as history and
	 * parsed again in onCreate. A JSONException is only printed, so the returned JSON may lack
	 * later keys.
	 */
	private String getReceiptJson(Receipt receipt) {
		JSONObject json = new JSONObject();
		try {
			json.put("user", sampleIapManager.getUserIapData().getAmazonUserId());
			json.put("receiptId", receipt.getReceiptId());
			json.put("sku", receipt.getSku());
			json.put("purchaseTime", receipt.getPurchaseDate().getTime());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	
	public void updateUi() {
		// Mode 1 shows the period list and mode 2 the package offer. Mode 3 has no layout and
		// starts the full-package server check at once.
		if (m_PurchaseData.m_nUiType == 1)
		{ 
			setContentView(new PurchasePeriodPopup(this, m_PurchaseData.m_bPopupInCenter));
			setBindPeriodData();
		} else if (m_PurchaseData.m_nUiType == 2)
		{ 
			setContentView(new PurchaseIabPopup(this, m_PurchaseData.m_bPopupInCenter));
			setBindIabData();
		} else if (m_PurchaseData.m_nUiType == 3) {
			m_PurchaseData.m_nResultType = 1;
			// The full package id is set before the check, so a failure path or history row
			// already refers to it.
			m_nPackageId = m_PurchaseData.m_nFullPackId;
			
			PurchasePackCheckReq reqFull = new PurchasePackCheckReq(
					Constants.getStoreId(),
					DeviceUtil.getDeviceId(getApplicationContext()),
					m_PurchaseData.m_nFullPackId);
			requestCheckGet(reqFull, 1);
			
			App.setAnalyticsEvent("구매화면", "다이렉트구매", m_PurchaseData.m_strFullTitle);
		}
	}
	
	/**
	 * These are parallel arrays indexed by button slot 0 to 3, giving the button, its price text
	 * and its background image.
	 */
	int[] ID_PERIOD_BUTTON = {R.id.rl_periodpopup_button1,
							  R.id.rl_periodpopup_button2,
							  R.id.rl_periodpopup_button3,
							  R.id.rl_periodpopup_button4};
	
	int[] ID_PERIOD_PRICE_VIEW = {R.id.tv_periodpopup_button1_price,
								  R.id.tv_periodpopup_button2_price,
								  R.id.tv_periodpopup_button3_price,
								  R.id.tv_periodpopup_button4_price};
	
	int[] ID_PERIOD_BG_VIEW = {R.id.iv_periodpopup_button1_bg,
							   R.id.iv_periodpopup_button2_bg,
							   R.id.iv_periodpopup_button3_bg,
							   R.id.iv_periodpopup_button4_bg};
	
	/**
	 * Fills at most four period buttons from m_arrPeriodListItems, skipping PERIOD_DC items. The
	 * list index is kept on each button and the slot index on each background, so the image
	 * callback can find its own price view.
	 */
	private void setBindPeriodData() {
		SharedPref pref = new SharedPref(this);
		findViewById(R.id.ib_periodpopup_close).setOnClickListener(onPopupClick);
		
		int nViewIdIndex = 0;
		
		for(int i = 0; i < m_arrPeriodListItems.size(); ++i) {
			PeriodListItem period = m_arrPeriodListItems.get(i);
			
			if (period.m_strPurchaseType.equals("PERIOD_DC")) continue;
			
			// Items beyond the fourth shown slot are dropped.
			if (nViewIdIndex >= ID_PERIOD_BUTTON.length) return;
			
			View vButton = findViewById(ID_PERIOD_BUTTON[nViewIdIndex]);
			vButton.setOnClickListener(onPopupClick);
			// The tag is the list index, not the slot. If item 0 is PERIOD_DC, button 1 gets tag
			// 1, and handlePeriodButton uses that index.
			vButton.setTag(i);
			TextView tvPrice = (TextView) findViewById(ID_PERIOD_PRICE_VIEW[nViewIdIndex]);
			ImageView ivButtonBg = (ImageView) findViewById(ID_PERIOD_BG_VIEW[nViewIdIndex]);
			
			if(AppAgent.isGlobalVersion()) {
				// Global builds show the raw price with " $"; others use makeMoneyType formatting.
				tvPrice.setText(period.m_Price.m_nPrice + " $");
			} else {
				tvPrice.setText("" + DisplayTextUtil.makeMoneyType(this, period.m_Price.m_nPrice));
			}
			
			// The slot index is stored on the background view for onLoadingComplete.
			ivButtonBg.setTag(nViewIdIndex);
			
			String strPrefix = pref.getStringPref("resourceDomain");
			
			// The image URL is the "resourceDomain" preference followed by the item's relative
			// image path.
			App.getImageLoader(this).displayImage(strPrefix + period.m_strPurchasePopupImgV2, ivButtonBg, new ImageLoadingListener() {
				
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
					// Once the background image loads, the price for the same slot is made
					// visible.
					int nPostion = (Integer) view.getTag();
					
					findViewById(ID_PERIOD_PRICE_VIEW[nPostion]).setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			
			++nViewIdIndex;
		}
	}
	
	/**
	 * Binds the full-package offer popup. The price and the off price come from PurchaseData, with
	 * the same global and local formatting rules as the period buttons, and the thumbnail loads
	 * from the resource domain.
	 */
	private void setBindIabData() {
		
		findViewById(R.id.ib_periodpopup_close).setOnClickListener(onPopupClick);
		findViewById(R.id.iv_iab_touch_area).setOnClickListener(onPopupClick);
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_iab_package_title);
		TextView tvOffPrice = (TextView) findViewById(R.id.tv_iab_package_offprice);
		TextView tvPrice = (TextView) findViewById(R.id.tv_iab_package_price);
		ImageView ivThumbnail = (ImageView) findViewById(R.id.iv_iab_thumbnail);
		
		if(AppAgent.isGlobalVersion()) {
			tvPrice.setText(m_PurchaseData.m_nFullPrice + " $");
			tvOffPrice.setText(m_PurchaseData.m_nFullOffPrice + " $");
		} else {
			tvPrice.setText(DisplayTextUtil.makeMoneyType(this, m_PurchaseData.m_nFullPrice) + getString(R.string.purchase_won));
			tvOffPrice.setText(DisplayTextUtil.makeMoneyType(this, m_PurchaseData.m_nFullOffPrice) + getString(R.string.purchase_won));
		}
		
		tvTitle.setText(m_PurchaseData.m_strFullTitle);
		
		SharedPref pref = new SharedPref(this);
		String strPrefix = pref.getStringPref("resourceDomain");
		
		App.getImageLoader(this).displayImage(strPrefix + m_PurchaseData.m_strCategoryThumbUrl, ivThumbnail, new ImageLoadingListener() {
			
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
	
	private void handlePurchaseIabButton() {
		// Result type 1 is set before the check so that any later result carries it.
		m_PurchaseData.m_nResultType = 1;
		SharedPref pref = new SharedPref(this);
		
		boolean isLocked = pref.getBooleanPref("lock_on", false);
		
		// With "lock_on" set, no purchase starts; confirming the alert closes the activity.
		if (isLocked) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.popup_alarm)
			    .setMessage(R.string.popup_lock_on)
			    .setCancelable(false)
			    .setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
			    .show();
		} else {
			// Check type 1 makes requestCheckGet use the full-package IAP and package ids.
			PurchasePackCheckReq reqFull = new PurchasePackCheckReq(
					Constants.getStoreId(),
					DeviceUtil.getDeviceId(this),
					m_PurchaseData.m_nFullPackId);
			requestCheckGet(reqFull, 1);
			
			App.setAnalyticsEvent("구매화면", "구매팝업-풀패키지", m_PurchaseData.m_strFullTitle);
		}
	}
	
	private void handlePeriodButton(int nPosition) {
		
		PeriodListItem item = m_arrPeriodListItems.get(nPosition);
		String strIapType;

		// DAY periods are bought as "consummable" items and all other period types as "subs". Both
		// go through the agreement popup, which reads the passed item only for "consummable".
		if (item.m_strPeriodType.equals("DAY")) {
			strIapType = "consummable";
		} else {
			strIapType = "subs";
		}
		
		App.setAnalyticsEvent("구매화면", "구매시도", item.m_strPeriodType + "-" + item.m_Price.m_strStoreIapId);
		
		//구독형상품특약팝업 
		showSubscriptionAgreementPopup(strIapType, item);
	}

	/**
	 * Syncs local ownership with the Amazon inventory in three steps. First, registered singles
	 * not covered by any owned SKU's restore list are deleted and each owned SKU's singles are
	 * inserted. Second, package (IAB) records are reconciled with "inapp" receipts. Third, the
	 * subscription state is checked against the "subs" receipts.
	 */
	private void requestRestoreGet() {

        DBManager db = new DBManager(this);
        db.open();
        
        /////////////////////전체보기 단품콘텐츠 삭제/////
    	db.beginTransaction();
        ArrayList<String> ownedSkus = new ArrayList<String>();
        ownedSkus = (ArrayList<String>) mInventory.getAllOwnedSkus();
        ArrayList<Integer> arrDBSingleList = new ArrayList<Integer>();
        ArrayList<Integer> arrAllRestoreList = new ArrayList<Integer>();
        arrDBSingleList = db.getAllPurchaseSingleList();//현재 등록되어 있는 모든 단품(전체보기를 통해)리스트
        // Builds the union of content ids covered by all owned SKUs.
        for (int k = 0; k < ownedSkus.size(); ++k){
        	ArrayList<Integer> arrCheckRestore = new ArrayList<Integer>();
        	arrCheckRestore = db.getRestoreList(ownedSkus.get(k));
        	for(int m = 0; m < arrCheckRestore.size(); m++)//보유한 IapID에 포함된 Pid리스트 
        	{
        		arrAllRestoreList.add(arrCheckRestore.get(m));
        	}
        }
        //복원PID와 db의 PID를 비교.
        for(int x = 0; x < arrDBSingleList.size(); x++)
        {
        	// With no owned content at all, every registered single is deleted.
        	if(arrAllRestoreList.size() == 0)db.deleteContentBuy(arrDBSingleList.get(x));//현재 복원되어야 하는 모든 리스트가 없다면 기존의 DB는 모두 삭제되어야 한다.
        	// A registered id is deleted only when the last union entry is reached without a
        	// match. For DB [1, 2, 3] and union [2, 3, 4], id 1 misses at y = 0 and 1 and is
        	// deleted at y = 2, while 2 and 3 break early.
        	for(int y = 0; y < arrAllRestoreList.size(); y++)//복원될 리스트가 있다면 돌리면서 같은지만 비교해주면 된다. -> 마지막이 됐는데 일치하는 것이 없다면 DB에 있는 것을 지워주어야 한다.
        	{   
        		if (arrDBSingleList.get(x).equals(arrAllRestoreList.get(y))) {
        			break; 
        		}
        		else if (y == arrAllRestoreList.size()-1) // if is the last of restore list
        		{
        			db.deleteContentBuy(arrDBSingleList.get(x));
        		}
        	}
        }
        // Then every single from every owned SKU is inserted, so content owned on the store side
        // is present locally.
        for(int i = 0; i < ownedSkus.size(); ++i) {
        	ArrayList<Integer> arrRestoreList = new ArrayList<Integer>();
        	arrRestoreList = db.getRestoreList(ownedSkus.get(i));
        	for(int j = 0; j < arrRestoreList.size(); ++j) {
        		db.insertPurchasedContent(arrRestoreList.get(j));
        	}
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        
        ArrayList<Receipt> arrIabPurchases = mInventory.getAllPurchases("inapp");
        ArrayList<MyIab> arrPurchasedIab = db.getIabListForAmazon(arrIabPurchases);
        // The local list is read before any deletion, so the second loop below compares against
        // the pre-deletion records.
        ArrayList<MyIab> arrLocalMyIab = db.getAllMyIabList();
        ArrayList<MyIab> arrIabShouldBeDeleted = new ArrayList<MyIab>();
        
        // A local package record whose store IAP id matches no "inapp" receipt SKU is marked for
        // deletion.
        for(int i = 0; i < arrLocalMyIab.size(); ++i) {
        	MyIab myIab = arrLocalMyIab.get(i);
        	boolean bDeepLoopBreak = false;
        	for(int j = 0; j < arrIabPurchases.size(); ++j) {
        		Receipt purchase = arrIabPurchases.get(j);
        		if (myIab.mStoreIapId.equals(purchase.getSku())) {
        			bDeepLoopBreak = true;
        			break;
        		}
        	}
        	
        	if (!bDeepLoopBreak) { // It wasn't restored
        		arrIabShouldBeDeleted.add(myIab);
        	}
        }
        if (arrIabShouldBeDeleted.size() > 0) {
        	db.beginTransaction();
        	db.deleteIabList(arrIabShouldBeDeleted);
        	db.setTransactionSuccessful();
        	db.endTransaction();
        }
        
        // A purchased package whose package id is not in the local list is recorded through
        // updatePurchaseData.
        if (arrPurchasedIab.size() > 0) {
        	db.beginTransaction();
        	for(int i = 0; i < arrPurchasedIab.size(); ++i) {
            	MyIab purchased = arrPurchasedIab.get(i);
            	boolean bDeepLoopBreak = false;
            	for(int j = 0; j < arrLocalMyIab.size(); ++j) {
            		MyIab myIab = arrLocalMyIab.get(j);
            		if (purchased.mPackageId == myIab.mPackageId) {
            			bDeepLoopBreak = true;
            			break;
            		}
            	}
            	
            	if (!bDeepLoopBreak) { // It wasn't restored
            		db.updatePurchaseData(purchased.mStoreIapId, purchased.mPackageId);
            	}
            }
        	
        	db.setTransactionSuccessful();
        	db.endTransaction();
        }
		db.close();

		//////////////////월정액 복원 및 만기 체크,삭제 시작
		ArrayList<Receipt> arrSubsPurchases = mInventory.getAllPurchases("subs");
		
		// The index of the receipt that counts as the active subscription, or -1 when none does.
		int intRealSubs = Flatrate.getIndexOfSubsPurchaseForAmazon(arrSubsPurchases);
		
		// No subscription on the store side. If the saved expiry is still in the future, the
		// flat-rate state is cleared only when it came from "SUBS", so other period types keep
		// their time. If it has passed or is absent (-1), status and expiry are cleared in any
		// case, but "PeoriodType" is kept.
		if (intRealSubs == -1) {
			SharedPref pref = new SharedPref(this);
			String strPeriodType = pref.getStringPref("PeoriodType");
			
			long lNowExpireDate = pref.getLongPref("FlatrateExpireDate",-1l);
			long lCurrent = System.currentTimeMillis();
			if(lNowExpireDate > lCurrent) //기간이 만기가 안되었다면.. 
			{
				if(strPeriodType.equals("SUBS"))
				{
					pref.SetUpdateMode();
					pref.setIntPref("UserStatus", 0);
					pref.setStringPref("PeoriodType", null);
					pref.setLongPref("FlatrateExpireDate", -1l);
					pref.setLongPref("lastShowContentDate", -1);
					pref.UpdateFinish();
				}
			}
			else//만기가 되었다면 바로 구매 가능한 상태로 변경해준다.
			{
				pref.SetUpdateMode();
				pref.setIntPref("UserStatus", 0);
				pref.setLongPref("FlatrateExpireDate", -1l);
				pref.setLongPref("lastShowContentDate", -1);
				pref.UpdateFinish();
			}
			finishRestore();
		} else {
			// An owned subscription is confirmed with the server, which then calls finishRestore.
			requestSubscriptionPeriodCheck(arrSubsPurchases.get(intRealSubs));
		}
		
	}
	
	/**
	 * Sends the subscription receipt with m_PeriodItemDirect's id to the server. The saved
	 * subscription state is rewritten from the reply, a UI-update broadcast is sent, and the
	 * restore ends through finishRestore on success, server error and network error alike.
	 */
	private void requestSubscriptionPeriodCheck(Receipt receipt) {
		SubscriptionPeriodCheckReq req = new SubscriptionPeriodCheckReq("tomotv",
				Constants.getStoreId(), DeviceUtil.getDeviceId(this),
				m_PeriodItemDirect.m_nId);

		req.setRequestBody(getReceiptJson(receipt));
		
		WebAPI webApi = new WebAPI(this, 0);
		final long purchaseTime = receipt.getPurchaseDate().getTime();
		webApi.request(req, new WebListener() {
			
			@Override
			public void onPreRequest() {
				// Mode 6 shows no progress popup.
				if (m_PurchaseData.m_nUiType != 6) {
					if(m_ProgressPopup == null) {
						m_ProgressPopup = new ProgressPopup(PurchaseAmazonAct.this);
					}
					
					if (!m_ProgressPopup.isShowing()) {
						m_ProgressPopup.show();
					}
				}
			}
			
			@Override
			public void onPostRequest(String strData) {
				MyLog.e(getClass(), "response :" + strData);
				if(m_ProgressPopup != null && m_ProgressPopup.isShowing()) {
					m_ProgressPopup.dismiss();
				}
				
				SubscriptionPeriodCheckRes res = new SubscriptionPeriodCheckRes(strData);
				if (res.m_nStatus == 0) {
					// A refund date of -1 means not refunded. The user is marked as a subscriber,
					// with the server's valid-until time as expiry and the purchase time as the
					// last-shown-content date.
					if (res.m_lRefundDate == -1) {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm");
						Date ExpiredTimeResultdate = new Date(res.m_lValidUntilTimestampMsec);
						MyLog.e(">>", ">> ExpiredTimeResultdate     :  " + simpleDateFormat.format(ExpiredTimeResultdate));
						
						SharedPref pref = new SharedPref(PurchaseAmazonAct.this);
						pref.SetUpdateMode();
						pref.setIntPref("UserStatus", 1);
						pref.setStringPref("PeoriodType", "SUBS");
						pref.setLongPref("FlatrateExpireDate", res.m_lValidUntilTimestampMsec);
						pref.setLongPref("lastShowContentDate", purchaseTime);
						pref.UpdateFinish();
					} else {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm");
						Date RefundExpiredTimeResultdate = new Date(res.m_lRefundDate);
						MyLog.e(">>", "m_lRefundDate     :  " + simpleDateFormat.format(RefundExpiredTimeResultdate));
						
						SharedPref pref = new SharedPref(PurchaseAmazonAct.this);
						String periodType = pref.getStringPref("PeoriodType");
						// Refunded: unless no period type is saved or it is "PAID", the status
						// drops to 0 and the refund date becomes the expiry.
						if(periodType != null && !periodType.equals("PAID"))
						{
	    					pref.SetUpdateMode();
	    					pref.setIntPref("UserStatus", 0);
	    					pref.setLongPref("FlatrateExpireDate", res.m_lRefundDate);
	    					pref.setLongPref("lastShowContentDate", purchaseTime);
	    					pref.UpdateFinish();
						}
					}
					
				} else {
					// A non-zero status only logs; the restore still finishes.
					MyLog.e(PurchaseAmazonAct.this, "Exception : " + res.m_nStatus);
				}
				Intent intentUpdateUi = new Intent("com.norvilix.tomotv.action.UPDATE_UI_BROADCASTACTION");
				sendBroadcast(intentUpdateUi);
				
				finishRestore();
			}
			
			@Override
			public void onNetworkError(int nErrorCode) {
				if(m_ProgressPopup != null && m_ProgressPopup.isShowing()) {
					m_ProgressPopup.dismiss();
				}
				MyLog.e(PurchaseAmazonAct.this, "nErrorCode : " + nErrorCode);
				
				finishRestore();
			}
		});
	}
	
	private void finishRestore() {
		Log.i("test"," amzon finishRestore a ");
		// Mode 6 returns RESULT_OK with no data and no dialog. Other modes confirm with a dialog
		// and return result type 4.
		if (m_PurchaseData.m_nUiType == 6) {
			Log.i("test"," amzon finishRestore 2 ");
			setResult(RESULT_OK);
			finish();
		} else {
			new AlertDialog.Builder(this)
			.setTitle(R.string.popup_restore_result_title)
		    .setMessage(R.string.popup_restore_result)
		    .setCancelable(false)
		    .setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_PurchaseData.m_nResultType = 4;					
		    		Intent intent = new Intent();
		    		intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", m_PurchaseData);
		    		setResult(RESULT_OK, intent);
					finish();
				}
			})
		    .show();
		}
	}
	
	/**
	 * Asks the server whether the package may be bought (check type 0 for the sub package, 1 for
	 * the full package). On status 0, the purchase fields are set and the Amazon purchase starts.
	 * Any other status or a network error shows an alert that closes the activity.
	 */
	private void requestCheckGet(Req req, final int nCheckType) // CheckType 0: Partial, 1: Full
	{
		WebAPI webApi = new WebAPI(this, 1);
		webApi.request(req, new WebListener() {
			
			@Override
			public void onPreRequest() {
				if(m_ProgressPopup == null) {
					m_ProgressPopup = new ProgressPopup(PurchaseAmazonAct.this);
				}
				
				if (!m_ProgressPopup.isShowing()) {
					m_ProgressPopup.show();
				}
			}
			
			@Override
			public void onPostRequest(String strData) {
				MyLog.e(PurchaseAmazonAct.this, req.getAPIName() + "\n" +  strData);
				PurchasePackCheckRes res = new PurchasePackCheckRes(strData);
				
				if (res.m_nStatus == 0) {
					// These fields must be set before purchase, because grantEntitlementPurchase
					// and requestPurchasePost read them when Amazon reports the grant.
					m_strInAppType = "inapp";
					
					if(nCheckType == 0)
					{
						m_strStoreIapId = m_PurchaseData.m_strSubPackIapId;
						m_nPackageId = m_PurchaseData.m_nSubPackId;
					}
					else //FULL
					{
						m_strStoreIapId = m_PurchaseData.m_strFullPackIapId;
						m_nPackageId = m_PurchaseData.m_nFullPackId;
					}
	
					m_ProgressPopup.dismiss();
				
					DeveloperPayload p = new DeveloperPayload(m_nPackageId);
					// Starts the Amazon purchase flow for the chosen SKU; the result comes back
					// through the registered listener.
					PurchasingService.purchase(m_strStoreIapId);
				} else {
					m_ProgressPopup.dismiss();
					
					new AlertDialog.Builder(PurchaseAmazonAct.this)
					.setTitle(R.string.popup_alarm)
			    .setMessage(res.m_strFault)
			    .setCancelable(false)
			    .setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
			    .show();
				}
			}
			
			@Override
			public void onNetworkError(int nErrorCode) {
				MyLog.e(PurchaseAmazonAct.this, "nErrorCode : " + nErrorCode);
				m_ProgressPopup.dismiss();
				
				new AlertDialog.Builder(PurchaseAmazonAct.this)
				.setTitle(R.string.popup_alarm)
		    .setMessage(R.string.popup_network_common)
		    .setCancelable(false)
		    .setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
		    .show();
			}
		});
	}
	
	/**
	 * Server check before a period purchase. It reads the reply as PurchasePackCheckRes and buys
	 * m_strStoreIapId, which showSubscriptionAgreementPopup set before building the request.
	 */
	private void requestCheckPeriodGet(Req req) //For Subscription Agreement Popup
	{
		WebAPI webApi = new WebAPI(this, 1);
		webApi.request(req, new WebListener() {
			
			@Override
			public void onPreRequest() {
				if(m_ProgressPopup == null) {
					m_ProgressPopup = new ProgressPopup(PurchaseAmazonAct.this);
				}
				
				if (!m_ProgressPopup.isShowing()) {
					m_ProgressPopup.show();
				}
			}
			
			@Override
			public void onPostRequest(String strData) {
				MyLog.e(PurchaseAmazonAct.this, req.getAPIName() + "\n" +  strData);
				PurchasePackCheckRes res = new PurchasePackCheckRes(strData);
				
				if (res.m_nStatus == 0) {
					m_ProgressPopup.dismiss();
				
					PurchasingService.purchase(m_strStoreIapId);
				} else {
					m_ProgressPopup.dismiss();
					
					new AlertDialog.Builder(PurchaseAmazonAct.this)
					.setTitle(R.string.popup_alarm)
			    .setMessage(res.m_strFault)
			    .setCancelable(false)
			    .setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
			    .show();
				}
			}
			
			@Override
			public void onNetworkError(int nErrorCode) {
				MyLog.e(PurchaseAmazonAct.this, "nErrorCode : " + nErrorCode);
				m_ProgressPopup.dismiss();
				
				new AlertDialog.Builder(PurchaseAmazonAct.this)
				.setTitle(R.string.popup_alarm)
		    .setMessage(R.string.popup_network_common)
		    .setCancelable(false)
		    .setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
		    .show();
			}
		});
	}

	/**
	 * Posts a receipt to the server for validation and applies the reply. The receipt id is used
	 * for notifyFulfillment. A network error retries the same request; once retries are used up,
	 * the body is stored as history, or, when already resending history, the activity gives up.
	 */
	private void requestPurchasePost(Req req, final long lPurchaseTime, final String receiptId) {
		WebAPI webApi = new WebAPI(this, 0);
		// Validation may take a while, so reads wait up to 60000 ms (60 s).
		webApi.setReadTimeout(60000);
		
		webApi.request(req, new WebListener() {
			
			@Override
			public void onPreRequest() {
				if(m_ProgressPopup == null) {
					m_ProgressPopup = new ProgressPopup(PurchaseAmazonAct.this);
				}
				
				if (!m_ProgressPopup.isShowing()) {
					m_ProgressPopup.show();
				}
			}
			
			@Override
			public void onPostRequest(String strData) {
				MyLog.e(PurchaseAmazonAct.this, req.getAPIName() + "\n" + strData);
				
				PurchaseValidReceiptRes res = new PurchaseValidReceiptRes(strData);
				
				if (res.m_nStatus == 0) 
				{
					// Successful resend of a stored history receipt: the history row is removed by
					// package id, and the result type is 4.
					if(m_history_recover) {
						m_history_recover = false; 
						m_PurchaseData.m_nResultType = 4;
						Intent intent = new Intent();
						intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", m_PurchaseData);
						setResult(RESULT_OK, intent);
						
						DBManager db = new DBManager(PurchaseAmazonAct.this);
						db.open();
						db.beginTransaction();
						db.deletePurchasedHistory(m_nPackageId);
						db.setTransactionSuccessful();
						db.endTransaction();
						// The resent receipt leaves the history whatever its type; a package's contents are stored here too.
						if (m_strInAppType != null && m_strInAppType.equals("inapp")) {
							db.beginTransaction();
							for (int i = 0; i < res.m_arrPurchaseResultData.size(); ++i) {
								db.insertPurchasedContent(res.m_arrPurchaseResultData.get(i).m_nPId);
							}
							db.setTransactionSuccessful();
							db.endTransaction();
							
							// For a package receipt, the content ids from the reply are stored,
							// the package is recorded, and the receipt is marked fulfilled.
							db.updatePurchaseData(m_strStoreIapId, m_nPackageId);
							PurchasingService.notifyFulfillment(receiptId, FulfillmentResult.FULFILLED);
						}
						db.close();
						
						MyLog.e(getClass(), "delete historyBackup");
						Toast.makeText(PurchaseAmazonAct.this, R.string.purchasepopup_receipt_history_forward_retry_success, Toast.LENGTH_LONG).show();
						App.setAnalyticsEvent("구매화면", "구매이력전송실패복원", extras.getStringExtra("com.norvilix.tomotv.PURCHASEPOPUP_SUPER_CLASS"));
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// Regular purchase result.
						MyLog.e(PurchaseAmazonAct.this, req.getAPIName() + "\n" + strData);
						
						SharedPref pref = new SharedPref(PurchaseAmazonAct.this);
						// Subscriptions and day passes change only SharedPref: status 1, the
						// period type if the server sent one, the expiry and the purchase time.
						if(m_strInAppType.equals("subs") || 
								m_strInAppType.equals("consummable"))
						{
							m_PurchaseData.m_nResultType = 5;
							MyLog.e(getClass(),"정액제 영수증 검증 완료");
							
							pref.SetUpdateMode();
							pref.setIntPref("UserStatus", 1);
							if(res.m_strPeriodType != null)
								pref.setStringPref("PeoriodType", res.m_strPeriodType);
							
							// m_lPeriodExpire is used when present; otherwise the valid-until time
							// is used. For example, -1 with a valid-until of T stores T.
							if(res.m_lPeriodExpire != -1) {
								pref.setLongPref("FlatrateExpireDate", res.m_lPeriodExpire);
							} else {
								pref.setLongPref("FlatrateExpireDate", res.m_lValidUntilTimestampMsec);
							}						
				
							pref.setLongPref("lastShowContentDate", lPurchaseTime);
							
							pref.UpdateFinish();
						}
						else
						{
							// Package purchases store each content id from the reply in one
							// transaction, then record the package.
							DBManager db = new DBManager(PurchaseAmazonAct.this);
							db.open();
							db.beginTransaction();
							
							for (int i = 0; i < res.m_arrPurchaseResultData.size(); ++i) {
								db.insertPurchasedContent(res.m_arrPurchaseResultData.get(i).m_nPId);
							}
							
							db.setTransactionSuccessful();
							db.endTransaction();
							
							db.updatePurchaseData(m_strStoreIapId, m_nPackageId);
							db.close();
						}
						
						// The server's ad flag is saved only in builds that support ads.
						if (AppAgent.isSupportAdmob()) {
							pref.SetUpdateMode();
							pref.setStringPref("admob_visible", res.m_strAdYn);
							pref.UpdateFinish();
						}
						
						// Consumable and package receipts are reported FULFILLED after the server
						// accepts them; subscription receipts are not reported here.
						if (m_strInAppType.equals("consummable") || 
								m_strInAppType.equals("inapp")) { 
							// If it's purchased successfully, PurchasingService.notifyFulfillment() must be called.
				    		PurchasingService.notifyFulfillment(receiptId, FulfillmentResult.FULFILLED); 
						}
							
						if ((m_strInAppType.equals("consummable"))) {
							if (m_ProgressPopup != null && m_ProgressPopup.isShowing()) {
								m_ProgressPopup.dismiss();
							}
							// The returned PurchaseData carries the result type set earlier in the
							// flow, such as 5 for periods.
							Intent intent = new Intent();
							intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", m_PurchaseData);
							setResult(RESULT_OK, intent);
							// 콘텐츠구매로직
							if (m_strSubsCompPopup_YN != null && m_strSubsCompPopup_YN.equals("Y") && m_strInAppType.equals("subs")) {
								showSubscriptionCompPopup(intent);
							} else
								finish();
						} else {
							Intent intent = new Intent();
							intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", m_PurchaseData);
							setResult(RESULT_OK, intent);
							
							if (m_ProgressPopup != null && m_ProgressPopup.isShowing()) {
								m_ProgressPopup.dismiss();
							}
							// 구독형 정기결제
							if (m_strSubsCompPopup_YN != null && m_strSubsCompPopup_YN.equals("Y") && m_strInAppType.equals("subs")) {
								showSubscriptionCompPopup(intent);
							} else
								finish();
						}
						
					}
				} else {
					// The server rejected the receipt: its fault text is shown, or the common
					// network message if it sent none.
					m_ProgressPopup.dismiss();
					
					String strRetrySuccess = "";
					
					if (res.m_strFault != null) {
						strRetrySuccess = res.m_strFault;
					} else {
						strRetrySuccess = getString(R.string.popup_network_common);
					}
					
					new AlertDialog.Builder(PurchaseAmazonAct.this)
					.setTitle(R.string.popup_alarm)
					.setMessage(strRetrySuccess)
					.setCancelable(false)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.show();
				}
			}
			
		@Override
		public void onNetworkError(int nErrorCode) {
			MyLog.e(PurchaseAmazonAct.this, "nErrorCode : " + nErrorCode);
			m_ProgressPopup.dismiss();
			
			// VALIDATION 과정에서 서버 장애등으로 제대로 응답이 돌아오지 않는 경우 바로 retry 한다. 
			// 최대 5회까지 retry 가능, 모두 실패시 history 에 쌓는다.
			if(m_nPurchaseTryCount < 5) {
				// The first attempt plus retries while the counter is 0 to 4 gives six sends in
				// all. When the counter reaches 5, the next network error stops retrying.
				PurchaseAmazonAct.this.requestPurchasePost(req, lPurchaseTime, receiptId);
				m_nPurchaseTryCount++;
			} else {
				// During a history resend no new row is added; the earlier row stays, because it
				// is deleted only on success.
				if(m_history_recover) { // history를 발행해 구매재시도중 다시 실패한 경우 History를 Skip한다. 
					m_history_recover = false; 
					MyLog.e(getClass(), "historyBackup skip");
					Toast.makeText(PurchaseAmazonAct.this, R.string.purchasepopup_receipt_forward_error, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					DBManager db = new DBManager(PurchaseAmazonAct.this);
					db.open();
					
					db.beginTransaction();
					// The request body, which is the receipt JSON, is stored with the store id,
					// device id and package id, so the next onCreate can resend it.
					db.insertPurchasedHistory(Constants.getStoreId(), DeviceUtil.getDeviceId(PurchaseAmazonAct.this), m_nPackageId, req.getRequestBody());
					db.setTransactionSuccessful();
					db.endTransaction();
					
					db.close();
					MyLog.e(getClass(), "insert historyBackup");
					App.setAnalyticsEvent("구매화면", "구매이력전송실패", extras.getStringExtra("com.norvilix.tomotv.PURCHASEPOPUP_SUPER_CLASS"));
					
					Toast.makeText(PurchaseAmazonAct.this, R.string.purchasepopup_receipt_forward_error, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
	});
	}

	/**
	 * Prepares a period purchase. "consummable" uses the passed item; every other type uses
	 * m_PeriodItemDirect. The method sets the purchase fields and the completion-popup settings
	 * from that item. The item's agreement flag then decides whether the agreement popup is shown
	 * before the server check, or the check runs at once.
	 */
	private void showSubscriptionAgreementPopup(String strIapType, PeriodListItem periodItem){
		MyLog.e(getClass(), "showSubscriptionAgreementPopup called.");
		m_strInAppType = strIapType;
		SharedPref pref = new SharedPref(this);
		
		boolean isLocked = pref.getBooleanPref("lock_on", false);
		
		// With "lock_on" set, no purchase starts and confirming closes the activity.
		if (isLocked) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.popup_alarm)
			    .setMessage(R.string.popup_lock_on)
			    .setCancelable(false)
			    .setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
			    .show();
		} else {

			String strSubsPopupYN;
			String strSubsPopupImg;
			int nIapId;
			if(strIapType.equals("consummable"))
			{
				// A day pass needs its item; without one the activity closes.
				if(periodItem == null) {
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
			}
			else
			{
				nIapId = m_PeriodItemDirect.m_nId;
				strSubsPopupYN = m_PeriodItemDirect.m_strSubsPopupYn;
				strSubsPopupImg = m_PeriodItemDirect.m_strSubsPopupImg;
				m_strStoreIapId = m_PeriodItemDirect.m_Price.m_strStoreIapId;
				m_nPackageId = m_PeriodItemDirect.m_nId;
				
				m_strSubsCompPopup_YN = m_PeriodItemDirect.m_strSubsCompPopupYn;
				m_strSubsCompPopupImg = m_PeriodItemDirect.m_strSubsCompPopupImg;
			}
			// In case of wrong on server side, validation check
			if (!strSubsPopupYN.equals("N") &&
				!strSubsPopupYN.equals("Y"))
			 strSubsPopupYN = "N";
			
			// 구독형 정기결제 약관동의 팝업필요 상품
			if (strSubsPopupYN.equals("Y")) {
				// Reached only for "Y". Any value other than "N" or "Y", such as "y", was turned
				// into "N" above.
				m_PurchaseData.m_nResultType = 5;
				// Any earlier agreement dialog is dismissed before a new one replaces it.
				if (m_SubscriptionAgreementPopup != null) {
					m_SubscriptionAgreementPopup.dismiss();
					m_SubscriptionAgreementPopup = null;
				}
				m_SubscriptionAgreementPopup = new Dialog(this, R.style.notitlestyle);
				m_SubscriptionAgreementPopup.setContentView(R.layout.popup_subscription_agreement);
				m_SubscriptionAgreementPopup.setOnShowListener(new DialogInterface.OnShowListener() {
					
					@Override
					public void onShow(DialogInterface dialog) {
						App.setAnalyticsEvent("구매화면", "구매팝업-1개월정구독", "정기구독 동의 팝업노출");
					}
				});
				
				m_SubscriptionAgreementPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				
				m_SubscriptionAgreementPopup.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				m_SubscriptionAgreementPopup.setCancelable(true);
				m_SubscriptionAgreementPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				
				m_btnAgree1 = (ImageView)m_SubscriptionAgreementPopup.findViewById(R.id.iv_subscriptionagreepopup_agree1);
				ImageView ivSubagreementBg = (ImageView)m_SubscriptionAgreementPopup.findViewById(R.id.iv_subagreement_bg);
				
				String strPrefix = pref.getStringPref("resourceDomain");
				String strDownloadUrl = strPrefix + strSubsPopupImg;
				
				// The agreement image loads from the resource domain plus the item's popup image
				// path.
				App.getImageLoader(this).displayImage(strDownloadUrl, ivSubagreementBg);
				ImageView iv_btnMore = (ImageView)m_SubscriptionAgreementPopup.findViewById(R.id.iv_subscriptionagreepopup_more);
				ImageView iv_btnClose = (ImageView)m_SubscriptionAgreementPopup.findViewById(R.id.iv_subscriptionagreepopup_close);
				
				// The check request is built now, with the item id chosen above, and sent only
				// when the user agrees.
				PurchasePeriodCheckReq reqSub = new PurchasePeriodCheckReq(
						Constants.getStoreId(),
						DeviceUtil.getDeviceId(getApplicationContext()),
						nIapId);
				
				
				// Agreeing closes the dialog and runs requestCheckPeriodGet, which starts the
				// purchase on success.
				m_btnAgree1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						m_SubscriptionAgreementPopup.dismiss();
						
						PurchaseAmazonAct.this.requestCheckPeriodGet(reqSub);
										
						App.setAnalyticsEvent("구매화면", "구매팝업-1개월정구독", "동의팝업-" + m_strStoreIapId);
					}
				});
				
				iv_btnMore.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 주의사항 display site
						Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(AppAgent.getLinkFlatrateInfo()));
						startActivity(browserIntent);
					}
				});
				
				// Closing the dialog ends the activity only in mode 4. In other modes the period
				// list stays on screen.
				iv_btnClose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						m_SubscriptionAgreementPopup.dismiss();
						if(m_PurchaseData.m_nUiType == 4)
								finish();
					}
				});
				
				m_SubscriptionAgreementPopup.show();
			
			} else { // Skip subscription agreement popup
				// Without the agreement popup, the server check runs at once with the same result
				// type.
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
	 * Shows the popup that follows a completed subscription. The passed intent is the purchase
	 * result already set by requestPurchasePost, and it is set again before finishing through the
	 * mail button.
	 */
	private void showSubscriptionCompPopup(final Intent intent) {
		MyLog.e(getClass(), "showSubscriptionComp(Event)Popup called.");
		SharedPref pref = new SharedPref(this);
		
		// Any earlier completion dialog is dismissed before a new one replaces it.
		if (m_SubscriptionCompPopup != null) {
			m_SubscriptionCompPopup.dismiss();
			m_SubscriptionCompPopup = null;
		}
		
		m_SubscriptionCompPopup = new Dialog(this, R.style.notitlestyle);
		m_SubscriptionCompPopup.setContentView(R.layout.popup_subscription_comp);
		m_SubscriptionCompPopup.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				App.setAnalyticsEvent("구매화면", "구독제 구매완료후 이벤트 참여 메일보내기 화면로드", "정기구독 신청완료 이벤트 팝업노출");
			}
		});
		
		m_SubscriptionCompPopup.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		m_SubscriptionCompPopup.setCancelable(true);
		m_btnSendmail = (ImageView)m_SubscriptionCompPopup.findViewById(R.id.iv_subscriptioncomppopup_sendmail);
		ImageView ivSubCompBg = (ImageView)m_SubscriptionCompPopup.findViewById(R.id.iv_subcomp_bg);
		String strPrefix = pref.getStringPref("resourceDomain");
		String strDownloadUrl = strPrefix + m_strSubsCompPopupImg;
		App.getImageLoader(this).displayImage(strDownloadUrl, ivSubCompBg);
		
		ImageView iv_btnClose = (ImageView)m_SubscriptionCompPopup.findViewById(R.id.iv_subscriptioncomppopup_close);
		
		m_btnSendmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_SubscriptionCompPopup.dismiss();
				
				App.setAnalyticsEvent("구매화면", "구독제 구매완료후 이벤트 참여 메일보내기 버튼 탭", "정기구독-이벤트참여 메일보내기");

				// An empty device id is replaced by a fixed placeholder so the mail body always
				// names a device.
				String Device_ID = DeviceUtil.getDeviceId(PurchaseAmazonAct.this); 
			    if(TextUtils.isEmpty(Device_ID))
			    {
			    	Device_ID = "not_found_uuid";
			    }
			    
				String body = getString(R.string.SUBS_COMP_POPUP_BODY)+Device_ID+"\r\n";
				Intent sendIntent;
				// First tries a specific compose activity by package and class name. If
				// startActivity throws, for example when that app is absent, the catch opens a
				// chooser for an ACTION_SEND mail instead.
				try {
					sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.setType("plain/text");
					sendIntent.setData(Uri.parse(getString(R.string.CONTACT_EMAIL_ADDRESS)));
					sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
					sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.CONTACT_EMAIL_ADDRESS)});
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EVENT_MAIL_TITLE));
					sendIntent.putExtra(Intent.EXTRA_TEXT, body);
					startActivity(sendIntent); 
					
					setResult(RESULT_OK, intent);
					finish();
				}
				catch(Exception e) {
					sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("message/rfc822");
					sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.CONTACT_EMAIL_ADDRESS)});
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EVENT_MAIL_TITLE));
					sendIntent.putExtra(Intent.EXTRA_TEXT, body);
					startActivity(Intent.createChooser(sendIntent, "이메일 전송"));
					
					setResult(RESULT_OK, sendIntent);
					finish();
				}
			}		
		});
		
		// Closing finishes only in mode 4; otherwise the activity stays open with its result
		// already set.
		iv_btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_SubscriptionCompPopup.dismiss();
				if(m_PurchaseData.m_nUiType == 4) {
					finish();
				}
			}
		});
		
	
		m_SubscriptionCompPopup.show();
	
	}
	
	View.OnClickListener onPopupClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Handles the close button, the four period buttons and the package touch area; other
			// views do nothing.
			switch (v.getId()) {
			case R.id.ib_periodpopup_close:
				finish();
				break;
				
			case R.id.rl_periodpopup_button1:
			case R.id.rl_periodpopup_button2:
			case R.id.rl_periodpopup_button3:
			case R.id.rl_periodpopup_button4:
				// The tag is the list index set in setBindPeriodData, not the button's slot.
				int nPosition = (Integer) v.getTag();
				handlePeriodButton(nPosition);
				break;
				
			case R.id.iv_iab_touch_area:
				handlePurchaseIabButton();
				break;
				
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Amazon Callback
	 */
	{

		// Assigned in an instance initializer so it exists before onCreate passes it to the IAP
		// manager. The revoke methods close the activity. The verification methods report every
		// receipt as verified and not yet fulfilled, leaving the real check to the server requests
		// in the grant methods.
		mAmazonResultCallback = new AmazonResultCallback() {
			
			@Override
			public void revokeEntitlement(Receipt receipt, UserData userData) {
				 final String receiptId = receipt.getReceiptId();
		          // This entitlement is cancelled.
	
				finish();
			}

			@Override
			public void revokeConsumablePurchase(Receipt receipt, UserData userData) {
				finish();

			}

			@Override
			public void revokeSubscription(Receipt receipt, UserData userData) {
				final String receiptId = receipt.getReceiptId();
	            // This subscription is cancelled.

				finish();
			}

			@Override
			public boolean verifyReceiptFromYourService(Receipt receipt, UserData userData) {
				// Accepts every receipt here; the server decides in requestPurchasePost.
				return true;
			}
			
			@Override
			public boolean receiptAlreadyFulfilled(Receipt receipt, UserData userData) {
				return false;
			}

			@Override
			public void grantEntitlementPurchase(Receipt receipt, UserData userData, UserIapData userIapData) {
				// Package receipts are validated against m_nPackageId, which requestCheckGet set
				// before the purchase started.
				PurchaseValidReceiptReq req = new PurchaseValidReceiptReq(
						Constants.getStoreId(),
						"tomotv",
						DeviceUtil.getDeviceId(PurchaseAmazonAct.this),
						m_nPackageId);
				
				req.setRequestBody(getReceiptJson(receipt));
				
				// 구매시간과 영수증을 서버에 보내 검증한다.
				requestPurchasePost(req, receipt.getPurchaseDate().getTime(), receipt.getReceiptId());
			}

			@Override
			public void grantConsumablePurchase(Receipt receipt, UserData userData, UserIapData userIapData) {
				// Day-pass receipts use the consumable validation request with the period item id
				// set by showSubscriptionAgreementPopup.
				ConsummableValidReceiptReq req = new ConsummableValidReceiptReq(
						Constants.getStoreId(),
						DeviceUtil.getDeviceId(PurchaseAmazonAct.this),
						m_nPackageId);
				
				req.setRequestBody(getReceiptJson(receipt));
				
				// 구매시간과 영수증을 서버에 보내 검증한다.
				requestPurchasePost(req, receipt.getPurchaseDate().getTime(), receipt.getReceiptId());
	    		
	    		// The UI-update broadcast is sent right after the request is issued, without
	    		// waiting for its outcome in this method.
	    		Intent intentUpdateUi = new Intent("com.norvilix.tomotv.action.UPDATE_UI_BROADCASTACTION");
				sendBroadcast(intentUpdateUi);
			}

			@Override
			public void grantSubscriptionPurchase(Receipt receipt, UserData userData, UserIapData userIapData) {
				SubscriptionValidReceiptReq req = new SubscriptionValidReceiptReq(
						Constants.getStoreId(),
						DeviceUtil.getDeviceId(PurchaseAmazonAct.this),
						m_nPackageId);
				
				req.setRequestBody(getReceiptJson(receipt));
				
				// 구매시간과 영수증을 서버에 보내 검증한다.
				requestPurchasePost(req, receipt.getPurchaseDate().getTime(), receipt.getReceiptId());
	    		
	    		Intent intentUpdateUi = new Intent("com.norvilix.tomotv.action.UPDATE_UI_BROADCASTACTION");
				sendBroadcast(intentUpdateUi);
			}

			@Override
			public void getPurchaseInfo(
					PurchaseUpdatesResponse.RequestStatus status, AmazonInventory inventory) {
				// SUCCESSFUL stores the inventory, logs each receipt and runs requestRestoreGet.
				// FAILED and NOT_SUPPORTED show the common network message and close the activity.
				switch (status) {
				case SUCCESSFUL:
					MyLog.e(PurchaseAmazonAct.this, "getPurchaseInfo / SUCCESSFUL");
					// mInventory must be set before requestRestoreGet and CheckRestore read it.
					mInventory = inventory;
					
					List<Receipt> receipts = mInventory.getAllPurchases();
					MyLog.e(PurchaseAmazonAct.this, "----- My Inventory ----- ");
					for(Receipt item : receipts) {
						if(item.getProductType() == ProductType.CONSUMABLE)
							MyLog.e(getClass(), "Product Type = CONSUMABLE");
						else if(item.getProductType() == ProductType.ENTITLED)
							MyLog.e(getClass(), "Product Type = ENTITLED");
						else if(item.getProductType() == ProductType.SUBSCRIPTION)
							MyLog.e(getClass(), "Product Type = SUBSCRIPTION");
						
						MyLog.e(PurchaseAmazonAct.this, "SKU = " + item.getSku());
						MyLog.e(PurchaseAmazonAct.this, "ReceiptId = " +  item.getReceiptId());
						if(item.getCancelDate() != null)
							MyLog.e(PurchaseAmazonAct.this, "Cancel Date = " + item.getCancelDate().getTime());
						if(item.getPurchaseDate() != null)
							MyLog.e(PurchaseAmazonAct.this, "Purchase Date = " + item.getPurchaseDate().getTime());
					}
					
					
					requestRestoreGet();	
					
					break;
					
				case FAILED:
					MyLog.e(PurchaseAmazonAct.this, "getPurchaseInfo / FAILED");
					Toast.makeText(PurchaseAmazonAct.this, R.string.popup_network_common, Toast.LENGTH_LONG).show();
        			finish();	
					break;
				case NOT_SUPPORTED:
					MyLog.e(PurchaseAmazonAct.this, "getPurchaseInfo / NOT_SUPPORTED");
					Toast.makeText(PurchaseAmazonAct.this, R.string.popup_network_common, Toast.LENGTH_LONG).show();
        			finish();	
					break;
					
				default:
					break;
				}
			}

			@Override
			public void errorPurchase() {
				finish();
			}
		};

	}

}
