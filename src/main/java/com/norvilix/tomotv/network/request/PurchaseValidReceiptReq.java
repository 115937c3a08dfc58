/*
 * Builds a receipt validation request whose parameters put the app id between the store id and the
 * device id, followed by the package id.
 */
package com.norvilix.tomotv.network.request;

public class PurchaseValidReceiptReq extends Req {

    private final String APINAME = "v1/tomoapp/purchase/V3";
    private String m_strStoreId;
    private String m_strAppId;
    private String m_strDeviceId;
    private int m_nPackageId;

    public PurchaseValidReceiptReq(String strStoreId, String strAppId, String strDeviceId, int nPackageId) {
    	super();
    	m_strStoreId = strStoreId;
    	m_strAppId = strAppId;
    	m_strDeviceId = strDeviceId;
    	m_nPackageId = nPackageId;
    }
    
    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        // Example: store "s", app "a", device "d" and package 5 give "s/a/d/5". The order matches
        // the constructor's argument order.
        String strParam = m_strStoreId + "/" + m_strAppId + "/" + m_strDeviceId + "/" + m_nPackageId;
        return strParam;
    }
}
