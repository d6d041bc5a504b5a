package com.heytap.msp.oauth.bean;

/**
 * Stand-in for the HeyTap MSP OAuth SDK's request bean (com.heytap.msp.oauth.bean.OAuthRequest),
 * called members only: the fields an authorization request carries.
 */
public class OAuthRequest {
    private String appId;
    private String requestTag;
    private String scope;
    private String prompt;
    private String appType;
    private String display;
    private String token;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
