/*
 * Holds a package id and converts it to and from a one-field JSON string keyed "packageId", so the
 * string constructor reads back what getDeveloperPayloadString writes.
 */
package com.norvilix.tomotv.activity.purchase;

import com.norvilix.tomotv.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DeveloperPayload {
    private final String KEY_PACAKGE_ID = "packageId";
	private int mPackageId;
    
	public DeveloperPayload(int nPackageId) {
		mPackageId = nPackageId;
		return ;
	}
	
	/**
	 * Malformed JSON is logged, and a missing or null key leaves mPackageId at 0; for example
	 * "{\"packageId\":7}" gives 7 and "{}" gives 0.
	 */
	public DeveloperPayload(String strDeveloperPayload) {
        JSONObject json = null;
		try {
	        json = new JSONObject(strDeveloperPayload);
            if(json.isNull(KEY_PACAKGE_ID)==false) {
                mPackageId = json.getInt(KEY_PACAKGE_ID);
            }
		} catch (JSONException e) {
			MyLog.e(getClass(), "DeveloperPayload Json Parsing Error");
            e.printStackTrace();
		}
		return ;
	}
	
	public int getPackageId() {
		return mPackageId;
	}
	
	/**
	 * For package id 7 this returns {"packageId":7}.
	 */
	public String getDeveloperPayloadString() {
        JSONObject json = new JSONObject();
		try {
	        json.put(KEY_PACAKGE_ID, mPackageId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return json.toString();
	}
}
