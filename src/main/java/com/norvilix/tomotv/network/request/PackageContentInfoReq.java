/*
 * Builds a package content request whose parameters are the store id and the numeric package id,
 * joined by a slash.
 */
package com.norvilix.tomotv.network.request;

public class PackageContentInfoReq extends Req {
    private final String APINAME = "v1/tomoapp/data/pkg2/tomotv";
    private String m_strStoreId;
    private int m_nPackageId;

    public PackageContentInfoReq(String strStoreId, int nPackageId) {
        super();
        m_strStoreId = strStoreId;
        m_nPackageId = nPackageId;
    }


    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        // Example: store "s1" and package 7 give "s1/7".
        String strParam = m_strStoreId + "/" + m_nPackageId;
        return strParam;
    }
}
