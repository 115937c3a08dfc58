/*
 * Builds a subscription period check from the app id, store id, device id and numeric subscription
 * id, joined by slashes.
 */
package com.norvilix.tomotv.network.request;

public class SubscriptionPeriodCheckReq extends Req {

    private final String APINAME = "v1/account/period/check";
    private String m_strAppId;
    private String m_strStoreId;
    private String m_strDeviceId;
    private int m_nSubsId;

    public SubscriptionPeriodCheckReq(String strAppId, String strStoreId, String strDeviceId, int nSubsId) {
    	super();
    	m_strAppId = strAppId;
    	m_strStoreId = strStoreId;
    	m_strDeviceId = strDeviceId;
    	m_nSubsId = nSubsId;
    }
    
    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        // Example: "a", "s", "d" and 3 give "a/s/d/3". The app id comes first, ahead of the store
        // id.
        String strParam = m_strAppId + "/" + m_strStoreId + "/" + m_strDeviceId + "/" + m_nSubsId;
        return strParam;
    }
}
