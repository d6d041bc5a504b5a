/*
 * Cache entry for a game download: its URL, full and header MD5 values, vId, package name and id,
 * at protostuff tags 1 to 6. The URL and both MD5 fields match those of Instant, which holds them
 * at tags 16 to 18. Because the tags differ, bytes written by one class don't decode into the
 * matching fields of the other.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 缓存
 */
public class InstanceDownRedisDto {

    /**
     * 游戏下载地址
     */
    @Tag(1)
    private String url;

    /**
     * MD5sum值
     */
    @Tag(2)
    private String md5;

    /**
     * 头部MD5sum值
     */
    @Tag(3)
    private String headerMd5;

    /**
     * 游戏vid
     */
    @Tag(4)
    private long vId;

    /**
     * 包名
     */
    @Tag(5)
    private String pkgName;

    /**
     * 游戏id
     */
    @Tag(6)
    private long id;

    @Override
    public String toString() {
        return "InstanceDownRedisDto{" +
                "url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", vId=" + vId +
                ", pkgName='" + pkgName + '\'' +
                ", id=" + id +
                '}';
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    /**
     * id and vId are primitive longs, so an entry decoded without them reads 0 rather than null.
     */
    public long getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The lowercase v in getvId and setvId follows the field name; bean tools build property names
     * from these method names, so renaming them changes the property they expose.
     */
    public long getvId() {
        return vId;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setvId(long vId) {
        this.vId = vId;
    }
}
