package com.oplus.pay.opensdk.utils;

import com.oplus.pay.opensdk.model.PayParameters;
import com.oplus.pay.opensdk.model.PreOrderParameters;

/**
 * Turns a pre-order request into the PayParameters form the statistics and the receiver take.
 */
public class ConvertUtil {

    public static PayParameters convertPayParameters(PreOrderParameters request) {
        if (request instanceof PayParameters) {
            return (PayParameters) request;
        }
        PayParameters parameters = new PayParameters();
        parameters.prePayToken = request.prePayToken;
        parameters.mCountryCode = request.mCountryCode;
        parameters.mToken = request.mToken;
        parameters.mCurrencyName = request.mCurrencyName;
        parameters.mPackageName = request.mPackageName;
        parameters.mSource = request.mSource;
        parameters.mAppVersion = request.mAppVersion;
        parameters.mChannelId = request.mChannelId;
        parameters.mAttach = request.mAttach;
        parameters.mPartnerId = request.mPartnerId;
        parameters.schemePackageName = request.schemePackageName;
        parameters.userRegisterCountry = request.userRegisterCountry;
        parameters.inputParameters = request.inputParameters;
        parameters.expandInfo = request.expandInfo;
        parameters.defaultStrategy = request.defaultStrategy;
        parameters.launchModel = request.launchModel;
        return parameters;
    }
}
