/*
 * Builds a request from the store id and the device id, joined by a slash in that order, under a
 * fixed API path.
 */
package com.norvilix.tomotv.network.request;

public class SosListReq extends Req {
    private final String APINAME = "v1/tomoapp/sos/tomotv";
    private String m_strStoreId;
    private String m_strDeviceId;

    public SosListReq(String strStoreId, String strDeviceId) {
        super();
        m_strStoreId = strStoreId;
        m_strDeviceId = strDeviceId;
    }

    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        // Example: "s1" and "d9" give "s1/d9".
        String strParam = m_strStoreId + "/" + m_strDeviceId;
        return strParam;
    }
}
