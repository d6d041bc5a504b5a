/*
 * Describes a game order, including fields for migrating between a source and a target package, as
 * a protostuff message tagged 1 to 19 in declaration order. Unlike the other request types in
 * these files, its numeric fields are primitive ints, so an unset price, orderChannel, orderType
 * or chargeType reads 0 rather than null, while count starts at 1 and ext starts as an empty
 * HashMap. Extra key-value parameters go into ext, which getExt hands out directly, so callers can
 * add entries without calling setExt.
 */
package com.heytap.cdo.jits.open.domain.pay.lightgame;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

public class OrderRequestDto {
    /**
     * 商品名称
     */
    @Tag(1)
    private String productName;
    /**
     * 商品描述
     */
    @Tag(2)
    private String productDesc;
    /**
     * 商品数量
     */
    @Tag(3)
    private int count = 1;
    /**
     * 商品价格
     */
    @Tag(4)
    private int price;
    /**
     * 交易货币代码
     */
    @Tag(5)
    private String currencyCode;
    /**
     * 游戏方订单号
     */
    @Tag(6)
    private String cpOrderId;
    /**
     * 游戏方回调地址
     */
    @Tag(7)
    private String cpCallbackUrl;
    /**
     * 透传参数
     */
    @Tag(8)
    private String cpAttach;
    /**
     * 订单渠道号
     */
    @Tag(9)
    private int orderChannel;
    /**
     * 订单类型
     */
    @Tag(10)
    private int orderType;
    /**
     * 发起迁移的包名
     */
    @Tag(11)
    private String sourcePkgName;
    /**
     * 发起方迁移的游戏版本号
     */
    @Tag(12)
    private String sourceVersion;
    /**
     * 迁移方包名
     */
    @Tag(13)
    private String targetPkgName;
    /**
     * 迁移方游戏版本号
     */
    @Tag(14)
    private String targetVersion;
    /**
     * 扣费类型
     */
    @Tag(15)
    private int chargeType;
    /**
     * 迁移token信息
     */
    @Tag(16)
    private String token;
    /**
     * 用户终端型号
     */
    @Tag(17)
    private String model;
    /**
     * 终端设备ID
     */
    @Tag(18)
    private String deviceId;
    /**
     * 扩展参数
     */
    @Tag(19)
    private Map<String, String> ext = new HashMap<>();

    @Override
    public String toString() {
        // Appends ext through the map's own toString, so it prints as {} when empty, like {k=v}
        // with one entry, and as ext=null after setExt(null).
        return "OrderRequestDto{" + "productName='" + productName + '\'' + ", productDesc='" + productDesc + '\''
                + ", count=" + count + ", price=" + price + ", currencyCode='" + currencyCode + '\'' + ", cpOrderId='"
                + cpOrderId + '\'' + ", cpCallbackUrl='" + cpCallbackUrl + '\'' + ", cpAttach='" + cpAttach + '\''
                + ", orderChannel=" + orderChannel + ", orderType=" + orderType + ", sourcePkgName='" + sourcePkgName
                + '\'' + ", sourceVersion='" + sourceVersion + '\'' + ", targetPkgName='" + targetPkgName + '\''
                + ", targetVersion='" + targetVersion + '\'' + ", chargeType=" + chargeType + ", token='" + token + '\''
                + ", model='" + model + '\'' + ", deviceId='" + deviceId + '\'' + ", ext=" + ext + '}';
    }

    public int getChargeType() {
        return chargeType;
    }

    /**
     * count defaults to 1 through its initializer, so a request built with new and no setCount
     * reports one item, while setCount stores 0 or negatives unchanged.
     */
    public int getCount() {
        return count;
    }

    public String getCpAttach() {
        return cpAttach;
    }

    public String getCpCallbackUrl() {
        return cpCallbackUrl;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the stored map itself, not a copy, so put calls on the result change this request;
     * the default map is a HashMap, which accepts a null key and null values and keeps no entry
     * order.
     */
    public Map<String, String> getExt() {
        return ext;
    }

    public String getModel() {
        return model;
    }

    public int getOrderChannel() {
        return orderChannel;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * price is an int, so the largest storable amount is 2147483647 and anything above it cannot
     * be held by this field.
     */
    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getSourcePkgName() {
        return sourcePkgName;
    }

    public String getSourceVersion() {
        return sourceVersion;
    }

    public String getTargetPkgName() {
        return targetPkgName;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getToken() {
        return token;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpAttach(String cpAttach) {
        this.cpAttach = cpAttach;
    }

    public void setCpCallbackUrl(String cpCallbackUrl) {
        this.cpCallbackUrl = cpCallbackUrl;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Replaces the map reference, so later getExt calls return the given map, or null if null was
     * passed, and the initial empty map is discarded.
     */
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOrderChannel(int orderChannel) {
        this.orderChannel = orderChannel;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSourcePkgName(String sourcePkgName) {
        this.sourcePkgName = sourcePkgName;
    }

    public void setSourceVersion(String sourceVersion) {
        this.sourceVersion = sourceVersion;
    }

    public void setTargetPkgName(String targetPkgName) {
        this.targetPkgName = targetPkgName;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
