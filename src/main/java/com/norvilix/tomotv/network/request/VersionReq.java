/*
 * Builds a version request whose parameters start with the app version, followed by the store id
 * and the device id.
 */
package com.norvilix.tomotv.network.request;

public class VersionReq extends Req {
    private final String APINAME = "v1/tomoapp/tomotv";
    private String m_strAppId;
    private String m_strAppVersion;
    private String m_strStoreId;
    private String m_strDeviceId;

    public VersionReq(String strAppVersion, String strStoreId, String strDeviceId) {
    	super();
    	m_strAppVersion = strAppVersion;
    	m_strStoreId = strStoreId;
    	m_strDeviceId = strDeviceId;
    }
    
    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        // Example: version "1.2.0", store "s1" and device "d9" give "1.2.0/s1/d9". Dots in the
        // version pass through unchanged.
        String strParam = m_strAppVersion + "/" + m_strStoreId + "/" + m_strDeviceId;
        return strParam;
    }
}
