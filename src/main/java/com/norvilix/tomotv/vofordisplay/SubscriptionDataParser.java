/*
 * Turns a JSON array string into a list of SubscriptionData, one entry per array element, in array
 * order. Each field is copied only when its key is present and not JSON null, so absent keys leave
 * the SubscriptionData defaults in place. The "price" member is read as text and parsed again as
 * its own object, which supplies the store IAP id, offer price, price and rate. Any exception ends
 * parsing at that element and is only printed, so m_arrSubsData keeps whatever entries were added
 * before the failure.
 */
package com.norvilix.tomotv.vofordisplay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionDataParser
{
	private final String JSON_ID = "id";
	private final String JSON_STOREIAPID = "storeIapId";
	private final String JSON_TITLE = "title";
	private final String JSON_PERIODIMG = "periodImg";
	private final String JSON_PURCHASEPOPUPIMG = "purchasePopupImg";
	private final String JSON_CATEGORYBANNERYN = "categoryBannerYn";
	private final String JSON_SUBSPOPUPIMG = "subsPopupImg";
	private final String JSON_SUBSCOMPIMG = "subsCompPopupImg";
	private final String JSON_SUBPOPUP_YN = "subsPopupYn";
	private final String JSON_SUBSCOMPPOPUP_YN = "subsCompPopupYn";
	private final String JSON_PERIODTYPE = "periodType";
	private final String JSON_PERIODVALUE = "periodValue";
	private final String JSON_PRICE = "price";
	private final String JSON_OFFPRICE = "offPrice";
	private final String JSON_RATE = "rate";
	private final String JSON_MODIFYDATE = "modifyDate";	
	
	/**
	 * Stays null when the outer JSON array cannot be built; otherwise holds the entries parsed
	 * before any failure.
	 */
	public ArrayList<SubscriptionData> m_arrSubsData;
		
	public SubscriptionDataParser(final String strSubsForJSON)
	{
		try
    	{
        	JSONArray jsonArrayQuick = new JSONArray(strSubsForJSON);
        	final int nLength = jsonArrayQuick.length();
        	// Sized to the element count, but only elements parsed without error are added.
        	m_arrSubsData = new ArrayList<SubscriptionData>(nLength);
        	
        	for(int i=0; i<nLength; i++)
        	{
	    		// An element that is not an object throws ClassCastException, which the catch
	    		// below handles by ending the whole loop.
	    		JSONObject jsonObject = (JSONObject) jsonArrayQuick.get(i);
	    		SubscriptionData subscriptionData = new SubscriptionData();
	    		
	    		// isNull is true both for a missing key and for an explicit JSON null, so either
	    		// case skips the field; a value of the wrong type makes getInt throw.
	    		if(jsonObject.isNull(JSON_ID) == false){
	    			subscriptionData.m_nId = jsonObject.getInt(JSON_ID);
	    		}
	    		if(jsonObject.isNull(JSON_TITLE) == false){
	    			subscriptionData.m_strTitle = jsonObject.getString(JSON_TITLE);
	    		}
	    		if(jsonObject.isNull(JSON_PERIODIMG) == false){
	    			subscriptionData.m_strPeriodImg = jsonObject.getString(JSON_PERIODIMG);
	    		}
	    		if(jsonObject.isNull(JSON_PERIODVALUE) == false){
	    			subscriptionData.m_nPeriodValue = jsonObject.getInt(JSON_PERIODVALUE);
	    		}
	    		if(jsonObject.isNull(JSON_PERIODTYPE) == false){
	    			subscriptionData.m_strPeriodType = jsonObject.getString(JSON_PERIODTYPE);
	    		}
	    		if(jsonObject.isNull(JSON_MODIFYDATE) == false){
	    			// Read as a long rather than an int, so values above the int range are kept.
	    			subscriptionData.m_nModifyDate = jsonObject.getLong(JSON_MODIFYDATE);
	    		}
	    		if(jsonObject.isNull(JSON_PURCHASEPOPUPIMG) == false)
	    		{
	    			subscriptionData.m_strPurchasePopupImg = jsonObject.getString(JSON_PURCHASEPOPUPIMG);
				}
	    		if(jsonObject.isNull(JSON_SUBSCOMPIMG) == false){
	    			subscriptionData.m_strSubsCompPopupImg = jsonObject.getString(JSON_SUBSCOMPIMG);	    			
				}
	    		if(jsonObject.isNull(JSON_SUBSCOMPPOPUP_YN) == false){
	    			subscriptionData.m_strSubsCompPopup_YN = jsonObject.getString(JSON_SUBSCOMPPOPUP_YN);
	    		}
	    		if(jsonObject.isNull(JSON_SUBSPOPUPIMG) == false){
	    			subscriptionData.m_strSubsPopupImg = jsonObject.getString(JSON_SUBSPOPUPIMG);
	    		}
	    		if(jsonObject.isNull(JSON_SUBPOPUP_YN) == false){
	    			subscriptionData.m_strSubsPopup_YN = jsonObject.getString(JSON_SUBPOPUP_YN);
	    		}
	    		if(jsonObject.isNull(JSON_CATEGORYBANNERYN) == false){
	    			subscriptionData.m_strCategoryBannerYn = jsonObject.getString(JSON_CATEGORYBANNERYN);	    			
				}
	    		if(jsonObject.isNull(JSON_PRICE) == false)
	    		{
	    			// The value is converted to text and parsed again, so a price that is not
	    			// valid object text throws and stops parsing at this element.
	    			JSONObject jsonPriceObject = new JSONObject(jsonObject.getString(JSON_PRICE));
	    			
	    			if(jsonPriceObject.isNull(JSON_STOREIAPID) == false){
	    				subscriptionData.m_strStoreIapId = jsonPriceObject.getString(JSON_STOREIAPID);
	    			}
	    			if(jsonPriceObject.isNull(JSON_OFFPRICE) == false){
	    				subscriptionData.m_nOffPrice = jsonPriceObject.getInt(JSON_OFFPRICE);
	    			}
	    			// The key "price" is reused inside the nested object for the amount itself.
	    			if(jsonPriceObject.isNull(JSON_PRICE) == false){
	    				subscriptionData.m_nPrice = jsonPriceObject.getInt(JSON_PRICE);
	    			}
	    			if(jsonPriceObject.isNull(JSON_RATE) == false){
	    				subscriptionData.m_nRate = jsonPriceObject.getInt(JSON_RATE);
	    			}
				}
        		
        		m_arrSubsData.add(subscriptionData);
        	}
    	}
		catch(Exception e){
    		// Every failure is printed and swallowed, so callers must handle a null or short list.
    		e.printStackTrace();
    	}
	}
}
