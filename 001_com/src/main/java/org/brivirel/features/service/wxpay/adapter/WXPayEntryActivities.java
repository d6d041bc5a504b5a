package org.brivirel.features.service.wxpay.adapter;

import app.core.TopAppUtil;

import android.content.Intent;

import org.brivirel.features.service.wxpay.WXPayEntryActivity;

public class WXPayEntryActivities extends WXPayEntryActivity {
    public static final String WXPAY_ACTIVITY_SUFFIX = ".wxapi.WXPayEntryActivity";
    private static String PAY_FROM_PKG;

    public WXPayEntryActivities() {
    }

    public static void setPayFromPkg(String pkg) {
        PAY_FROM_PKG = pkg;
    }

    @Override
    public void handleIntent(Intent intent) {
        String activityName = this.getApplicationContext().getPackageName() + ".wxapi." + this
                .getClass().getSimpleName();
        new StringBuilder().append("handleIntent:").append(activityName);
        super.handleIntent(intent);
        TopAppUtil.updateTopActivity(PAY_FROM_PKG + ".wxapi.WXPayEntryActivity", activityName);
        PAY_FROM_PKG = null;
    }

    public static class WXPayEntryActivity2 extends WXPayEntryActivities {
        public WXPayEntryActivity2() {
        }
    }

    public static class WXPayEntryActivity1 extends WXPayEntryActivities {
        public WXPayEntryActivity1() {
        }
    }

    public static class WXPayEntryActivity0 extends WXPayEntryActivities {
        public WXPayEntryActivity0() {
        }
    }

    public static class WXPayEntryActivity10 extends WXPayEntryActivities {
        public WXPayEntryActivity10() {
        }
    }

    public static class WXPayEntryActivity11 extends WXPayEntryActivities {
        public WXPayEntryActivity11() {
        }
    }

    public static class WXPayEntryActivity3 extends WXPayEntryActivities {
        public WXPayEntryActivity3() {
        }
    }

    public static class WXPayEntryActivity4 extends WXPayEntryActivities {
        public WXPayEntryActivity4() {
        }
    }
}
