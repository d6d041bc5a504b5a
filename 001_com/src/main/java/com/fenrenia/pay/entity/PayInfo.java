/*
 * Holds the parameters and results of one payment request in a mutable bean: product, price and
 * count, order and channel identifiers, source and target app package data, signing and token
 * values, currency settings and a result code, mostly exposed through plain getters and setters.
 * It also builds a localOrder trail string. Each setLocalOrder* step either starts a new prefix
 * from the current time and a SecureRandom float or appends its stage name to the existing trail,
 * then adds a success or failure suffix. Integer constants at the end name the charge type,
 * channel and order type codes.
 */
package com.fenrenia.pay.entity;

import android.text.TextUtils;

import java.security.SecureRandom;

public class PayInfo {

    private String mProductName;
    private String mProductDesc;
    /**
     * Count and price are stored as given with no range check, and they stay 0 until set.
     */
    private int mCount;
    private int mPrice;
    private String orderNo;
    private String mCurrencyCode;
    private String mSuccessNotifyUrl;
    private String mAttach;
    /**
     * 渠道id，使用游戏sdk:1 使用jits:2 使用广告sdk:3 使用主题sdk:4 使用应用商店:5
     */
    private int mChannelId;
    /**
     * 0充值中心参数、1解锁参数、2代金券商城参数
     */
    private int mOrderType;
    /**
     * 支付流程的起始应用包名
     */
    private String mSourceAppPkgName;
    /**
     * 支付流程的起始应用版本
     */
    private String mSourceAppVersion;
    /**
     * 支付流程的目标应用包名
     */
    private String targetAppPkgName;
    /**
     * 支付流程的目标应用版本
     */
    private String targetAppVersion;
    /**
     * 充值方式，-1表示未指定，0表示普通充值方式，1表示可消耗面额方式的充值，2表示不可消耗面额方式的充值
     */
    private int mChargeType = -1;
    private String token;

    /**
     * A primitive long, so an unset appId reads as 0 rather than null, unlike timestamp below.
     */
    private long appId;
    private String mPartnerId;
    private String mCountryCode;

    private String mSign;
    private String mSource;

    private String paySign;
    /**
     * A boxed Long, so getTimestamp returns null until setTimestamp runs, and unboxing that null
     * into a long throws NullPointerException.
     */
    private Long timestamp;

    private String mCurrencyName;
    /**
     * mExchangeRatio and mChargeLimit default to 0.0f, and this class does no arithmetic with
     * them.
     */
    private float mExchangeRatio;
    private String mAppCode;
    private String mAppKey;
    private float mChargeLimit;
    private String mAutoOrderChannel;
    private int mAutoRenew;

    /**
     * These fields are public and also reachable through getJumpSource and setJumpSource, so
     * direct writes and the setters change the same field.
     */
    public String mJumpSource;
    public String mJumpSourcePackage;

    /**
     * A result code that defaults to 0, and nothing in this class gives its values a meaning.
     */
    private int code;

    /**
     * The trail of payment stages built by the setLocalOrder* methods, and null until one of them
     * or setLocalOrder runs.
     */
    private String localOrder;
    private String mRawMsg;

    /**
     * Created by getRandomNumber on its first call and reused for every later prefix.
     */
    private SecureRandom mRandom;
    private String mPrePayToken; //预支付token
    private boolean isFaceRecognition; // 是否开启人脸识别

    /**
     * Joins the current epoch millis, an underscore, a SecureRandom float in [0, 1) and a trailing
     * underscore, for example <millis>_0.5_, which every stage method uses as its prefix.
     */
    public String getRandomNumber() {
        float randomNumber;
        if (null == mRandom) {
            mRandom = new SecureRandom();
        }
        randomNumber = mRandom.nextFloat();
        return System.currentTimeMillis() + "_" + randomNumber + "_";
    }

    /**
     * Always starts a new trail and discards any existing localOrder. Because the prefix already
     * ends in an underscore, passing true yields <millis>_<float>__login_success, while false
     * yields <millis>_<float>__loginfailed with no separator before failed.
     */
    public void setLocalOrderLogin(boolean isLoginSuccess) {
        String localOrderLogin = getRandomNumber() + "_login";
        this.setLocalOrder(isLoginSuccess ? localOrderLogin + "_success" : localOrderLogin + "failed");
    }

    /**
     * Appends _payApkIns to an existing trail, or starts a fresh prefix when localOrder is null or
     * empty (TextUtils.isEmpty covers both). After login(true), passing true gives
     * ..._login_success_payApkIns_success.
     */
    public void setLocalOrderPayApkIns(boolean isPayApkInsSuccess) {
        String localOrderLogin;
        if (TextUtils.isEmpty(this.getLocalOrder())) {
            localOrderLogin = getRandomNumber() + "_payApkIns";
        } else {
            localOrderLogin = this.getLocalOrder() + "_payApkIns";
        }
        this.setLocalOrder(isPayApkInsSuccess ? localOrderLogin + "_success" : localOrderLogin + "failed");
    }

    /**
     * Follows the same pattern with the _payRequest stage, so stages chain in whatever order they
     * are called: login(true) then payRequest(false) yields
     * <millis>_<float>__login_success_payRequestfailed.
     */
    public void setLocalOrderPayRequest(boolean isPayRequestSuccess) {
        String localOrderLogin;
        if (TextUtils.isEmpty(this.getLocalOrder())) {
            localOrderLogin = getRandomNumber() + "_payRequest";
        } else {
            localOrderLogin = this.getLocalOrder() + "_payRequest";
        }
        this.setLocalOrder(isPayRequestSuccess ? localOrderLogin + "_success" : localOrderLogin + "failed");
    }

    /**
     * Appends result after _success_ only on success. For example, query(true, "OK") on an empty
     * trail yields <millis>_<float>__query_success_OK. A failed query drops result, and a null
     * result is joined as the text null.
     */
    public void setLocalOrderQuery(boolean isQuerySuccess, String result) {
        String localOrderLogin;
        if (TextUtils.isEmpty(this.getLocalOrder())) {
            localOrderLogin = getRandomNumber() + "_query";
        } else {
            localOrderLogin = this.getLocalOrder() + "_query";
        }
        this.setLocalOrder(isQuerySuccess ? localOrderLogin + "_success_" + result : localOrderLogin + "failed");
    }

    @Override
    public String toString() {
        return "PayInfo{" +
                "mProductName='" + mProductName + '\'' +
                ", mProductDesc='" + mProductDesc + '\'' +
                ", mCount=" + mCount +
                ", mPrice=" + mPrice +
                ", orderNo='" + orderNo + '\'' +
                ", mCurrencyCode='" + mCurrencyCode + '\'' +
                ", mSuccessNotifyUrl='" + mSuccessNotifyUrl + '\'' +
                ", mAttach='" + mAttach + '\'' +
                ", mChannelId=" + mChannelId +
                ", mOrderType=" + mOrderType +
                ", mSourceAppPkgName='" + mSourceAppPkgName + '\'' +
                ", mSourceAppVersion='" + mSourceAppVersion + '\'' +
                ", targetAppPkgName='" + targetAppPkgName + '\'' +
                ", targetAppVersion='" + targetAppVersion + '\'' +
                ", mChargeType=" + mChargeType +
                ", token='" + token + '\'' +
                ", appId=" + appId +
                ", mPartnerId='" + mPartnerId + '\'' +
                ", mCountryCode='" + mCountryCode + '\'' +
                ", mSign='" + mSign + '\'' +
                ", mSource='" + mSource + '\'' +
                ", paySign='" + paySign + '\'' +
                ", timestamp=" + timestamp +
                ", mCurrencyName='" + mCurrencyName + '\'' +
                ", mExchangeRatio=" + mExchangeRatio +
                ", mAppCode='" + mAppCode + '\'' +
                ", mAppKey='" + mAppKey + '\'' +
                ", mChargeLimit=" + mChargeLimit +
                ", mAutoOrderChannel='" + mAutoOrderChannel + '\'' +
                ", mAutoRenew=" + mAutoRenew +
                ", mJumpSource='" + mJumpSource + '\'' +
                ", mJumpSourcePackage='" + mJumpSourcePackage + '\'' +
                ", code=" + code +
                ", localOrder='" + localOrder + '\'' +
                ", mRawMsg='" + mRawMsg + '\'' +
                ", mRandom=" + mRandom +
                ", mPrePayToken='" + mPrePayToken + '\'' +
                ", isFaceRecognition=" + isFaceRecognition +
                '}';
    }

    public long getAppId() {
        return appId;
    }

    public int getCode() {
        return code;
    }

    public String getJumpSource() {
        return mJumpSource;
    }

    public String getJumpSourcePackage() {
        return mJumpSourcePackage;
    }

    /**
     * Returns null until setLocalOrder or one of the setLocalOrder* stage methods has run.
     */
    public String getLocalOrder() {
        return localOrder;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPrePayToken() { return mPrePayToken; }

    public String getTargetAppPkgName() {
        return targetAppPkgName;
    }

    public String getTargetAppVersion() {
        return targetAppVersion;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getmAppCode() {
        return mAppCode;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public String getmAttach() {
        return mAttach;
    }

    public String getmAutoOrderChannel() {
        return mAutoOrderChannel;
    }

    public int getmAutoRenew() {
        return mAutoRenew;
    }

    /**
     * The values correspond to the CHANNEL_ID_ constants, which also define CHANNEL_ID_QUICKGAME
     * as 8 beyond the five codes listed on the field.
     */
    public int getmChannelId() {
        return mChannelId;
    }

    public float getmChargeLimit() {
        return mChargeLimit;
    }

    /**
     * Returns the -1 default until setmChargeType runs, and the values 0 to 2 match the
     * CHARGE_TYPE_ constants.
     */
    public int getmChargeType() {
        return mChargeType;
    }

    public int getmCount() {
        return mCount;
    }

    public String getmCountryCode() {
        return mCountryCode;
    }

    public String getmCurrencyCode() {
        return mCurrencyCode;
    }

    public String getmCurrencyName() {
        return mCurrencyName;
    }

    public float getmExchangeRatio() {
        return mExchangeRatio;
    }

    /**
     * The values correspond to the ORDER_TYPE_ constants 0 to 2.
     */
    public int getmOrderType() {
        return mOrderType;
    }

    public String getmPartnerId() {
        return mPartnerId;
    }

    public int getmPrice() {
        return mPrice;
    }

    public String getmProductDesc() {
        return mProductDesc;
    }

    public String getmProductName() {
        return mProductName;
    }

    public String getmRawMsg() {
        return mRawMsg;
    }

    public String getmSign() {
        return mSign;
    }

    public String getmSource() {
        return mSource;
    }

    public String getmSourceAppPkgName() {
        return mSourceAppPkgName;
    }

    public String getmSourceAppVersion() {
        return mSourceAppVersion;
    }

    public String getmSuccessNotifyUrl() {
        return mSuccessNotifyUrl;
    }

    public boolean isFaceRecognition() {
        return isFaceRecognition;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFaceRecognition(boolean faceRecognition) {
        isFaceRecognition = faceRecognition;
    }

    public void setJumpSource(String mJumpSource) {
        this.mJumpSource = mJumpSource;
    }

    public void setJumpSourcePackage(String mJumpSourcePackage) {
        this.mJumpSourcePackage = mJumpSourcePackage;
    }

    /**
     * Overwrites the whole trail. The stage helpers call this after composing their string, so a
     * direct call replaces whatever they would append to next.
     */
    public void setLocalOrder(String localOrder) {
        this.localOrder = localOrder;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setPrePayToken(String prePayToken) { this.mPrePayToken = prePayToken; }

    public void setTargetAppPkgName(String targetAppPkgName) {
        this.targetAppPkgName = targetAppPkgName;
    }

    public void setTargetAppVersion(String targetAppVersion) {
        this.targetAppVersion = targetAppVersion;
    }

    /**
     * Accepts null, which getTimestamp then returns unchanged.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setmAppCode(String mAppCode) {
        this.mAppCode = mAppCode;
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public void setmAttach(String mAttach) {
        this.mAttach = mAttach;
    }

    public void setmAutoOrderChannel(String mAutoOrderChannel) {
        this.mAutoOrderChannel = mAutoOrderChannel;
    }

    public void setmAutoRenew(int mAutoRenew) {
        this.mAutoRenew = mAutoRenew;
    }

    /**
     * Stores any int, and nothing checks it against the CHANNEL_ID_ constants.
     */
    public void setmChannelId(int mChannelId) {
        this.mChannelId = mChannelId;
    }

    public void setmChargeLimit(float mChargeLimit) {
        this.mChargeLimit = mChargeLimit;
    }

    /**
     * Stores any int, including values outside -1 to 2.
     */
    public void setmChargeType(int mChargeType) {
        this.mChargeType = mChargeType;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public void setmCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    public void setmCurrencyCode(String mCurrencyCode) {
        this.mCurrencyCode = mCurrencyCode;
    }

    public void setmCurrencyName(String mCurrencyName) {
        this.mCurrencyName = mCurrencyName;
    }

    public void setmExchangeRatio(float mExchangeRatio) {
        this.mExchangeRatio = mExchangeRatio;
    }

    /**
     * Stores any int, and nothing checks it against the ORDER_TYPE_ constants.
     */
    public void setmOrderType(int mOrderType) {
        this.mOrderType = mOrderType;
    }

    public void setmPartnerId(String mPartnerId) {
        this.mPartnerId = mPartnerId;
    }

    public void setmPrice(int mPrice) {
        this.mPrice = mPrice;
    }

    public void setmProductDesc(String mProductDesc) {
        this.mProductDesc = mProductDesc;
    }

    public void setmProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public void setmRawMsg(String mRawMsg) {
        this.mRawMsg = mRawMsg;
    }

    public void setmSign(String mSign) {
        this.mSign = mSign;
    }

    public void setmSource(String mSource) {
        this.mSource = mSource;
    }

    public void setmSourceAppPkgName(String mSourceAppPkgName) {
        this.mSourceAppPkgName = mSourceAppPkgName;
    }

    public void setmSourceAppVersion(String mSourceAppVersion) {
        this.mSourceAppVersion = mSourceAppVersion;
    }

    public void setmSuccessNotifyUrl(String mSuccessNotifyUrl) {
        this.mSuccessNotifyUrl = mSuccessNotifyUrl;
    }

    /**
     * 消耗面额方式的充值
     */
    public static final int CHARGE_TYPE_CONSUME_KEBI_ENABLE = 1;

    /**
     * 不可消耗面额方式的充值
     */
    public static final int CHARGE_TYPE_CONSUME_KEBI_DISABLE = 2;


    /**
     * 普通充值方式
     */
    public static final int CHARGE_TYPE_RECHANGE = 0;


    /**
     * 使用游戏sdk
     */
    public static final int CHANNEL_ID_GAME_SDK = 1;

    /**
     * 使用jits
     */
    public static final int CHANNEL_ID_JITS = 2;

    /**
     * 使用广告sdk
     */
    public static final int CHANNEL_ID_AD = 3;

    /**
     * 使用主题sdk
     */
    public static final int CHANNEL_ID_THEME = 4;


    /**
     * 使用应用商店
     */
    public static final int CHANNEL_ID_MARKET = 5;

    /**
     * 使用快游戏
     */
    public static final int CHANNEL_ID_QUICKGAME = 8;

    // 充值中心参数
    public static final int ORDER_TYPE_IN_APP_PURCHASE = 0;

    // 解锁充值参数
    public static final int ORDER_TYPE_PAY_UNLOCK = 1;

    // 代金券商城支付参数
    public static final int ORDER_TYPE_VOUCHER_SHOP = 2;
}
