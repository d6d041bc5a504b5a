package com.platform.usercenter.account.ams.bean;

/**
 * An OAuth request of the account SDK: the app asking, its key, the scope and the state it gets back.
 */
public class AcOauthRequest {
    private final String appId;
    private final String appKey;
    private final String scope;
    private final String state;

    private AcOauthRequest(Builder builder) {
        appId = builder.appId;
        appKey = builder.appKey;
        scope = builder.scope;
        state = builder.state;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getScope() {
        return scope;
    }

    public String getState() {
        return state;
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private String scope;
        private String state;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setScope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public AcOauthRequest build() {
            return new AcOauthRequest(this);
        }
    }
}
