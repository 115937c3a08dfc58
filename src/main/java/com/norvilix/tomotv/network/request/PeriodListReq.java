/*
 * Builds a period list request from the store id and the device id, joined by a slash in that
 * order.
 */
package com.norvilix.tomotv.network.request;

public class PeriodListReq extends Req {
    private final String APINAME = "v1/tomoapp/data/period/tomotv";
    private String m_strAppId;
    private String m_strStoreId;
    private String m_strDeviceId;

    /**
     * The arguments are stored as given. A null argument appears as the text "null" in the
     * parameter string, because string concatenation renders it that way.
     */
    public PeriodListReq(String strStoreId, String strDeviceId) {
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
        String strParam = m_strStoreId + "/" + m_strDeviceId;
        return strParam;
    }
}
