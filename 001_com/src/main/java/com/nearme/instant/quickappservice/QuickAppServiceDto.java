/*
 * Mutable holder for one service record: company and service names, description, logo, id, status,
 * and create and update times, each with a plain getter and setter and no checks.
 */
package com.nearme.instant.quickappservice;

import androidx.annotation.Keep;

@Keep
public class QuickAppServiceDto {

    private String companyName;
    private long createTime;
    private String describes;
    private long id;
    private String logo;
    private String serviceName;
    /**
     * Fields never set stay at Java defaults: 0 for status, id and both times, and null for the
     * strings.
     */
    private int status;
    private long updateTime;

    public String getCompanyName() {
        return companyName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescribes() {
        return describes;
    }

    public long getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
