/*
 * Builds a click-report request with two parts. getParamData gives four slash-joined path parts.
 * getJsonBody turns click records into a JSON body that lists each package id with the content ids
 * clicked in it. The body comes back as a string and is not attached, so the caller must pass it
 * to setRequestBody. Both getJsonBody overloads produce the same shape.
 */
package com.norvilix.tomotv.network.request;

import com.norvilix.tomotv.vo.ContentClick;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentClickReq extends Req {

    private final String APINAME = "v1/content/click";
    /**
     * These keys form a nested body: a packageIds array of objects, each holding a packageId and a
     * contentIds array of one-key contentId objects.
     */
    private final String KEY_PACKAGEIDS = "packageIds";
    private final String KEY_PACKAGEID = "packageId";
    private final String KEY_CONTENTIDS = "contentIds";
    private final String KEY_CONTENTID = "contentId";

    private String m_strAppId;
    private String m_strStoreId;
    private String m_strDeviceId;
    private String m_strType;


    public ContentClickReq(String strAppId, String strStoreId, String strDeviceId, String strType) {
        super();

        m_strAppId = strAppId;
        m_strStoreId = strStoreId;
        m_strDeviceId = strDeviceId;
        m_strType = strType;
    }


    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        // Example: app "a", store "s", device "d" and type "t" give "a/s/d/t".
        String strParam = m_strAppId + "/" + m_strStoreId + "/" + m_strDeviceId + "/" + m_strType;
        return strParam;
    }

    /**
     * Returns null if a JSONException is thrown while building. An empty list gives a root whose
     * packageIds array is empty. Only JSONException is caught, so a null list or null content-id
     * array throws out of the method.
     */
    public String getJsonBody(ArrayList<ContentClick> arrCc) {
        String strResult = null;

        JSONObject root = new JSONObject();
        JSONArray packageIds = new JSONArray();
        try {
            for (ContentClick cc : arrCc) {
                JSONObject parent = new JSONObject();
                JSONArray contentIds = new JSONArray();

                // Each content id is wrapped in its own one-key object rather than placed in the
                // array as a bare number.
                for (int nContentId : cc.m_nContentIds) {
                    JSONObject object = new JSONObject();
                    object.put(KEY_CONTENTID, nContentId);
                    contentIds.put(object);
                }

                parent.put(KEY_CONTENTIDS, contentIds);
                parent.put(KEY_PACKAGEID, cc.m_nPakcageId);
                packageIds.put(parent);
            }
            root.put(KEY_PACKAGEIDS, packageIds);
            strResult = root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strResult;
    }

    /**
     * Builds the same structure as the list overload for a single record, so the result still
     * holds a one-element packageIds array.
     */
    public String getJsonBody(ContentClick cc) {
        String strResult = null;

        JSONObject root = new JSONObject();
        JSONArray packageIds = new JSONArray();
        try {
                JSONObject parent = new JSONObject();
                JSONArray contentIds = new JSONArray();

                for (int nContentId : cc.m_nContentIds) {
                    JSONObject object = new JSONObject();
                    object.put(KEY_CONTENTID, nContentId);
                    contentIds.put(object);
                }

                parent.put(KEY_CONTENTIDS, contentIds);
                parent.put(KEY_PACKAGEID, cc.m_nPakcageId);
                packageIds.put(parent);
            root.put(KEY_PACKAGEIDS, packageIds);
            strResult = root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strResult;
    }
}
