/*
 * Binds to the Play billing service, keeps its interface in m_Service and reports connection
 * changes through the listener passed to bindService. Callers must wait for the listener to report
 * true before calling the check methods; while unbound, or once the weakly held context is gone,
 * those methods log the reason and return false. checkSubsInInventory asks for subscriptions and
 * checkPackageInInventory for one-time items, both through billing API version 3, and both count
 * only entries whose signature verifies against the app key.
 */
package com.norvilix.tomotv.activity.purchase;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.activity.purchase.iap.Purchase;
import com.norvilix.tomotv.activity.purchase.iap.Security;
import com.norvilix.tomotv.util.MyLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public class GoogleSubsManager {
	/**
	 * Held weakly so the manager does not keep the context alive; each method re-reads it and
	 * gives up if it has been cleared.
	 */
	WeakReference<Context> m_Context;

	IInAppBillingService m_Service;
	
	OnBindServiceListener m_OnBindServiceListener;
	/**
	 * Connection callbacks are posted to the main thread, so when bindService runs on that thread
	 * the listener is assigned before either callback fires.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
	    @Override
	    public void onServiceDisconnected(ComponentName name) {
	        // Clearing the interface makes the check methods refuse to call the lost service.
	        m_Service = null;
            m_OnBindServiceListener.OnBindServiceLinstner(GoogleSubsManager.this, false);
	    }

	    @Override
	    public void onServiceConnected(ComponentName name, 
	       IBinder service) {
	    	m_Service = IInAppBillingService.Stub.asInterface(service);
            m_OnBindServiceListener.OnBindServiceLinstner(GoogleSubsManager.this, true);
	    }
	};	

	public GoogleSubsManager(Context context) {
		m_Context = new WeakReference<Context>(context);
	}
	
	public void bindService(OnBindServiceListener onBindServiceListener) {
		Context context = m_Context.get();
		// With a cleared context nothing is bound and the listener is not stored.
		if(context != null) {
			// The bind intent names the store's package: Android 5 and later refuse implicit service intents.
			context.bindService(new 
		            Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), 
		         mServiceConn, Context.BIND_AUTO_CREATE);
			m_OnBindServiceListener = onBindServiceListener;
		}
	}
	
	public void unBindService() {
		Context context = m_Context.get();
		// Unbinding happens only while connected; after a disconnect m_Service is null, so this
		// branch only logs.
		if(context != null && m_Service != null) {
		    context.unbindService(mServiceConn);
		}
		else {
			printErrorLog(context);
		}
	}

	public boolean checkSubsInInventory() {
		Context context = m_Context.get();
		if(context != null && m_Service != null) {
		    Bundle ownedItems;
			try {
				// Version 3, type "subs" and a null continuation token, so only the first page of
				// owned subscriptions is read.
				ownedItems = m_Service.getPurchases(3, 
						context.getPackageName(), "subs", null);
			    int response = ownedItems.getInt("RESPONSE_CODE");
			    // 0 is the success code; any other code skips the list and returns false.
			    if (response == 0) {
			       ArrayList<String> ownedSkus =
			          ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			       ArrayList<String>  purchaseDataList =
			          ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			       ArrayList<String>  signatureList =
			          ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			       ArrayList<Purchase> arrSubsPurchases = new ArrayList<Purchase>(purchaseDataList.size());
			       
			       // The three lists are parallel, matched by index i, and the loop length follows
			       // the purchase data list.
			       for (int i = 0; i < purchaseDataList.size(); ++i) {
			          String purchaseData = purchaseDataList.get(i);
			          String signature = signatureList.get(i);
			          String sku = ownedSkus.get(i);
			          
			          // Only entries whose signature verifies against the app's public key are
			          // kept.
			          if (Security.verifyPurchase(AppAgent.getBase64Key(), purchaseData, signature)) {
			            MyLog.e(getClass(), "Sku is owned: " + sku);
			             Purchase purchase = new Purchase("subs", purchaseData, signature);

			             // An empty token is only logged; the purchase is still added.
			             if (TextUtils.isEmpty(purchase.getToken())) {
			                MyLog.e(getClass(), "BUG: empty/null token!");
			                MyLog.e(getClass(), "Purchase data: " + purchaseData);
			             }
			             arrSubsPurchases.add(purchase);
			          }
			          else {
			              MyLog.e(getClass(), "Purchase signature verification **FAILED**. Not adding item.");
			              MyLog.e(getClass(), "   Purchase data: " + purchaseData);
			              MyLog.e(getClass(), "   Signature: " + signature);
			          }
			       }
			       
			       // True when at least one verified subscription has a SKU outside the test
			       // prefix.
			       return (Flatrate.getIndexOfSubsPurchase(arrSubsPurchases) != -1);
			    }
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				MyLog.e(getClass(), "Json parsing error for Purchase item");
				e.printStackTrace();
			}
		}
		else {
			printErrorLog(context);
		}

		return false;
	}

	/**
	 * Returns true at the first verified one-time purchase whose SKU equals strProductId; a null
	 * product id never matches, so the result is false.
	 */
	public boolean checkPackageInInventory(String strProductId) {
		Context context = m_Context.get();
		if(context != null && m_Service != null) {
		    Bundle ownedItems;
			try {
				ownedItems = m_Service.getPurchases(3, 
						context.getPackageName(), "inapp", null);
			    int response = ownedItems.getInt("RESPONSE_CODE");
			    if (response == 0) {
			       ArrayList<String>  purchaseDataList =
			          ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			       ArrayList<String>  signatureList =
			          ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			       
			       // Missing lists are skipped, and the loop stops at the shorter list so an index
			       // is never out of range.
			       if(purchaseDataList != null && signatureList != null) {
			    	   for (int i = 0; i < purchaseDataList.size() && i < signatureList.size(); ++i) {
			    		   String purchaseData = purchaseDataList.get(i);
			    		   String signature = signatureList.get(i);
			    		   
			    		   if (Security.verifyPurchase(AppAgent.getBase64Key(), purchaseData, signature)) {
			    			   Purchase purchase = new Purchase("inapp", purchaseData, signature);
			    			   if(strProductId != null && strProductId.equals(purchase.getSku())) {
			    				   return true;
			    			   }
			    		   }
			    		   else {
			    			   MyLog.e(getClass(), "Purchase signature verification **FAILED**. Not adding item.");
			    		   }
			    	   }
			       }
			    }
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				MyLog.e(getClass(), "Json parsing error for Purchase item");
				e.printStackTrace();
			}
		}
		else {
			printErrorLog(context);
		}
		
		return false;
	}
	
	
	/**
	 * Logs each unmet precondition, so both lines appear when both fail.
	 */
	public void printErrorLog(Context context) {
		if(context == null) {
			MyLog.e(getClass(), "Context is null");
		}
		if(m_Service == null) {
			MyLog.e(getClass(), "Service is not bound");
		}
	}
	
	/**
	 * isBound is true from onServiceConnected and false from onServiceDisconnected.
	 */
	public interface OnBindServiceListener {
		void OnBindServiceLinstner(GoogleSubsManager gsm, boolean isBound);
	}
}
