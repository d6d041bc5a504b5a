/*
 * Describes one payment order end to end as a mutable bean: who paid, the merchant-side and
 * payment-side order numbers, original and paid prices, product and callback details, status
 * codes, timing, client and device parameters and a prepay token. The class implements
 * java.io.Serializable with a fixed serialVersionUID and also carries protostuff @Tag field
 * numbers, so the same object can travel through either serialization path. Every accessor reads
 * or writes its field directly, with no validation and no defaulting beyond the initial orderType
 * of 2. There is no toString override, so logging an instance shows only the default Object form.
 */
package com.heytap.cdo.jits.domain.dto.pay;

import io.protostuff.Tag;

import java.io.Serializable;
import java.sql.Timestamp;

public class OrderInfoDto implements Serializable {

    /**
     * Java serialization compares this value with the one recorded in the stream, so changing it
     * makes previously serialized OrderInfoDto bytes fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -852060451859454775L;

    @Tag( 1 ) private String userId;
    // 支付服务侧商户订单号
    @Tag( 2 ) private String orderId;
    // 商户侧订单号Id
    @Tag( 3 ) private String partnerId;
    // 原价
    @Tag( 4 ) private long orgPrice;
    // 实际支付价格
    @Tag( 5 ) private long payPrice;
    // 产品名
    @Tag( 6 ) private String productName;
    // 产品描述
    @Tag( 7 ) private String productDesc;
    // 回调地址
    @Tag( 8 ) private String callbackUrl;
    // 回调状态
    @Tag( 9 ) private String callbackStatus;
    // 回调数据
    @Tag( 10 ) private String callbackData;
    // 登录状态
    @Tag( 11 ) private int loginStatus;
    // 购买个数
    @Tag( 12 ) private int count;
    // 订单状态
    @Tag( 13 ) private int status;
    // 支付message
    @Tag( 14 ) private String payMsg;
    // 建单时间
    @Tag( 15 ) private Timestamp createTime;
    // 更新时间
    @Tag( 16 ) private Timestamp updateTime;
    // 支付时间
    @Tag( 17 ) private Timestamp payTime;
    // sdk版本号
    @Tag( 18 ) private String sdkVersion;
    // app版本号
    @Tag( 19 ) private String appVersion;
    // 包名
    @Tag( 20 ) private String pkgName;
    // 支付类型(0:vip,1:余额-历史遗留,2:oppo钱包,3:多balance，4:预存扣款-历史遗留，5:oppo钱包预消费，6：oppo token paySdk预支付)
    @Tag( 21 ) private int payType;
    // 币种
    @Tag( 22 ) private String currencyCode;
    // 操作人，记录谁发起的操作生效的订单
    @Tag( 23 ) private String operator;
    // 操作结果备注
    @Tag( 24 ) private String operateMsg;
    // 通知Id
    @Tag( 25 ) private String notifyId;
    // 商户透传信息
    @Tag( 26 ) private String attach;
    // 订单类型Id 0：年度；1：季度；2：月；3：按次
    @Tag( 27 ) private int orderType = 2;
    /**
     * 聚合支付的订单Id
     */
    @Tag( 28 ) private String unionOrderId;
    /**
     * 支付参数
     */
    @Tag( 29 ) private String model;
    /**
     * 支付参数
     */
    @Tag( 30 ) private String ip;
    /**
     * 支付参数
     */
    @Tag( 30 ) private String imei;
    /**
     * 支付参数
     */
    @Tag( 31 ) private String region;
    /**
     * 支付参数
     */
    @Tag( 32 ) private String ouid;
    /**
     * 支付参数
     */
    @Tag( 33 ) private String duid;
    /**
     * 支付参数
     */
    @Tag( 34 ) private String brand;
    /**
     * 预支付token
     */
    @Tag( 35 ) private String prePayToken;

    public String getAppVersion() {
        return appVersion;
    }

    public String getAttach() {
        return attach;
    }

    public String getBrand() {
        return brand;
    }

    public String getCallbackData() {
        return callbackData;
    }

    public String getCallbackStatus() {
        return callbackStatus;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * count is a primitive int, so an order built without setCount reports 0 items rather than
     * null.
     */
    public int getCount() {
        return count;
    }

    /**
     * The three Timestamp getters (createTime, updateTime, payTime) return the stored mutable
     * object itself, so calling setTime on the result alters this order's value. payTime stays
     * null until setPayTime is called.
     */
    public Timestamp getCreateTime() {
        return createTime;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDuid() {
        return duid;
    }

    public String getImei() {
        return imei;
    }

    public String getIp() {
        return ip;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getModel() {
        return model;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public String getOperateMsg() {
        return operateMsg;
    }

    public String getOperator() {
        return operator;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns 2 for a newly constructed instance until setOrderType runs, because the field starts
     * at 2 instead of the int default of 0; a caller that never sets it therefore gets that code,
     * not 0.
     */
    public int getOrderType() {
        return orderType;
    }

    /**
     * orgPrice and payPrice are both primitive longs returned unchanged, so an unset price reads
     * as 0. No currency or unit conversion happens here, and currencyCode travels as a separate
     * field.
     */
    public long getOrgPrice() {
        return orgPrice;
    }

    public String getOuid() {
        return ouid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public long getPayPrice() {
        return payPrice;
    }

    public Timestamp getPayTime() {
        return payTime;
    }

    /**
     * Returns the raw int code; nothing in this class checks it against the codes documented on
     * the field, so any int can be stored and read back.
     */
    public int getPayType() {
        return payType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPrePayToken() {
        return prePayToken;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getRegion() {
        return region;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * status and loginStatus are plain ints that default to 0 and are neither validated nor mapped
     * to names here.
     */
    public int getStatus() {
        return status;
    }

    public String getUnionOrderId() {
        return unionOrderId;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppVersion( String appVersion ) {
        this.appVersion = appVersion;
    }

    public void setAttach( String attach ) {
        this.attach = attach;
    }

    public void setBrand( String brand ) {
        this.brand = brand;
    }

    public void setCallbackData( String callbackData ) {
        this.callbackData = callbackData;
    }

    public void setCallbackStatus( String callbackStatus ) {
        this.callbackStatus = callbackStatus;
    }

    public void setCallbackUrl( String callbackUrl ) {
        this.callbackUrl = callbackUrl;
    }

    public void setCount( int count ) {
        this.count = count;
    }

    public void setCreateTime( Timestamp createTime ) {
        this.createTime = createTime;
    }

    public void setCurrencyCode( String currencyCode ) {
        this.currencyCode = currencyCode;
    }

    public void setDuid( String duid ) {
        this.duid = duid;
    }

    public void setImei( String imei ) {
        this.imei = imei;
    }

    public void setIp( String ip ) {
        this.ip = ip;
    }

    public void setLoginStatus( int loginStatus ) {
        this.loginStatus = loginStatus;
    }

    public void setModel( String model ) {
        this.model = model;
    }

    public void setNotifyId( String notifyId ) {
        this.notifyId = notifyId;
    }

    public void setOperateMsg( String operateMsg ) {
        this.operateMsg = operateMsg;
    }

    public void setOperator( String operator ) {
        this.operator = operator;
    }

    public void setOrderId( String orderId ) {
        this.orderId = orderId;
    }

    /**
     * Overwrites the initial 2 with no range check, so a value outside the codes listed on the
     * field is stored as given.
     */
    public void setOrderType( int orderType ) {
        this.orderType = orderType;
    }

    public void setOrgPrice( long orgPrice ) {
        this.orgPrice = orgPrice;
    }

    public void setOuid( String ouid ) {
        this.ouid = ouid;
    }

    public void setPartnerId( String partnerId ) {
        this.partnerId = partnerId;
    }

    public void setPayMsg( String payMsg ) {
        this.payMsg = payMsg;
    }

    public void setPayPrice( long payPrice ) {
        this.payPrice = payPrice;
    }

    public void setPayTime( Timestamp payTime ) {
        this.payTime = payTime;
    }

    public void setPayType( int payType ) {
        this.payType = payType;
    }

    public void setPkgName( String pkgName ) {
        this.pkgName = pkgName;
    }

    /**
     * Stored and returned exactly as given; this class neither generates nor checks the token.
     */
    public void setPrePayToken( String prePayToken ) {
        this.prePayToken = prePayToken;
    }

    public void setProductDesc( String productDesc ) {
        this.productDesc = productDesc;
    }

    public void setProductName( String productName ) {
        this.productName = productName;
    }

    public void setRegion( String region ) {
        this.region = region;
    }

    public void setSdkVersion( String sdkVersion ) {
        this.sdkVersion = sdkVersion;
    }

    public void setStatus( int status ) {
        this.status = status;
    }

    public void setUnionOrderId( String unionOrderId ) {
        this.unionOrderId = unionOrderId;
    }

    public void setUpdateTime( Timestamp updateTime ) {
        this.updateTime = updateTime;
    }

    public void setUserId( String userId ) {
        this.userId = userId;
    }
}
