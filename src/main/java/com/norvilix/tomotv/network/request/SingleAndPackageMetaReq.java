/*
 * Builds a package metadata request from the store id in Constants, the device id and a meta
 * version, joined by slashes.
 */
package com.norvilix.tomotv.network.request;

import com.norvilix.tomotv.Constants;

public class SingleAndPackageMetaReq extends Req {

    private final String APINAME = "v1/tomoapp/data/pkg2/tomotv";
    private String m_strDeviceId = "";
    private Long m_intMetaVersion = 0L;
    private String m_strStoreId;

    /**
     * Uses version 0, so the parameter string ends in "/0".
     */
    public SingleAndPackageMetaReq(String deviceId) {
        super();
        m_strStoreId = Constants.getStoreId();
        m_strDeviceId = deviceId;
        m_intMetaVersion = 0L;
    }

    public SingleAndPackageMetaReq(String deviceId, Long metaVersion) {
        super();
        m_strStoreId = Constants.getStoreId();
        m_strDeviceId = deviceId;
        // A null metaVersion is stored as is and appears as the text "null" in the parameters.
        m_intMetaVersion = metaVersion;
    }

    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        // Example: store "s1", device "d9" and version 123 give "s1/d9/123".
        String strParam = m_strStoreId + "/" + m_strDeviceId + "/" + m_intMetaVersion;
        return strParam;
    }
}
