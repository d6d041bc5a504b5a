/*
 * Holds the download data of a quick app: main package url, MD5, header MD5 and app type. It is
 * marked for Kryo's CompatibleFieldSerializer and carries protostuff tags 6 to 9. Those numbers
 * fix each field on the wire, so they must not be renumbered to start from 1.
 */
package com.heytap.cdo.jits.domain.dto;

import com.esotericsoftware.kryo.DefaultSerializer;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;

import io.protostuff.Tag;

/**
 * @Description 快应用的下载信息
 */
@DefaultSerializer(CompatibleFieldSerializer.class)
public class InstantDownInfo {

    /**
     * 快应用主包下载路径
     */
    @Tag(6)
    private String url;

    /**
     * 快应用计算 MD5
     */
    @Tag(7)
    private String md5;

    /**
     * 快应用计算包头 MD5
     */
    @Tag(8)
    private String headerMd5;

    /**
     * 应用类型
     */
    @Tag(9)
    private int appType;

    @Override
    public String toString() {
        return "InstantDownInfo{" +
                "url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                '}';
    }

    /**
     * Primitive int, so an app type that was never set reads as 0.
     */
    public int getAppType() {
        return appType;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
