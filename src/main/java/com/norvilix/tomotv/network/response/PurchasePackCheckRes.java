/*
 * Parses a purchase-pack check response, reading the optional "status", "fault" and "point" fields
 * from a JSON object, each only when it is present and not JSON null.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchasePackCheckRes extends Res {

    public int m_nStatus;
    public String m_strFault;
    public int m_nPoint;

    public PurchasePackCheckRes(String a_strData) {
        super(a_strData);
        parseData();
    }

    @Override
    public void parseData() {
        try {
            JSONObject jsonObject = new JSONObject(m_strResData);

            // A missing field keeps the Java default: 0 for the ints and null for m_strFault, so a
            // status of 0 cannot be told apart from an absent one.
            if(!jsonObject.isNull(JSON_STATUS)){
                m_nStatus = jsonObject.getInt(JSON_STATUS);
            }

            if(!jsonObject.isNull(JSON_FAULT)) {
                m_strFault = jsonObject.getString(JSON_FAULT);
            }

            if(!jsonObject.isNull(JSON_POINT)){
                m_nPoint = jsonObject.getInt(JSON_POINT);
            }
        } catch (JSONException e) {
            // Parse errors are printed and logged, not rethrown, and fields read before the
            // failure keep their values.
            e.printStackTrace();
            MyLog.e(getClass(), ""+e.toString());
        }
    }

    private final String JSON_STATUS = "status";
    private final String JSON_FAULT = "fault";
    private final String JSON_POINT = "point";
}
