package com.oppo.oms.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment for the OMS pay app: the order, the amount in yuan and its signature; convert()
 * gives the JSON the pay app reads from its "payParams" extra.
 */
public class OMSPayReq {
    public String mPartnerId;
    public String mPartnerOrder;
    public String mToken;
    public String mAppId;
    public String mAppVersion;
    public String mPackageName;
    public float mAmount;
    public float mExchangeRatio;
    public String mCurrencyName;
    public String mProductName;
    public String mProductDesc;
    public String mNotifyUrl;
    public String mAttach;
    public String mSource;
    public String mSign;

    public String convert() {
        JSONObject json = new JSONObject();
        try {
            json.put("partnerId", mPartnerId);
            json.put("partnerOrder", mPartnerOrder);
            json.put("token", mToken);
            json.put("appId", mAppId);
            json.put("appVersion", mAppVersion);
            json.put("packageName", mPackageName);
            json.put("amount", (double) mAmount);
            json.put("exchangeRatio", (double) mExchangeRatio);
            json.put("currencyName", mCurrencyName);
            json.put("productName", mProductName);
            json.put("productDesc", mProductDesc);
            json.put("notifyUrl", mNotifyUrl);
            json.put("attach", mAttach);
            json.put("source", mSource);
            json.put("sign", mSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return convert();
    }
}
