/*
 * Parses a JSON array of badge objects into a list, then answers which badge type, if any, belongs
 * to a given category.
 */
package com.norvilix.tomotv.vofordisplay;

import com.norvilix.tomotv.util.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewBadgeDataHelper {

	public ArrayList<NewBadgeData> m_arrNewBadgeData;
	private final String KEY_TYPE = "type";
	private final String KEY_CATEGORY = "category";

	public NewBadgeDataHelper(String strJson) {
		// The list is created before parsing, so it is empty rather than null when the JSON is
		// invalid, and entries parsed before a failure stay in it.
		m_arrNewBadgeData = new ArrayList<NewBadgeData>();
		try {
			JSONArray ja = new JSONArray(strJson);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				NewBadgeData data = new NewBadgeData();

				if (!jo.isNull(KEY_TYPE)) {
					data.strType = jo.getString(KEY_TYPE);
				}
				if (!jo.isNull(KEY_CATEGORY)) {
					data.nTargetCategory = jo.getInt(KEY_CATEGORY);
				}

				m_arrNewBadgeData.add(data);
			}
		} catch (JSONException e) {
			MyLog.e(getClass(), "NewBadgeDataHelper Json Parsing Error");
			e.printStackTrace();
		}

	}

	/**
	 * Returns the type of the first entry whose category matches, or null if none does. Entries
	 * without a category key have category 0, so a query for 0 can match them.
	 */
	public String isBadgeHas(int nCategory) {
		String strType = null;

		for (NewBadgeData data : m_arrNewBadgeData) {
			if (data.nTargetCategory == nCategory) {
				strType = data.strType;
				break;
			}
		}
		
		return strType;
	}

}
