/*
 * Entry activities that WeChat's pay result reaches through the redirect rule WXPay injects. Each
 * launcher id has its own numbered subclass to point at, and the static payFromPkg links an
 * incoming result to the package whose pay activity was redirected.
 */
package org.brivirel.webviewfeature.pay;

import app.core.TopAppUtil;

import android.content.Context;
import android.content.Intent;

import org.brivirel.features.service.wxpay.WXPayEntryActivity;

public class WXPayEntryActivities extends WXPayEntryActivity {

    public static final String ACTIVITY_SUFFIX = ".wxapi.WXPayEntryActivity";
    /**
     * Set by WXPay.injectPackageInfo and cleared after one result has been handled.
     */
    public static String payFromPkg;

    @Override
    public void handleIntent(Intent intent) {
        Context sCachedApplication = getApplicationContext();
        String payToMyActivityName =
                sCachedApplication.getPackageName() + ".wxapi."
                        + getClass().getSimpleName();
        new StringBuilder().append("handleIntent:").append(payToMyActivityName);

        super.handleIntent(intent);
        // After the base handling, the redirected package's pay activity is recorded as mapped to
        // this class, and the package is then cleared so it is used for only one result.
        TopAppUtil.updateTopActivity(payFromPkg + ACTIVITY_SUFFIX, payToMyActivityName);
        payFromPkg = null;
    }

    public static void setPayFromPkg(String payPkg) {
        payFromPkg = payPkg;
    }

    public static class WXPayEntryActivity0 extends WXPayEntryActivities {

    }

    public static class WXPayEntryActivity1 extends WXPayEntryActivities {

    }

    public static class WXPayEntryActivity2 extends WXPayEntryActivities {

    }

    public static class WXPayEntryActivity3 extends WXPayEntryActivities {

    }

    public static class WXPayEntryActivity4 extends WXPayEntryActivities {

    }

    public static class WXPayEntryActivity10 extends WXPayEntryActivities {

    }

    public static class WXPayEntryActivity11 extends WXPayEntryActivities {

    }

}
