/*
 * Builds a product metadata request whose third path part is the maxProductDate value passed to
 * the constructor.
 */
package com.norvilix.tomotv.network.request;

public class ProductMetaReq extends Req {
    private final String APINAME = "v1/tomoapp/data/product2/tomotv";
    private String m_strDeviceId;
    private Long m_intMetaVersion = 0L;
    private String m_strStoreId;
    
    
    public ProductMetaReq(String storeId, String deviceId, Long maxProductDate) {
        super();
        m_strStoreId = storeId;
        m_strDeviceId = deviceId;
        // The Long is stored as given. If null is passed, the parameter string ends in the text
        // "null", since concatenation renders a null reference rather than unboxing it.
        m_intMetaVersion = maxProductDate;
    }
    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        String strParam = m_strStoreId + "/" + m_strDeviceId + "/" + m_intMetaVersion;
        return strParam;
    }
}
