/*
 * Builds a period purchase check with the same store, device and package parameter layout as the
 * pack check, under a different API path.
 */
package com.norvilix.tomotv.network.request;

public class PurchasePeriodCheckReq extends Req {

    private final String APINAME = "v1/purchase/period/check/tomotv";
    private String m_strStoreId;
    private String m_strDeviceId;
    private int m_nPackageId;

    public PurchasePeriodCheckReq(String strStoreId, String strDeviceId, int nPackageId) {
    	super();
    	m_strStoreId = strStoreId;
    	m_strDeviceId = strDeviceId;
    	m_nPackageId = nPackageId;
    }
    
    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        // Example: store "s1", device "d9" and package 0 give "s1/d9/0". A zero id is still sent.
        String strParam = m_strStoreId + "/" + m_strDeviceId + "/" + m_nPackageId;
        return strParam;
    }
}
