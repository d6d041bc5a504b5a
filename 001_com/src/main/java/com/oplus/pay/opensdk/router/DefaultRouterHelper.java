/*
 * Builds a fallback router configuration and returns it as JSON. It reads the PAY_VERSION_NAME
 * metadata of three packages: the MSP host, the pay APK and the calling app. RouterHelper turns
 * each value into a kit version, and the largest one is kept. That maximum goes into every rule
 * that buildDefaultRules produces, and the resulting list becomes the config's general rules.
 */
package com.oplus.pay.opensdk.router;

import android.content.Context;

import com.oplus.pay.opensdk.model.CashierHost;
import com.oplus.pay.opensdk.model.CashierType;
import com.oplus.pay.opensdk.model.response.RouterConfigResponse;
import com.oplus.pay.opensdk.statistic.helper.BrandHelper;
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;
import com.oplus.pay.opensdk.utils.PaySdkUtil;

import java.util.ArrayList;
import java.util.List;

public final class DefaultRouterHelper {

    public static String buildDefaultRouter(Context context) {
        RouterConfigResponse response = new RouterConfigResponse();
        // Each version goes through formatVersion and then buildKitVersionInfo, which gives three
        // integers that can be compared directly.
        int mspVer = RouterHelper.buildKitVersionInfo(RouterHelper.formatVersion(PaySdkUtil.getAppMetadata(context, CashierHost.MSP.getPkgName(), "PAY_VERSION_NAME")));
        int payVer = RouterHelper.buildKitVersionInfo(RouterHelper.formatVersion(PaySdkUtil.getAppMetadata(context, PaySdkUtil.getPayApkPackageName(context), "PAY_VERSION_NAME")));
        int appVer = RouterHelper.buildKitVersionInfo(RouterHelper.formatVersion(PaySdkUtil.getAppMetadata(context, context.getPackageName(), "PAY_VERSION_NAME")));
        // Highest kit version among the MSP app, the pay app and the calling app
        int fMax = mspVer > payVer ? mspVer : payVer;
        fMax = fMax > appVer ? fMax : appVer;
        PayLogUtil.i("maxKitVersion:" + fMax);
        response.generalRules = new ArrayList<>();
        List<RouterConfigResponse.RouterRule> defaultRules = buildDefaultRules(context, fMax);
        // Only generalRules is filled here; every other field of the response keeps the value its
        // constructor sets.
        response.generalRules.addAll(defaultRules);
        return response.toJson();
    }

    private static List<RouterConfigResponse.RouterRule> buildDefaultRules(Context context, int maxKitVersion) {
        List<RouterConfigResponse.RouterRule> rules = new ArrayList<>();
        RouterConfigResponse.RouterRule mspAppRule = RouterHelper.buildDefaultRule(CashierType.APP, CashierHost.MSP, maxKitVersion, 0);
        RouterConfigResponse.RouterRule secureAppRule = RouterHelper.buildDefaultRule(CashierType.APP, CashierHost.SECURE_APP, maxKitVersion, 1);
        // Both rules share maxKitVersion and differ only in host and last argument (0 versus 1).
        // In-brand devices get the MSP rule followed by the secure app rule; other devices get
        // only the MSP rule.
        if (BrandHelper.inBrand(context)) {
            rules.add(mspAppRule);
            rules.add(secureAppRule);
        } else {
            rules.add(mspAppRule);
        }
        return rules;
    }
}
