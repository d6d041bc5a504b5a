package com.oplus.pay.opensdk.model;

/**
 * 预下单支付请求: the order's pre-pay token and the payer's details that the check chain and the
 * cashier read; inputParameters and expandInfo are JSON texts.
 */
public class PreOrderParameters {
    public String prePayToken;
    public String mCountryCode;
    public String mToken;
    public String mCurrencyName;
    public String mPackageName;
    public String mSource;
    public String mAppVersion;
    public String mChannelId;
    public String mAttach;
    public String mPartnerId;
    public String schemePackageName;
    public String userRegisterCountry;
    public String inputParameters;
    public String expandInfo;
    public String defaultStrategy;
    public String launchModel;
}
