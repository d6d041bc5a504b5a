/*
 * Plain bean for one card entry, holding a jump target, an order, a package, an rid, texts and an
 * image address. It has no serialization annotations and no logic: each getter returns its field
 * and each setter replaces it, so callers fill it one field at a time.
 */
package com.heytap.cdo.jits.domain.dto;

public class CardDto {
    /**
     * 跳转URL
     */
    private String jumpUrl;
    /**
     * 跳转类型
     */
    private Integer jumpType;
    /**
     * Boxed Integer, so an unset order stays null rather than 0, and callers comparing orders must
     * check for null first.
     */
    private Integer orderNum;
    /**
     * 包名
     */
    private String pkg;
    /**
     * 功能rid
     */
    private long rid;
    private String rname;
    /**
     * Boxed like jumpType and orderNum, so null means the value was never set.
     */
    private Integer rtype;
    private String title2;
    private String title3;

    public String getImgUrl() {
        return imgUrl;
    }

    public Integer getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public String getPkg() {
        return pkg;
    }

    /**
     * Returns a primitive long, so an rid that was never set reads as 0, unlike the boxed fields,
     * which read as null.
     */
    public long getRid() {
        return rid;
    }

    public String getRname() {
        return rname;
    }

    public Integer getRtype() {
        return rtype;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    private String title1;
    /**
     * 图片地址
     */
    private String imgUrl;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJumpType(Integer jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public void setRtype(Integer rtype) {
        this.rtype = rtype;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }
}
