/*
 * Parses a subscription period check response: the JSON text passed to the constructor is read
 * once into public fields for status, fault, kind, start and end timestamps, the auto-renew flag,
 * refund date and period type. Keys that are missing or JSON null leave their field at its
 * default. A JSONException is logged rather than thrown, so callers get an object filled only up
 * to the point of failure.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPeriodCheckRes extends Res {

    private final String JSON_STATUS					= "status";
    private final String JSON_FAULT					    = "fault";
    private final String JSON_KIND                       = "kind";
    private final String JSON_INITIATIONTIMESTAMP       = "initiationTimestampMsec";
    private final String JSON_VALIDUNTILTIMESTAMP       = "validUntilTimestampMsec";
    private final String JSON_AUTORENEWING              = "autoRenewing";
    private final String JSON_REFUNDDATE                = "refundDate";
    private final String JSON_PERIODTYPE                = "periodType";

    public int m_nStatus;
    public String m_strFault;
    public String m_strKind;
    public long m_lInitiationTimestampMsec;
    public long m_lValidUntilTimestampMsec;
    public boolean  m_bAutoRenewing;
    public long       m_lRefundDate;
    public String m_strPeriodType;


    public SubscriptionPeriodCheckRes(String strData) {
        super(strData);

        // Status stays 0 when the response has no status key; parseData runs after the super call,
        // so the key constants are already initialized by then.
        m_nStatus = 0;
        parseData();
    }

    @Override
    public void parseData() {

        try {
            JSONObject oJson	= new JSONObject(m_strResData);
            // -1 marks "no refund date" but is only set once the text parses as JSON, so a
            // malformed body leaves the field at 0 instead.
            m_lRefundDate = -1;
            if (!oJson.isNull(JSON_STATUS)) {
                m_nStatus	    = oJson.getInt(JSON_STATUS);
            }

            if (!oJson.isNull(JSON_FAULT)) {
                m_strFault = oJson.getString(JSON_FAULT);
            }

            if (!oJson.isNull(JSON_KIND)) {
                m_strKind = oJson.getString(JSON_KIND);
            }

            if (!oJson.isNull(JSON_INITIATIONTIMESTAMP)) {
                // Timestamps are fetched as strings and converted with Long.parseLong, so
                // "1700000000000" becomes the long 1700000000000 milliseconds.
                m_lInitiationTimestampMsec = Long.parseLong(oJson.getString(JSON_INITIATIONTIMESTAMP));
            }

            if (!oJson.isNull(JSON_VALIDUNTILTIMESTAMP)) {
                m_lValidUntilTimestampMsec = Long.parseLong(oJson.getString(JSON_VALIDUNTILTIMESTAMP));
            }

            if (!oJson.isNull(JSON_AUTORENEWING)) {
                m_bAutoRenewing = oJson.getBoolean(JSON_AUTORENEWING);
            }

            if (!oJson.isNull(JSON_REFUNDDATE)) {
                m_lRefundDate = Long.parseLong(oJson.getString(JSON_REFUNDDATE));
            }

            if (!oJson.isNull(JSON_PERIODTYPE)) {
                m_strPeriodType = oJson.getString(JSON_PERIODTYPE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(this.getClass(), "" + e.toString());
        }

    }
}
