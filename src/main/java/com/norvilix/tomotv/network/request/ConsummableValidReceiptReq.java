/*
 * Builds a receipt request that puts a fixed literal path segment between the store id and the
 * device id, then appends the numeric package id.
 */
package com.norvilix.tomotv.network.request;

public class ConsummableValidReceiptReq extends Req {

    private final String APINAME = "v1/purchase/period";
    private String m_strStoreId;
    private String m_strDeviceId;
    private int m_nPackageId;
    
    public ConsummableValidReceiptReq(String strStoreId, String strDeviceId, int nPackageId) {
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
        // Example: store "s1", device "d9" and package 42 give four slash-separated parts: s1, the
        // fixed literal, d9 and 42.
        String strParam = m_strStoreId + "/tomotv/" + m_strDeviceId + "/" + m_nPackageId;
        return strParam;
    }
}
