// Stand-in for the account verify SDK's request: called members only.
package com.platform.usercenter.sdk.verifysystembasic.data;

public class VerifyParam {
    private String userToken;
    private String bizk;
    private String bizs;
    private String businessId;
    private String appId;
    private String operateType;

    public String getBusinessId() {
        return businessId;
    }

    public static class Builder {
        private final VerifyParam param = new VerifyParam();

        public Builder userToken(String userToken) {
            param.userToken = userToken;
            return this;
        }

        public Builder bizk(String bizk) {
            param.bizk = bizk;
            return this;
        }

        public Builder bizs(String bizs) {
            param.bizs = bizs;
            return this;
        }

        public Builder businessId(String businessId) {
            param.businessId = businessId;
            return this;
        }

        public Builder appId(String appId) {
            param.appId = appId;
            return this;
        }

        public Builder operateType(String operateType) {
            param.operateType = operateType;
            return this;
        }

        public VerifyParam create() {
            return param;
        }
    }
}
