/*
 * Builds a request whose parameter data is only the device id, passed through unchanged with no
 * separators, under a fixed API path.
 */
package com.norvilix.tomotv.network.request;

public class BizConfirmReq extends Req {

    private final String APINAME = "api/bizConfirm";
    private String mDeviceId;
    public static final String DOMAIN="http://api.service.example:";
    public static final int PORT = 7010;

    public BizConfirmReq(String deviceId) {
        super();
        mDeviceId = deviceId;
    }

    @Override
    public String getAPIName() {
        return APINAME;
    }

    @Override
    public String getParamData() {
        String strParam = mDeviceId;
        return strParam;
    }
}
