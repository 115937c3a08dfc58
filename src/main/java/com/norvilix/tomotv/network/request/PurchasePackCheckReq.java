/*
 * Builds a purchase check request for one package, identified by the store id, device id and
 * package id joined by slashes.
 */
package com.norvilix.tomotv.network.request;

public class PurchasePackCheckReq extends Req {

    private final String APINAME = "v1/tomoapp/purchase/check/tomotv";
    private String m_strStoreId;
    private String m_strDeviceId;
    private int m_nPackageId;
    private String m_nNaverId;

    public PurchasePackCheckReq(String strStoreId, String strDeviceId, int nPackageId) {
        super();
        m_strStoreId = strStoreId;
        m_strDeviceId = strDeviceId;
        m_nPackageId = nPackageId;
    }

    public PurchasePackCheckReq(String strStoreId, String strDeviceId, int nPackageId, String strNaverId) {
        super();
        m_strStoreId = strStoreId;
        m_strDeviceId = strDeviceId;
        m_nPackageId = nPackageId;
        m_nNaverId = strNaverId;
    }
    
    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        // Example: store "s1", device "d9" and package 42 give "s1/d9/42". The int is written in
        // decimal by concatenation.
        String strParam = m_strStoreId + "/" + m_strDeviceId + "/" + m_nPackageId;
        return strParam;
    }
}
