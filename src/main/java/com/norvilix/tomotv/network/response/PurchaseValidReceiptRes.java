/*
 * Parses a receipt-validation response into status, fault, point and the ad flag, a list of
 * PurchaseResultData built from the "result" array, and subscription timing fields. The
 * constructor first presets three timestamps to -1 and then calls parseData, which sets the refund
 * date to -1 itself before overwriting any field the JSON supplies. Fields are read in a fixed
 * order inside one try, so a JSONException stops at the failing field and leaves every later field
 * at its default.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vofordisplay.PurchaseResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseValidReceiptRes extends Res {

    public int m_nStatus;
    public String m_strFault;
    public int m_nPoint;

    /**
     * Null when "result" is absent or JSON null. An empty array gives an empty list here, not
     * null.
     */
    public ArrayList<PurchaseResultData> m_arrPurchaseResultData;

    public int m_nId;
    public String m_strFileUrl;
    public String m_strStorage;
    public String m_strFilePath;
    public String m_strFileVersion;
    public String m_strFileSize;

    /**
     * The value -1 marks "not supplied" for the three timestamp fields; it is set in the
     * constructor before parsing.
     */
    public long m_lInitiationTimestampMsec;
    public long m_lValidUntilTimestampMsec;
    public long m_lPeriodExpire;
    public String m_strPeriodType;
    /**
     * Also uses -1 for "not supplied", but it is reset at the start of parseData rather than in
     * the constructor.
     */
    public long m_lRefundDate;
    public boolean m_bAutoRenewing;
    public String m_strAdYn;
    public String m_strKind;
    public String m_strResult;

    public PurchaseValidReceiptRes(String a_strData){
        super(a_strData);

        // These presets must come before parseData, which overwrites them only when the key is
        // present.
        m_lInitiationTimestampMsec = -1;
        m_lValidUntilTimestampMsec = -1;
        m_lPeriodExpire = -1;

        parseData();
    }

    @Override
    public void parseData() {
        try {
            m_lRefundDate = -1;

            JSONObject jsonObject = new JSONObject(m_strResData);

            if(!jsonObject.isNull(JSON_STATUS)){
                m_nStatus = jsonObject.getInt(JSON_STATUS);
            }

            if(!jsonObject.isNull(JSON_FAULT)) {
                m_strFault = jsonObject.getString(JSON_FAULT);
            }

            if(!jsonObject.isNull(JSON_POINT)){
                m_nPoint = jsonObject.getInt(JSON_POINT);
            }

            if(!jsonObject.isNull(JSON_ADYN)){
                m_strAdYn = jsonObject.getString(JSON_ADYN);
            }

            if(!jsonObject.isNull(JSON_RESULT)) {
                JSONArray jsonArrayResult = jsonObject.getJSONArray(JSON_RESULT);
                int nLength = jsonArrayResult.length();

                // Presized to the array length; each element yields exactly one entry, in array
                // order.
                m_arrPurchaseResultData = new ArrayList<>(nLength);

                for(int i=0; i<nLength; i++) {
                    // Each element starts from a fresh PurchaseResultData, so absent keys keep
                    // that object's defaults. The JSON key "pId" feeds m_nPId and "version" feeds
                    // m_strFileVersion.
                    PurchaseResultData purchaseResultData = new PurchaseResultData();
                    JSONObject jsonResult = jsonArrayResult.getJSONObject(i);

                    if(!jsonResult.isNull(JSON_ID)){
                        purchaseResultData.m_nPId = jsonResult.getInt(JSON_ID);
                    }

                    if(!jsonResult.isNull(JSON_FILEURL)){
                        purchaseResultData.m_strFileUrl = jsonResult.getString(JSON_FILEURL);
                    }

                    if(!jsonResult.isNull(JSON_STORAGE)){
                        purchaseResultData.m_strStorage = jsonResult.getString(JSON_STORAGE);
                    }

                    if(!jsonResult.isNull(JSON_FILEPATH)){
                        purchaseResultData.m_strFilePath = jsonResult.getString(JSON_FILEPATH);
                    }

                    if(!jsonResult.isNull(JSON_FILEVERSION)){
                        purchaseResultData.m_strFileVersion= jsonResult.getString(JSON_FILEVERSION);
                    }

                    if(!jsonResult.isNull(JSON_FILESIZE)){
                        purchaseResultData.m_strFileSize = jsonResult.getString(JSON_FILESIZE);
                    }

                    m_arrPurchaseResultData.add(purchaseResultData);
                }
            }

            if(!jsonObject.isNull(JSON_INITIATIONTIMESTAMP)){
                // The value is read as a string and converted with Long.parseLong, so "12345"
                // becomes 12345L. A non-numeric value throws NumberFormatException, which the
                // JSONException handler does not catch, so it propagates out of the constructor.
                m_lInitiationTimestampMsec = Long.parseLong(jsonObject.getString(JSON_INITIATIONTIMESTAMP));
            }

            if(!jsonObject.isNull(JSON_VALIDUNTILTIMESTAMP)){
                m_lValidUntilTimestampMsec = Long.parseLong(jsonObject.getString(JSON_VALIDUNTILTIMESTAMP));
            }

            if(!jsonObject.isNull(JSON_PERIODEXPIRE)){
                m_lPeriodExpire = Long.parseLong(jsonObject.getString(JSON_PERIODEXPIRE));
            }

            if(!jsonObject.isNull(JSON_PERIODTYPE)){
                m_strPeriodType= jsonObject.getString(JSON_PERIODTYPE);
            }

            if(!jsonObject.isNull(JSON_AUTORENEWING)){
                // A missing "autoRenewing" leaves the field false.
                m_bAutoRenewing = jsonObject.getBoolean(JSON_AUTORENEWING);
            }

            if(!jsonObject.isNull(JSON_REFUNDDATE)){
                // Uses the same string-to-long conversion and the same exception behaviour as the
                // timestamps above.
                m_lRefundDate = Long.parseLong(jsonObject.getString((JSON_REFUNDDATE)));
            }

        } catch (JSONException e) {
            // Errors are printed and logged without rethrowing.
            e.printStackTrace();
            MyLog.e(getClass(), ""+e.toString());
        }
    }

    private final String JSON_STATUS = "status";
    private final String JSON_FAULT = "fault";
    private final String JSON_POINT = "point";
    private final String JSON_RESULT = "result";

    private final String JSON_ID = "pId";
    private final String JSON_FILEURL = "fileUrl";
    private final String JSON_STORAGE = "storage";
    private final String JSON_FILEPATH = "filePath";
    private final String JSON_FILEVERSION = "version";
    private final String JSON_FILESIZE = "fileSize";

    private final String JSON_PERIODEXPIRE = "periodExpire";
    private final String JSON_PERIODTYPE = "periodType";
    private final String JSON_REFUNDDATE = "refundDate";
    private final String JSON_INITIATIONTIMESTAMP = "initiationTimestampMsec";
    private final String JSON_VALIDUNTILTIMESTAMP = "validUntilTimestampMsec";
    private final String JSON_AUTORENEWING = "autoRenewing";
    private final String JSON_ADYN = "adYn";
}
