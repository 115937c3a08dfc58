/*
 * Parses a push-unregistration response the same way: only "status" is read into m_nStatus, which
 * stays 0 when the key is absent or JSON null, or when the body is not valid JSON, in which case
 * the error is logged.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUnregisterRes extends Res {

    public int m_nStatus;

    public PushUnregisterRes(String a_strData){
        super(a_strData);
        parseData();
    }

    @Override
    public void parseData() {
        try {
            JSONObject jsonObject = new JSONObject(m_strResData);

            if(!jsonObject.isNull(JSON_STATUS)){
                m_nStatus = jsonObject.getInt(JSON_STATUS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(getClass(), "" + e.toString());
        }
    }

    private final String JSON_STATUS = "status";
}
