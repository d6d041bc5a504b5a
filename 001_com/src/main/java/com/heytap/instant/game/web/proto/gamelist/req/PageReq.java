/*
 * Describes a page request by location, index and size, plus region, platform code, a version
 * string, a check flag and client version, as a protostuff message. Accessors store and return
 * values unchanged, and nothing validates index or size.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

public class PageReq {
    @Tag(1)
    private Integer location;

    /**
     * index and size are primitive ints that read 0 when unset, while location is a boxed Integer
     * that stays null.
     */
    @Tag(2)
    private int index;

    @Tag(3)
    private int size;

    @Tag(4)
    private String region;

    @Tag(5)
    private String platCode;

    @Tag(6)
    private String version;

    /**
     * Starts true on construction, so a caller must call setCheck(false) to turn it off. Here the
     * field name matches the bean property name.
     */
    @Tag(7)
    private boolean check = true;

    @Tag(8)
    private Long clientVersionCode = 0L;

    @Override
    public String toString() {
        // For example, a new object with only size 20 set prints location=null, index=0, size=20,
        // check=true and clientVersionCode=0 among its fields.
        return "PageReq{" +
                "location=" + location +
                ", index=" + index +
                ", size=" + size +
                ", region='" + region + '\'' +
                ", platCode='" + platCode + '\'' +
                ", version='" + version + '\'' +
                ", check=" + check +
                ", clientVersionCode=" + clientVersionCode +
                '}';
    }

    public Long getClientVersionCode() {
        return clientVersionCode;
    }

    public int getIndex() {
        return index;
    }

    public Integer getLocation() {
        return location;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getRegion() {
        return region;
    }

    public int getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setClientVersionCode(Long clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
