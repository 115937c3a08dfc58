/*
 * Parses a top-level JSON array of objects into SosItem entries and then sorts them by
 * displayOrder in ascending order. Each field is copied only when its key is present and not null;
 * otherwise the SosItem's own default stays. The comparator field is initialized after super
 * returns but before the constructor body runs, so it is ready when parseData uses it.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vofordisplay.SosItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SosListRes extends Res {

    public ArrayList<SosItem> mSosLists;

    public SosListRes(String strData) {
        super(strData);

        parseData();
    }

    @Override
    public void parseData() {

        try {
            JSONArray jsonArrayPeriod = new JSONArray(m_strResData);
            int nLength = jsonArrayPeriod.length();

            // Presized to the array length. On a JSONException the list keeps the items parsed so
            // far, unsorted.
            mSosLists = new ArrayList<>(nLength);

            for(int i=0; i<nLength; i++) {
                // The cast expects every element to be a JSON object; any other element throws
                // ClassCastException, which the JSONException handler does not catch.
                JSONObject jsonSosObject = (JSONObject) jsonArrayPeriod.get(i);
                SosItem sosItem = new SosItem();

                if(!jsonSosObject.isNull(JSON_ID)) {
                    sosItem.mId = jsonSosObject.getInt(JSON_ID);
                }

                if(!jsonSosObject.isNull(JSON_LINK_TYPE)) {
                    sosItem.mLinkType = jsonSosObject.getString(JSON_LINK_TYPE);
                }

                if(!jsonSosObject.isNull(JSON_LINK_TARGET)) {
                    sosItem.mLinkTarget = jsonSosObject.getString(JSON_LINK_TARGET);
                }

                if(!jsonSosObject.isNull(JSON_USE_YN)) {
                    sosItem.mUseYn = jsonSosObject.getString(JSON_USE_YN);
                }

                if(!jsonSosObject.isNull(JSON_MODIFYDATE)) {
                    sosItem.mModifyDate = jsonSosObject.getLong(JSON_MODIFYDATE);
                }

                if(!jsonSosObject.isNull(JSON_DISPLAY_ORDER)) {
                    sosItem.mDisplayOrder = jsonSosObject.getInt(JSON_DISPLAY_ORDER);
                }

                if(!jsonSosObject.isNull(JSON_IMAGE)) {
                    sosItem.mImage = jsonSosObject.getString(JSON_IMAGE);
                }

                mSosLists.add(sosItem);
            }

            if(mSosLists != null) {
                // Collections.sort is stable, so items with equal displayOrder keep their server
                // order. For example, display orders 3, 1, 1 on items A, B, C become B, C, A.
                Collections.sort(mSosLists, comparator);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(getClass(), ""+e.toString());
        }
    }

    // Ascending by display order
    Comparator<SosItem> comparator = new Comparator<SosItem>() {
        @Override
        public int compare(SosItem s1, SosItem s2) {
            // Integer.compare avoids the overflow that subtracting two display orders could cause.
            return Integer.compare(s1.mDisplayOrder, s2.mDisplayOrder);
        }
    };
    private final String JSON_ID = "id";
    private final String JSON_LINK_TYPE = "linkType";
    private final String JSON_LINK_TARGET = "linkTarget";
    private final String JSON_USE_YN = "useYn";
    private final String JSON_MODIFYDATE = "modifyDate";
    private final String JSON_DISPLAY_ORDER = "displayOrder";
    private final String JSON_IMAGE = "image";
}
