/*
 * Decides whether a middle page may be shown for an ad, launches it through a dialog activity, and
 * reports each outcome. A flag and a comma-separated set of app IDs are read from config once, at
 * class load. canShow must run before show, because it stores the ad and its data, which show and
 * the callbacks rely on. show keeps the view callback and prepares an AdPageActivity for the ad's
 * object ID, with this controller as its listener. Closes and results then hand the ad and
 * callback back through the listener's onReady.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class MiddlePageController implements MiddlePageHandler, AdPlayCallback {

    private AdData adInfo;
    private MiddlePageAd adData;
    private ViewCallback callback;
    private MiddlePageHandler.Callback listener;

    private static final boolean enabled;
    private static final Set<String> allowedAppIds;

    static {
        enabled = SdkContext.getInstance().getConfig().getInt("skscrdn", 0) == 1;
        allowedAppIds = new HashSet<String>();
        // Entries are trimmed and blank ones dropped, so "a, b,,c" yields {a, b, c}. An empty
        // setting gives an empty set, and canShow then returns false.
        for (String id : SdkContext.getInstance().getConfig().getString("skscrdnpt", "").split(",")) {
            id = id.trim();
            if (!TextUtils.isEmpty(id)) {
                allowedAppIds.add(id);
            }
        }
    }

    @Override
    public void onClosed() {
        if (listener != null) {
            listener.onReady(adData, callback);
        }
        // A close always hands control back to the listener before it is reported.
        EventReporter.report(9140018, adData.reportKey, 0);
    }

    @Override
    public void onResult(int result) {
        // Only result 3 hands back to the listener and is reported as 2 under the first event
        // code. Every other result is reported unchanged under the second code, and the listener
        // is not called.
        if (result == 3) {
            if (listener != null) {
                listener.onReady(adData, callback);
            }
            EventReporter.reportRealtime(9140017, adData.reportKey, 2);
        } else {
            EventReporter.reportRealtime(9140018, adData.reportKey, result);
        }
    }

    @Override
    public void setListener(MiddlePageHandler.Callback listener) {
        this.listener = listener;
    }

    @Override
    public boolean canShow(MiddlePageAd ad) {
        // The ad is stored before the enabled check, so later callbacks see it even when this
        // method returns false.
        this.adData = ad;
        this.adInfo = ad.adData;
        if (!enabled) {
            return false;
        }
        return allowedAppIds.contains(String.valueOf(adInfo.getAppId())) && adInfo.isMiddlePageEnabled();
    }

    @Override
    public boolean show(MiddlePageAd ad, ViewCallback callback) {
        this.callback = callback;
        return launchDialogActivity();
    }

    private boolean launchDialogActivity() {
        Context context = SdkContext.getInstance().getContext();
        Intent intent = new Intent();
        intent.setClassName(context, "com.qq.e.ads.DialogActivity");
        intent.putExtra("gdt_activity_delegate_name", "middlePage");
        intent.putExtra("appid", SdkContext.getInstance().getAppInfo().getAppId());
        // NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("objectId", this.adInfo.getObjectId());
        AdPageActivity page = ActivityLauncher.create(this.adInfo.getObjectId(), AdPageActivity.class);
        page.setAdData(adInfo);
        page.setListener(this);
        // A successful start reports 0 and returns true. Any exception from startActivity reports
        // 1 and returns false.
        try {
            context.startActivity(intent);
            EventReporter.reportRealtime(9140017, adData.reportKey, 0);
            return true;
        } catch (Exception e) {
            EventReporter.reportRealtime(9140017, adData.reportKey, 1);
            return false;
        }
    }

}
