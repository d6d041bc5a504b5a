package com.platform.oms.bean.request;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The grant the user made on the authorisation page, sent back to the server to finish it.
 */
public class OMSUserAuthRequest {
    public String processSessionId;
    public String scope;
    public String responseType;
    public String requestTag;

    /**
     * Null for empty or unparsable text.
     */
    public static OMSUserAuthRequest fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, OMSUserAuthRequest.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getRequestTag(OMSUserAuthRequest request) {
        return request == null || request.requestTag == null ? "" : request.requestTag;
    }

    @Override
    public String toString() {
        return "OMSUserAuthRequest{processSessionId='" + processSessionId + "', scope='" + scope
                + "', responseType='" + responseType + "'}";
    }
}
