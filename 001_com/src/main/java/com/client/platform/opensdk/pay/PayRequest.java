package com.client.platform.opensdk.pay;

/**
 * 支付请求 with a partner order: what the game and the platform fill in before the pay SDK starts
 * the cashier.
 */
public class PayRequest {
    public String mCountryCode;
    public String mCurrencyCode;
    public String mCurrencyName;
    public String mPartnerId;
    public String mToken;
    public String mNotifyUrl;
    public String mPartnerOrder;
    public String mSign;
    public double mAmount;
    public String mProductName;
    public String mProductDesc;
    public float mExchangeRatio;
    public int mCount;
    public int mType;
    public String mPackageName;
    public String mSource;
    public String mAppVersion;
    public String mAppCode;
    public String mTagKey;
    public String mChannelId;
    public String mAttach;
    public float mChargeLimit;
    public String mAutoOrderChannel;
    public int mAutoRenew;
    public boolean isAutoRenewToPayCenter;
    public String schemePackageName;
}
