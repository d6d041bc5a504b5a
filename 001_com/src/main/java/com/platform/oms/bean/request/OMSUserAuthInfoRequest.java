package com.platform.oms.bean.request;

/**
 * Asks the server what an authorisation session grants (client name, logo, scopes).
 */
public class OMSUserAuthInfoRequest {
    public String processSessionId;
    public boolean isFromSdk;

    @Override
    public String toString() {
        return "OMSUserAuthInfoRequest{processSessionId='" + processSessionId + "', isFromSdk=" + isFromSdk + "}";
    }
}
