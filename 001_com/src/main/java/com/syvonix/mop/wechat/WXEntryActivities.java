/*
 * Groups five activity subclasses, numbered 20 to 24. Each hands the WeChat callback intent it was
 * started with to FinClipHelper and then closes. They share no state and differ only in class name
 * and log tag.
 */
package com.syvonix.mop.wechat;

import android.content.Intent;
import android.util.Log;

import com.nearme.instant.finclip.FinClipHelper;

import org.brivirel.features.sdk.wx.WXEntryActivity;

public class WXEntryActivities {

    public static class WXEntryActivity20 extends WXEntryActivity {

        @Override
        public void handleIntent(Intent intent) {
            try {
                FinClipHelper.INSTANCE
                        .handleWeChatIntent(WXEntryActivity20.this, getIntent());
                // finish runs only after the helper returns normally; if it throws, the exception
                // is logged and the activity stays open.
                finish();
            } catch (Exception e) {
                Log.e("WXEntryActivity20", "finish error", e);
            }
        }
    }

    public static class WXEntryActivity21 extends WXEntryActivity {

        @Override
        public void handleIntent(Intent intent) {
            try {
                FinClipHelper.INSTANCE
                        .handleWeChatIntent(WXEntryActivity21.this, getIntent());
                finish();
            } catch (Exception e) {
                Log.e("WXEntryActivity21", "finish error", e);
            }
        }
    }

    public static class WXEntryActivity22 extends WXEntryActivity {

        @Override
        public void handleIntent(Intent intent) {
            try {
                FinClipHelper.INSTANCE
                        .handleWeChatIntent(WXEntryActivity22.this, getIntent());
                finish();
            } catch (Exception e) {
                Log.e("WXEntryActivity22", "finish error", e);
            }
        }
    }

    public static class WXEntryActivity23 extends WXEntryActivity {

        @Override
        public void handleIntent(Intent intent) {
            try {
                FinClipHelper.INSTANCE
                        .handleWeChatIntent(WXEntryActivity23.this, getIntent());
                finish();
            } catch (Exception e) {
                Log.e("WXEntryActivity23", "finish error", e);
            }
        }
    }

    /**
     * Behaves like WXEntryActivity20, differing only in the class passed to the helper and the log
     * tag.
     */
    public static class WXEntryActivity24 extends WXEntryActivity {

        @Override
        public void handleIntent(Intent intent) {
            try {
                FinClipHelper.INSTANCE
                        .handleWeChatIntent(WXEntryActivity24.this, getIntent());
                finish();
            } catch (Exception e) {
                Log.e("WXEntryActivity24", "finish error", e);
            }
        }
    }

}
