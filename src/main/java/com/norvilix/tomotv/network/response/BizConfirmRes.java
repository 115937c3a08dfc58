/*
 * Parses a JSON object response into a numeric result code and a message as soon as it is
 * constructed. A key that is absent or JSON null leaves its field at the default, and malformed
 * input is logged instead of thrown.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BizConfirmRes extends Res {

    public final static int RESULT_CODE_FAIL = 0;
    public final static int RESULT_CODE_SUCCESS = 1;

    private final String JSON_CODE = "code";
    private final String JSON_MSG = "msg";

    /**
     * mCode starts at 0, so a response with no "code" reads the same as RESULT_CODE_FAIL.
     */
    public int mCode;
    public String mMsg;

    public BizConfirmRes(String strData) {
        super(strData);
        parseData();
    }

    @Override
    public void parseData() {
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(m_strResData);
            if (jsonObject.isNull(JSON_CODE)==false) {
                mCode = jsonObject.getInt(JSON_CODE);
            }
            if (jsonObject.isNull(JSON_MSG)==false) {
                mMsg = jsonObject.getString(JSON_MSG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(getClass(), "" + e.toString());
        }
    }
}
