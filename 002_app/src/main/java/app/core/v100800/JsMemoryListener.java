/*
 * Turns JS engine events of types 0 to 3 into a jsMemoryMonitor statistics record, tagged with the
 * thread's last call, its data, the current page path and the app's package name. Other event
 * types return before any work is done.
 */
package app.core.v100800;

import android.text.TextUtils;

import java.util.HashMap;

import org.brivirel.bridge.JSEngine;
import org.brivirel.render.jsruntime.JsThread;

public final class JsMemoryListener implements JSEngine.JsEngineEventListener {

    public final JsThread thread;

    public JsMemoryListener(JsThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onJsEngineEvent(int eventType, int arg0, int arg1, Object extraData) {
        switch (eventType) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                return;
        }
        HashMap params = new HashMap<>();
        params.put("malloc_event", Integer.toString(eventType));
        params.put("arg0", Integer.toString(arg0));
        params.put("arg1", Integer.toString(arg1));
        JsThread thread = this.thread;
        // An empty or null lastCall is left out of the map instead of being stored.
        if (!TextUtils.isEmpty(thread.lastCall)) {
            params.put("lastCall", thread.lastCall);
        }
        Object lastCallData = thread.lastCallData;
        if (lastCallData != null) {
            params.put("lastCallData", lastCallData.toString());
        }
        String path = null;
        PageManager pageManager = thread.pageManager;
        // The path stays null when there is no page manager or no current page.
        if (pageManager != null && pageManager.getCurrentPage() != null) {
            path = thread.pageManager.getCurrentPage().uri.getPath();
        }
        ResponseHelper responseHelper = ResponseHelper.getInstance();
        AppInfo2 appInfo = thread.appInfo;
        // A missing app info is reported under the literal package name "null".
        String packageName = appInfo != null ? appInfo.packageName : "null";
        StatReporter reporter = responseHelper.reporter;
        // With no reporter registered, the collected parameters are dropped.
        if (reporter != null) {
            ((StatReporterImpl) reporter).recordEvent(packageName, path, "card", "jsMemoryMonitor", params);
        }
    }
}
