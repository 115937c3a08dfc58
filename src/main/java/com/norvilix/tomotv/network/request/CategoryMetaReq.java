/*
 * Builds a category metadata request whose parameters are the store id and the device id, joined
 * by a slash.
 */
package com.norvilix.tomotv.network.request;

import com.norvilix.tomotv.Constants;

public class CategoryMetaReq extends Req {
    private final String APINAME = "v1/tomoapp/category/tomotv";
    private String m_strDeviceId = "";
    private int m_intMetaVersion = 0;
    private String m_strStoreId;
    
    public CategoryMetaReq(String deviceId) {
    	super();
    	// The store id is copied into the field here, so the value fetched at construction is the
    	// one sent, whatever Constants returns later.
    	m_strStoreId = Constants.getStoreId();
    	m_strDeviceId = deviceId;
    }
    
    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        // Example: store "s1" and device "d9" give "s1/d9".
        String strParam = m_strStoreId + "/" + m_strDeviceId;
        return strParam;
    }
}
