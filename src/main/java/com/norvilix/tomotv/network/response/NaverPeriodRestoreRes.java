/*
 * Parses a JSON object into a status, an expiry value held as a long, and a product code, each
 * optional. Absent or null keys keep the defaults 0, 0 and null. A malformed body is logged, and
 * the fields stay as far as parsing got.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NaverPeriodRestoreRes extends Res{
    public int m_nStatus;
    public long m_lPeriodExpire;
    public String m_strProcutCode;

    private final String JSON_STATUS = "status";
    private final String JSON_PERIOD_EXPIRE = "periodExpire";
    private final String JSON_PRODUCT_CODE = "productCode";

    public NaverPeriodRestoreRes(String strData) {
        super(strData);
        parseData();
    }
    @Override
    public void parseData() {
        JSONObject jsonRoot;

        try {
            jsonRoot = new JSONObject(m_strResData);
            if(jsonRoot.isNull(JSON_STATUS) == false) {
                m_nStatus = jsonRoot.getInt(JSON_STATUS);
            }

            if(jsonRoot.isNull(JSON_PERIOD_EXPIRE) == false) {
                // getLong keeps the full 64-bit value, which an int field could not hold for
                // values beyond the int range.
                m_lPeriodExpire = jsonRoot.getLong(JSON_PERIOD_EXPIRE);
            }

            if(jsonRoot.isNull(JSON_PRODUCT_CODE) == false) {
                m_strProcutCode = jsonRoot.getString(JSON_PRODUCT_CODE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(getClass(), "" + e.toString());
        }
    }
}
