package com.heytap.msp.bean;

import java.io.Serializable;
import java.util.UUID;

/**
 * MSP 公共基础信息: who asks (app, package, business number, SDK version) and the ids of the request.
 */
public class BaseRequest implements Serializable {

    private String requestId = UUID.randomUUID().toString();

    private String traceId = requestId;

    private String appId;

    private String appPackageName;

    private String bizNo;

    private String sdkVersion;

    private String originAppPackageName;

    public BaseRequest() {
    }

    public BaseRequest(String bizNo, String sdkVersion, String originAppPackageName) {
        this.bizNo = bizNo;
        this.sdkVersion = sdkVersion;
        this.originAppPackageName = originAppPackageName;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getBizNo() {
        return bizNo;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getOriginAppPackageName() {
        return originAppPackageName;
    }

    @Override
    public String toString() {
        return "BaseRequest{requestId=" + requestId + ", appPackageName=" + appPackageName + ", bizNo=" + bizNo
                + ", sdkVersion=" + sdkVersion + "}";
    }
}
