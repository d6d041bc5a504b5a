package com.platform.oms.bean.response;

/**
 * The server's answer to a finished grant: an authorisation code or a token.
 */
public class OMSUserAuthResponse {
    public String code;
    public String redirect_uri;
    public String access_token;
    public String token_type;
    public long expires_in;
    public String scope;
    public String id_token;

    @Override
    public String toString() {
        return "OMSUserAuthResponse{code='" + code + "', token_type='" + token_type + "', scope='" + scope + "'}";
    }
}
