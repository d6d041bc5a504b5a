/*
 * Holds the fields of a v2 DNS request for protostuff: application id and version, request source,
 * network type and detail, and a list of UseHistory entries that pair a domain with its last
 * successful IP.
 */
package com.heytap.cdo.gslb.domain.dto.v2;

import io.protostuff.Tag;

import java.util.List;

/**
 * dns v2 请求实体类
 *
 */
public class DnsRequest {

    /**
     * Tag numbers fix each field's place in the serialized message; a new field needs a new,
     * unused tag so the existing tags keep their meaning.
     */
    @Tag(1)
    private String appid;
    @Tag(2)
    private String appversion;
    @Tag(3)
    private int reqSrc;
    @Tag(4)
    private int netType;
    @Tag(5)
    private String netDetail;
    /**
     * historyList may be null; the getter and toString pass it through as stored without
     * substituting an empty list.
     */
    @Tag(6)
    private List<UseHistory> historyList;

    @Override
    public String toString() {
        return "DnsRequest{" +
                "appid=" + appid +
                ", appversion=" + appversion +
                ", reqSrc=" + reqSrc +
                ", netType=" + netType +
                ", netDetail=" + netDetail +
                ", historyList=" + historyList +
                '}';
    }

    public String getAppid() {
        return appid;
    }

    public String getAppversion() {
        return appversion;
    }

    public List<UseHistory> getHistoryList() {
        return historyList;
    }

    public String getNetDetail() {
        return netDetail;
    }

    public int getNetType() {
        return netType;
    }

    public int getReqSrc() {
        return reqSrc;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setHistoryList(List<UseHistory> historyList) {
        this.historyList = historyList;
    }

    public void setNetDetail(String netDetail) {
        this.netDetail = netDetail;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setReqSrc(int reqSrc) {
        this.reqSrc = reqSrc;
    }
}
