/*
 * Turns a JSON array string into a list of QuickData, one per element, copying id, link type, link
 * target, modified date and banner when present and non-null. For link types ending in "PKG",
 * "BUY" or "MAIN", the colon-separated link target is also split into category, tab and package
 * numbers. Only JSONException is caught; it is printed, and the list keeps the entries added
 * before it.
 */
package com.norvilix.tomotv.vofordisplay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestDataParser
{
	private final String JSON_ID = "id";
	private final String JSON_LINKTYPE = "linkType";
	private final String JSON_LINKTARGET = "linkTarget";
	private final String JSON_MODIFIEDDATE = "modifiedDate";
	private final String JSON_BANNER = "banner";	
	
	/**
	 * Stays null when the input is not a JSON array.
	 */
	public ArrayList<QuickData> m_arrQuickData;
	
	public SuggestDataParser(final String strQuickListForJSON)
	{
		try
    	{
        	JSONArray jsonArrayQuick = new JSONArray(strQuickListForJSON);
        	final int nLength = jsonArrayQuick.length();
        	m_arrQuickData = new ArrayList<QuickData>(nLength);
        	
        	for(int i=0; i<nLength; i++)
        	{
	    		JSONObject jsonQuickObject = (JSONObject) jsonArrayQuick.get(i);
	    		QuickData quickData = new QuickData();
	    		
	    		if(jsonQuickObject.isNull(JSON_ID) == false){
	    			quickData.m_nId = jsonQuickObject.getInt(JSON_ID);
	    		}
	    		if(jsonQuickObject.isNull(JSON_LINKTYPE) == false){
	    			quickData.m_strLinkType = jsonQuickObject.getString(JSON_LINKTYPE);
	    		}
	    		if(jsonQuickObject.isNull(JSON_LINKTARGET) == false)
	    		{
	    			quickData.m_strLinkTarget = jsonQuickObject.getString(JSON_LINKTARGET);
	    			
	    			// Only these three link-type suffixes get numeric targets; other types keep
	    			// the raw target string alone.
	    			if(quickData.m_strLinkType.endsWith("PKG") || quickData.m_strLinkType.endsWith("BUY")
	    					|| quickData.m_strLinkType.endsWith("MAIN"))
	    			{              		
	    	    		String[] tmp = quickData.m_strLinkTarget.split(":");
	    	    		
	    	    		// With two parts, the second number fills both tab and package. For
	    	    		// example "12:34" gives category 12, tab 34, package 34, while "12:3:45"
	    	    		// gives 12, 3, 45. Any other part count leaves all three target fields at
	    	    		// their defaults.
	    	    		if(tmp.length == 2)
	    	    		{
	    	    			quickData.m_nTargetCategory = Integer.parseInt(tmp[0]);
	    	    			quickData.m_nTargetTab = Integer.parseInt(tmp[1]);
	    	    			quickData.m_nTargetPackage = Integer.parseInt(tmp[1]);
	    	    		}
	    	    		else if(tmp.length == 3)
	    	    		{
	    	    			quickData.m_nTargetCategory = Integer.parseInt(tmp[0]);//카테고리
	    	    			quickData.m_nTargetTab = Integer.parseInt(tmp[1]);
	    	    			quickData.m_nTargetPackage = Integer.parseInt(tmp[2]);
	    	    		}
	    			}
	    		}
	    		if(jsonQuickObject.isNull(JSON_MODIFIEDDATE) == false){
	    			// Read as an int under the key "modifiedDate", unlike the "modifyDate" long
	    			// used for subscriptions.
	    			quickData.m_nModifyDate = jsonQuickObject.getInt(JSON_MODIFIEDDATE);
	    		}
	    		if(jsonQuickObject.isNull(JSON_BANNER) == false){
	    			quickData.m_strBanner = jsonQuickObject.getString(JSON_BANNER);
	    		}
        		
        		m_arrQuickData.add(quickData);
        	}
    	}
		catch (JSONException e) {
    		e.printStackTrace();
		}
	}
}
