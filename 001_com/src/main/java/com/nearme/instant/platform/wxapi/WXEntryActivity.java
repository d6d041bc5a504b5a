package com.nearme.instant.platform.wxapi;

import android.content.Intent;

import org.brivirel.features.sdk.wx.WXResponseReceiver;

/**
 * Where WeChat answers the platform's own requests (it opens <package>.wxapi.WXEntryActivity):
 * the answer goes on inside this app as the RESP_FROM_WEIXIN broadcast that
 * WXMiniProgramManager's receiver is registered for, and the activity closes.
 */
public class WXEntryActivity extends org.brivirel.features.sdk.wx.WXEntryActivity {
    @Override
    public void handleIntent(Intent intent) {
        sendBroadcast(new Intent(WXResponseReceiver.ACTION_RESP_FROM_WEIXIN).setPackage(getPackageName())
                .putExtra(WXResponseReceiver.EXTRA_RESP_INTENT, intent));
        finish();
    }
}
