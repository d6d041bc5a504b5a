/*
 * Reports which components this provider supports and builds a matching config object. Both depend
 * on one enabled flag, and only the first setEnabledOnce call can set it. When disabled, every
 * component gets status 2 and the config is empty; when enabled, "canvas" and "video" get 0 in
 * both. WebViews come from a shared pool, using the runtime context.
 */
package app.core;

import org.brivirel.webviewapp.app.QaWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class CanvasVideoFeature implements ComponentSupportProvider {
    public boolean enabled;
    public boolean initialized;

    @Override
    public int getSupportStatus(String component) {
        // The disabled check runs first, so -1 for unknown components is returned only while
        // enabled.
        if (!isEnabled()) {
            return 2;
        }
        if ("canvas".equals(component)) {
            return 0;
        }
        if ("video".equals(component)) {
            return 0;
        }
        return -1;
    }

    @Override
    public QaWebView getWebView() {
        return WebViewPool.getInstance().obtain(org.brivirel.runtime.Runtime.getInstance().getContext());
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    // 只有第一次设置生效
    public void setEnabledOnce(boolean enabled) {
        if (!this.initialized) {
            this.enabled = enabled;
            this.initialized = true;
        }
    }

    @Override
    public JSONObject buildConfigJson() {
        JSONObject result = new JSONObject();
        try {
            if (isEnabled()) {
                result.put("video", 0);
                result.put("canvas", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
