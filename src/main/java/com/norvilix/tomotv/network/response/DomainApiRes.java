/*
 * Reads a JSON object whose nested "ret" object carries a status code and message, and whose
 * top-level keys carry an address, a country and three URL strings. It fills public fields once,
 * during construction. Every key is optional: absent or null values leave the int at 0 and the
 * strings at null. On a parse error the exception is logged, and the fields set before it remain.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainApiRes extends Res {
    /**
     * mCode stays 0 when "ret" or its "code" is missing, so a missing code cannot be told apart
     * from a code of 0.
     */
    public int mCode;
    public String mMsg;
    public String mIp;
    public String mCountry;
    public String mHttp;
    public String mHttps;
    public String mCdnUrl;

    private final String JSON_RET = "ret";
    private final String JSON_CODE = "code";
    private final String JSON_MSG = "msg";
    private final String JSON_IP = "ip";
    private final String JSON_COUNTRY = "country";
    private final String JSON_HTTP = "http";
    private final String JSON_HTTPS = "https";
    private final String JSON_CDNURL = "cdnurl+";

    public DomainApiRes(String strData) {
        super(strData);
        parseData();
    }
    @Override
    public void parseData() {
        JSONObject jsonObject;
        JSONObject jsonRet;

        try {
            jsonObject = new JSONObject(m_strResData);
            // "ret" is read only when present, and the code and message are looked up inside it,
            // not at the top level where the other keys live.
            if (jsonObject.isNull(JSON_RET) == false) {
                jsonRet = jsonObject.getJSONObject(JSON_RET);

                if (jsonRet.isNull(JSON_CODE) == false) {
                    mCode = jsonRet.getInt(JSON_CODE);
                }
                if (jsonRet.isNull(JSON_MSG) == false) {
                    mMsg = jsonRet.getString(JSON_MSG);
                }
            }
            if (jsonObject.isNull(JSON_IP) == false) {
                mIp = jsonObject.getString(JSON_IP);
            }
            if (jsonObject.isNull(JSON_COUNTRY) == false) {
                mCountry = jsonObject.getString(JSON_COUNTRY);
            }
            if (jsonObject.isNull(JSON_HTTP) == false) {
                mHttp = jsonObject.getString(JSON_HTTP);
            }
            if (jsonObject.isNull(JSON_HTTPS) == false) {
                mHttps = jsonObject.getString(JSON_HTTPS);
            }
            if (jsonObject.isNull(JSON_CDNURL) == false) {
                mCdnUrl = jsonObject.getString(JSON_CDNURL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(getClass(), "" + e.toString());
        }
    }
}
