/*
 * Turns a JSON array of quick-link objects into QuickData entries in array order, reading id, link
 * type, link target, modified date and banner when each is present. For link types ending in PKG,
 * BUY or MAIN, it also splits the colon-separated link target into a numeric category, tab and
 * package.
 */
package com.norvilix.tomotv.vofordisplay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickDataParser {
	/**
	 * Null if the input is not a JSON array; entries parsed before a later JSON error stay in the
	 * list.
	 */
	public ArrayList<QuickData> m_arrQuickData;
	
	private final String JSON_ID = "id";
	private final String JSON_LINKTYPE = "linkType";
	private final String JSON_LINKTARGET = "linkTarget";
	private final String JSON_MODIFIEDDATE = "modifiedDate";
	private final String JSON_BANNER = "banner";
	
	
	public QuickDataParser(String strQuickListForJSON) {
		try {
			JSONArray jsonArrayQuick = new JSONArray(strQuickListForJSON);
			int nLength = jsonArrayQuick.length();
			m_arrQuickData = new ArrayList<QuickData>(nLength);

			for (int i = 0; i < nLength; i++) {
				JSONObject jsonQuickObject = (JSONObject) jsonArrayQuick.get(i);
				QuickData quickData = new QuickData();
				String [] tmp;
				
				if (!jsonQuickObject.isNull(JSON_ID)) {
					quickData.m_nId = jsonQuickObject.getInt(JSON_ID);
				}
				if (!jsonQuickObject.isNull(JSON_LINKTYPE)) {
					quickData.m_strLinkType = jsonQuickObject.getString(JSON_LINKTYPE);
				}
				if (!jsonQuickObject.isNull(JSON_LINKTARGET)) {
					// The link type is read before the link target, so the type check below can
					// see it; if these blocks were swapped, the type would still be null here.
					quickData.m_strLinkTarget = jsonQuickObject.getString(JSON_LINKTARGET);
					
					/** linkTarget 필드 특수처리 시작 */
					if(quickData.m_strLinkType != null && (quickData.m_strLinkType.endsWith("PKG") || quickData.m_strLinkType.endsWith("BUY") || quickData.m_strLinkType.endsWith("MAIN"))) {
						
						// Two parts give one value to both tab and package, so "3:7" sets category
						// 3, tab 7 and package 7. Three parts, as in "3:1:7", set category 3, tab
						// 1 and package 7. Any other count leaves all three at 0.
						tmp = quickData.m_strLinkTarget.split(":");
						if(tmp.length == 2) {
							quickData.m_nTargetCategory = Integer.parseInt(tmp[0]);
							quickData.m_nTargetTab = Integer.parseInt(tmp[1]);
							quickData.m_nTargetPackage = Integer.parseInt(tmp[1]);
							
						} else if(tmp.length == 3) {
							quickData.m_nTargetCategory = Integer.parseInt(tmp[0]);
							quickData.m_nTargetTab = Integer.parseInt(tmp[1]);
							quickData.m_nTargetPackage = Integer.parseInt(tmp[2]);
						}
					}
					/** linkTarget 필드 특수처리 종료 */
				}
				if (!jsonQuickObject.isNull(JSON_MODIFIEDDATE)) {
					quickData.m_nModifyDate = jsonQuickObject.getInt(JSON_MODIFIEDDATE);
				}
				if (!jsonQuickObject.isNull(JSON_BANNER)) {
					quickData.m_strBanner = jsonQuickObject.getString(JSON_BANNER);
				}
				m_arrQuickData.add(quickData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
