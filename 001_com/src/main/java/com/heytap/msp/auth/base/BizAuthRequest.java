/*
 * Serializable data holder for a business authorization request, carrying a service id, a business
 * number and the package name of the app starting the check.
 */
package com.heytap.msp.auth.base;

import java.io.Serializable;

public class BizAuthRequest implements Serializable {

    /**
     * serviceId 服务 id
     */
    private String serviceId;

    /**
     * 业务 id
     */
    private String bizNo;

    /**
     * 发起验证端的包名
     */
    private String appPackageName;

    /**
     * Leaves every field null until its setter is called.
     */
    public BizAuthRequest() {
    }

    /**
     * Leaves appPackageName null; it is filled in separately through setAppPackageName.
     */
    public BizAuthRequest(String serviceId, String bizNo) {
        this.serviceId = serviceId;
        this.bizNo = bizNo;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getBizNo() {
        return bizNo;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

}
