/*
 * Parses a JSON array of objects into BadgeData entries in array order, reading the optional type
 * and category keys of each.
 */
package com.norvilix.tomotv.vofordisplay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeDataParser {
	/**
	 * Stays null if the input is not a valid JSON array, because the list is created only after
	 * parsing succeeds.
	 */
	ArrayList<BadgeData> mArrBadgeData;
	private final String JSON_CATEGORY = "category";
	private final String JSON_TYPE = "type";
	
	
	public BadgeDataParser(String strJson) {
		try {
			JSONArray jsonArrBadge = new JSONArray(strJson);
			int nLength = jsonArrBadge.length();
			mArrBadgeData = new ArrayList<BadgeData>(nLength);
			for (int i = 0; i < jsonArrBadge.length(); i++) {
				JSONObject jsonBadgeObject = (JSONObject) jsonArrBadge.get(i);
				BadgeData badgeData = new BadgeData();
				// Keys that are missing or JSON null are skipped, which leaves the type null or
				// the category at zero.
				if( !jsonBadgeObject.isNull(JSON_TYPE)) {
					badgeData.mType = jsonBadgeObject.getString(JSON_TYPE);
				}
				if( !jsonBadgeObject.isNull(JSON_CATEGORY)) {
					badgeData.mCategory = jsonBadgeObject.getInt(JSON_CATEGORY);
				}
				
				mArrBadgeData.add(badgeData);
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
