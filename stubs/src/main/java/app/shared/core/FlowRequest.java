// Stand-in for the o-business flow SDK (app.shared.core Flow* and com.nearme.instant.platform.obusiness_api), absent from the tree: called members only; no flow service, so no flow is shown.
package app.shared.core;

/** A follow request: the event type, the quick app's package and key, and the account's sso id and token. */
public class FlowRequest {
    private String eventType;
    private String packageName;
    private String appKey;
    private String ssoId;
    private String token;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setPackage(String packageName) {
        this.packageName = packageName;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSsoId(String ssoId) {
        this.ssoId = ssoId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
