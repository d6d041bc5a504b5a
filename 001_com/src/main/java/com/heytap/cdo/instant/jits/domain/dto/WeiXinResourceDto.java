/*
 * Describes one WeiXin resource entry. It holds the developer appId, the linked applet id, the
 * OAuth field, the new name and icon, and package names. It also holds review, whitelist and
 * channel states, second- and third-level categories, listing, creation and update times with
 * operators, and external QR-code details. protostuff serializes it by the Tag numbers 1 to 27,
 * and every field has a plain getter and setter that stores the value unchecked.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.Date;

public class WeiXinResourceDto {
    /**
     * id and appId are primitive long, and the states, type and category ids are int. Each reads 0
     * when unset, so a real 0 cannot be told apart from a missing value.
     */
    @Tag(1)
    private long id;

    // 开发者appId   授权的appId
    @Tag(2)
    private long appId;

    //微信资源关联表的appId
    @Tag(3)
    private String appletId;

    //OAuth2.0授权字段
    @Tag(4)
    private String wxAppId;

    //新app图标
    @Tag(5)
    private String imageLink;

    //新app名称
    @Tag(6)
    private String name;

    /**
     * Holds a package name separate from wxOppoPkgName at Tag 22; the two are set and read
     * independently.
     */
    @Tag(7)
    private String pkgName;

    // 原app简介
    @Tag(8)
    private String desc;

    //审核状态
    @Tag(9)
    private int resourceState;

    // 白名单状态
    @Tag(10)
    private int whiteListState;

    /**
     * Free-text note that sits beside the review and whitelist states; nothing in the class ties
     * its content to resourceState.
     */
    @Tag(11)
    private String validateDesc;


    // 资源类型
    @Tag(12)
    private int sourceType;

    //开发者上架时间
    @Tag(13)
    private Date listingTime;


    //原app二级分类信息
    @Tag(14)
    private int category2Id;
    /**
     * Name of the second-level category whose id is category2Id at Tag 14. The id and name stay in
     * step only if callers set both.
     */
    @Tag(15)
    private String category2Name;


    //原app三级分类信息
    @Tag(16)
    private int category3Id;
    /**
     * Same pairing for the third level, with category3Id at Tag 16.
     */
    @Tag(17)
    private String category3Name;

    //创建时间
    @Tag(18)
    private Date createTime;

    //更新时间
    @Tag(19)
    private Date updateTime;

    //创建人
    @Tag(20)
    private String createOperator;

    //修改人
    @Tag(21)
    private String updateOperator;


    //搜索/小世界渠道包名
    @Tag(22)
    private String wxOppoPkgName;

    //游戏中心包名状态
    @Tag(23)
    private int wxCpsStatus;

    //应用商店状态
    @Tag(24)
    private int yybStatus;

    //二维码对外状态
    @Tag(25)
    private boolean validateForOut;

    //二维码图片地址
    @Tag(26)
    private String imageLinkForOut;

    //朋友圈logo图标
    @Tag(27)
    private String logoSquare;

    /**
     * Lists all 27 fields in Tag order, quoting strings and printing the boolean as true or false.
     * A missing string shows as null, while an unset int shows as 0.
     */
    @Override
    public String toString() {
        return "WeiXinResourceDto{" +
                "id=" + id +
                ", appId=" + appId +
                ", appletId='" + appletId + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", imageLink='" + imageLink + '\'' +
                ", name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", desc='" + desc + '\'' +
                ", resourceState=" + resourceState +
                ", whiteListState=" + whiteListState +
                ", validateDesc='" + validateDesc + '\'' +
                ", sourceType=" + sourceType +
                ", listingTime=" + listingTime +
                ", category2Id=" + category2Id +
                ", category2Name='" + category2Name + '\'' +
                ", category3Id=" + category3Id +
                ", category3Name='" + category3Name + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", createOperator='" + createOperator + '\'' +
                ", updateOperator='" + updateOperator + '\'' +
                ", wxOppoPkgName='" + wxOppoPkgName + '\'' +
                ", wxCpsStatus=" + wxCpsStatus +
                ", yybStatus=" + yybStatus +
                ", validateForOut=" + validateForOut +
                ", imageLinkForOut='" + imageLinkForOut + '\'' +
                ", logoSquare='" + logoSquare + '\'' +
                '}';
    }

    public long getAppId() {
        return appId;
    }

    public String getAppletId() {
        return appletId;
    }

    public int getCategory2Id() {
        return category2Id;
    }

    public String getCategory2Name() {
        return category2Name;
    }

    public int getCategory3Id() {
        return category3Id;
    }

    public String getCategory3Name() {
        return category3Name;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public long getId() {
        return id;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getImageLinkForOut() {
        return imageLinkForOut;
    }

    public Date getListingTime() {
        return listingTime;
    }

    public String getLogoSquare() {
        return logoSquare;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    /**
     * resourceState holds the review state as a bare int with no enum or range check, so any int
     * set through setResourceState is returned as is.
     */
    public int getResourceState() {
        return resourceState;
    }

    /**
     * sourceType likewise accepts and returns any int.
     */
    public int getSourceType() {
        return sourceType;
    }

    public String getUpdateOperator() {
        return updateOperator;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getValidateDesc() {
        return validateDesc;
    }

    public int getWhiteListState() {
        return whiteListState;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    /**
     * wxCpsStatus and yybStatus are separate int states for the game centre package name and the
     * app store. Each is read and written independently of resourceState.
     */
    public int getWxCpsStatus() {
        return wxCpsStatus;
    }

    public String getWxOppoPkgName() {
        return wxOppoPkgName;
    }

    public int getYybStatus() {
        return yybStatus;
    }

    /**
     * The boolean getter uses the is prefix, so JavaBeans introspection sees a property named
     * validateForOut.
     */
    public boolean isValidateForOut() {
        return validateForOut;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public void setCategory2Id(int category2Id) {
        this.category2Id = category2Id;
    }

    public void setCategory2Name(String category2Name) {
        this.category2Name = category2Name;
    }

    public void setCategory3Id(int category3Id) {
        this.category3Id = category3Id;
    }

    public void setCategory3Name(String category3Name) {
        this.category3Name = category3Name;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    /**
     * imageLinkForOut pairs with validateForOut, but the image address and the external flag are
     * stored separately, so setting one leaves the other unchanged.
     */
    public void setImageLinkForOut(String imageLinkForOut) {
        this.imageLinkForOut = imageLinkForOut;
    }

    public void setListingTime(Date listingTime) {
        this.listingTime = listingTime;
    }

    public void setLogoSquare(String logoSquare) {
        this.logoSquare = logoSquare;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Stores the value unchecked, so a negative or unknown code is kept as given.
     */
    public void setResourceState(int resourceState) {
        this.resourceState = resourceState;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setUpdateOperator(String updateOperator) {
        this.updateOperator = updateOperator;
    }

    /**
     * Nothing in this class updates updateTime when other setters run, so the caller must set it
     * after a change.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setValidateDesc(String validateDesc) {
        this.validateDesc = validateDesc;
    }

    /**
     * Primitive boolean, so the flag defaults to false until set and never reads null.
     */
    public void setValidateForOut(boolean validateForOut) {
        this.validateForOut = validateForOut;
    }

    public void setWhiteListState(int whiteListState) {
        this.whiteListState = whiteListState;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setWxCpsStatus(int wxCpsStatus) {
        this.wxCpsStatus = wxCpsStatus;
    }

    public void setWxOppoPkgName(String wxOppoPkgName) {
        this.wxOppoPkgName = wxOppoPkgName;
    }

    public void setYybStatus(int yybStatus) {
        this.yybStatus = yybStatus;
    }
}
