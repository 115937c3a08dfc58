/*
 * Builds a push unregister request from the app id and the device id, joined by a slash. Unlike
 * registration, it carries no store id or token.
 */
package com.norvilix.tomotv.network.request;

public class PushUnregisterReq extends Req {
    private final String APINAME = "v1/push/unregister";
    private String m_strAppId;
    private String m_strDeviceId;

    public PushUnregisterReq(String strAppId, String strDeviceId) {
    	super();
    	m_strAppId = strAppId;
    	m_strDeviceId = strDeviceId;
    }
    
    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        // Example: "a" and "d" give "a/d".
        String strParam = m_strAppId + "/" + m_strDeviceId;
        return strParam;
    }
}
