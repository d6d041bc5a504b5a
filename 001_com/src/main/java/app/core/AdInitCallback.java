/*
 * Listens for the result of ad SDK initialization started by AdLoadTask: a failure is reported to
 * the Ad widget as error 1103 with the detail text, and success restarts loading through
 * AdProxy.loadAd.
 */
package app.core;

import com.heytap.msp.mobad.api.listener.IInitListener;
import com.nearme.instant.common.utils.LogUtility;

public class AdInitCallback implements IInitListener {

    public final AdLoadTask loadTask;

    public AdInitCallback(AdLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onFailed(String detail) {
        LogUtility.e("AdProxy", "init ad onFailed:" + detail);
        AdProxy.getAd(loadTask.adProxy).reportError(1103, "init ad onFailed,detail:" + detail);
    }

    @Override
    public void onSuccess() {
        // Loading is retried only while the Ad widget still has a host view.
        if (AdProxy.getAd(loadTask.adProxy).getHostView() != null) {
            loadTask.adProxy.loadAd(loadTask.unitId, loadTask.adType, loadTask.group);
        }
    }

}
