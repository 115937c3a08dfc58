/*
 * Builds a push registration request in one of two forms. The form depends on whether a locale and
 * time zone have been set. setGlobalParam must run before getParamData for the longer form to be
 * produced.
 */
package com.norvilix.tomotv.network.request;

import android.text.TextUtils;

public class PushRegisterReq extends Req {

    private final String APINAME = "v1/push/register";
    private String m_strAppId;
    private String m_strStoreId;
    private String m_strDeviceId;
    private String m_strPushToken;
    private String m_strLocale;
    private String m_StrTimeZone;

    public PushRegisterReq(String strAppId, String strStoreId, String strDeviceId, String strPushToken) {
        super();
        m_strAppId = strAppId;
        m_strStoreId = strStoreId;
        m_strDeviceId = strDeviceId;
        m_strPushToken = strPushToken;
    }

    @Override
    public String getAPIName() {
        return APINAME;
    }

    /**
     * Either value may be null or empty, in which case getParamData falls back to the short form.
     */
    public void setGlobalParam(String locale, String TimeZone) {
        m_strLocale = locale;
        m_StrTimeZone = TimeZone;
    }

    @Override
    public String getParamData() {
        String strParam;
        // Both values must be non-empty. The locale is then inserted before the token and the time
        // zone goes into a query string, e.g. "a/s/d/ko/tok?timeZone=UTC". Otherwise the result is
        // "a/s/d/tok". All values are concatenated exactly as stored.
        if(!TextUtils.isEmpty(m_strLocale) && !TextUtils.isEmpty(m_StrTimeZone))
            strParam = m_strAppId + "/" + m_strStoreId + "/" + m_strDeviceId + "/" + m_strLocale + "/" + m_strPushToken + "?timeZone=" + m_StrTimeZone;
        else
            strParam = m_strAppId + "/" + m_strStoreId + "/" + m_strDeviceId + "/" + m_strPushToken;
        return strParam;
    }
}
