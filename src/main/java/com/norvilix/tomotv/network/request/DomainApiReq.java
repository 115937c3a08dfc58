/*
 * Builds a domain lookup request from an app id and a mode, with an optional country code added as
 * a third path part.
 */
package com.norvilix.tomotv.network.request;

public class DomainApiReq extends Req {
	
    private final String APINAME = "api/domain";
    private String m_strAppId;
    private String m_strMode;
    private String m_strCountryCode;
    
    /**
     * This constructor leaves the country code null, which getParamData treats as absent.
     */
    public DomainApiReq(String strAppId, String strMode) {
    	m_strAppId = strAppId;
    	m_strMode = strMode;
    }
    
    public DomainApiReq(String strAppId, String strMode, String strCountryCode) {
    	m_strAppId = strAppId;
    	m_strMode = strMode;
    	m_strCountryCode = strCountryCode;
    }
    
    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
    	String strParam;
    	// Example: "a" and "m" give "a/m". With country "kr" they give "a/m/kr". An empty country
    	// code is not null, so it still adds a trailing slash.
    	if(m_strCountryCode == null) strParam = m_strAppId + "/" + m_strMode;
    	else strParam = m_strAppId + "/" + m_strMode + "/" + m_strCountryCode;
        return strParam;
    }
}
