// Stand-in for the o-business flow SDK (app.shared.core Flow* and com.nearme.instant.platform.obusiness_api), absent from the tree: called members only; no flow service, so no flow is shown.
package app.shared.core;

import android.app.Activity;

import com.nearme.instant.platform.obusiness_api.Action;

/**
 * The flow service's client. With no flow service here, every request and check answers at once
 * with no response (a failed call), and no dialog is shown.
 */
public class FlowManager {
    private static final FlowManager INSTANCE = new FlowManager();

    private String token;
    private String ssoId;

    public static FlowManager getInstance() {
        return INSTANCE;
    }

    public void request(Activity activity, FlowRequest request, FlowResponseListener listener) {
        listener.onResponse(Action.Flow, null);
    }

    public void check(Action action, FlowResponseListener listener) {
        listener.onResponse(action, null);
    }

    public void registerDialogListener(FlowDialogListener listener) {
    }

    public void reportClick() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSsoId(String ssoId) {
        this.ssoId = ssoId;
    }

    public void release() {
    }
}
