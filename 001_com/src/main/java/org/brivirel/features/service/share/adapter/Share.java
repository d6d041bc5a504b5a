/*
 * Supplies the vendor-side details the base share feature asks for: the app name and package from
 * the request's application context, a response built on the shared provider, an app-signature
 * check, and adding or removing a calling-package rule for the target package in QQ_PACKAGE. Each
 * method works from the Request it is given, plus request parameters read through getParam.
 */
package org.brivirel.features.service.share.adapter;

import app.core.InjectionProvider;
import app.core.TopAppUtil;

import android.app.Activity;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ProviderUtil;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.InheritedAnnotation;
import org.brivirel.runtime.ProviderManager;

@InheritedAnnotation
public class Share extends org.brivirel.features.service.share.Share {

    private static final String LOG_TAG = "vendor_Share";

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static final String APP_SIGN_PARAM = "appSign";

    @Override
    public String getAppName(Request request) {
        return request.getApplicationContext().getName();
    }

    @Override
    public String getAppPackage(Request request) {
        return request.getApplicationContext().getPackage();
    }

    @Override
    public Response createResponse(Request request) {
        return new Response(ProviderUtil.getProvider());
    }

    @Override
    public boolean isAppSignValid(Request request) {
        // The check fails when no appSign parameter was supplied or TopAppUtil reports itself
        // disabled; only otherwise is the signature checked, with the app's package passed as both
        // package arguments.
        String appSign = getParam(APP_SIGN_PARAM);
        String appPackage = request.getApplicationContext().getPackage();
        if (TextUtils.isEmpty(appSign) || !TopAppUtil.isEnabled()) {
            return false;
        }
        return TopAppUtil.checkSign(appPackage, appPackage, appSign);
    }

    @Override
    public void updateCallingPackageRule(Request request, boolean include) {
        String appSign = getParam(APP_SIGN_PARAM);
        String appPackage = getAppPackage(request);
        Activity activity = request.getNativeInterface().getActivity();
        // Without an activity or an injection provider nothing changes; each case only logs a
        // warning and returns.
        if (activity == null) {
            LogUtility.w(LOG_TAG, "updateCallingPackageRule, activity is null");
            return;
        }
        // The hosting activity's package name is the calling package the rule is keyed on.
        String fromCallingPackage = activity.getPackageName();
        InjectionProvider injectionProvider = (InjectionProvider)
                ProviderManager.getDefault().getProvider("injection");
        if (injectionProvider == null) {
            LogUtility.w(LOG_TAG, "updateCallingPackageRule, mInjectionProvider is null");
            return;
        }
        // include adds a rule linking the app package, the QQ_PACKAGE package and the calling
        // package, with the app package passed again as the last argument; otherwise the rule
        // keyed on those first three is removed.
        if (include) {
            injectionProvider.addCallingPackageRule(
                    appPackage, QQ_PACKAGE, fromCallingPackage, appPackage);
        } else {
            injectionProvider.removeCallingPackageRule(
                    appPackage, QQ_PACKAGE, fromCallingPackage);
        }
        new StringBuilder().append("updateCallingPackageRule:pkg:").append(appPackage)
                .append(",  fromCallingPackage=").append(fromCallingPackage);
    }
}
