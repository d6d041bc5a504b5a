/*
 * Runs on the I/O executor for one AdProxy.loadAd call and either shows a cached native ad or asks
 * AdManager to load one. If SDK initialization has not happened, it starts it with an
 * AdInitCallback and stops; that callback calls loadAd again, which queues a new task. A usable
 * cached ad is stored in the proxy's data map and handed to the main thread through
 * ShowAdRunnable.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.params.IQENativeAdvanceData;

import java.util.UUID;

public class AdLoadTask implements Runnable {

    public final AdProxy adProxy;
    public final ViewGroup group;
    public final String unitId;
    public final String adType;

    public AdLoadTask(AdProxy adProxy, ViewGroup group, String unitId, String adType) {
        this.adProxy = adProxy;
        this.group = group;
        this.unitId = unitId;
        this.adType = adType;
    }

    @Override
    public void run() {
        if (!AdManager.getInstance().isQuickAppInited()) {
            AdManager.getInstance().init4((Activity) group.getContext(), new AdInitCallback(this));
            return;
        }
        AdMaterial ad = AdManager.getInstance().takeCachedAd(AdProxy.getUnitId(adProxy), "native");
        // The cast only runs when ad is non-null, because || stops at the first true test.
        if (ad == null || AdProxy.getAd(adProxy).getHostView() == null
                || !((IQENativeAdvanceData) ad.getData()).isAdValid()) {
            if (TextUtils.equals("native", adType)) {
                // A fresh random id is set on the Ad widget and passed with the load request;
                // other ad types start no request here.
                final String requestId = "request_id_" + UUID.randomUUID().toString();
                AdProxy.getAd(adProxy).setRequestId(requestId);
                AdManager.getInstance()
                        .loadAdInternal(group.getContext(), AdProxy.getUnitId(adProxy), adType, false, requestId,
                                adProxy);
            }
            return;
        }
        IQENativeAdvanceData entityData = (IQENativeAdvanceData) ad.getData();
        AdProxy.getAdDataMap(adProxy).put(ad, entityData);
        adProxy.runOnMainThread(new ShowAdRunnable(this, ad));
    }

}
