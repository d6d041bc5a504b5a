package app.core;

import java.util.Map;

/**
 * The "quick_app_service" provider: an app's service account (follow relation, service info) and
 * the user's consent to it.
 */
public interface QuickAppServiceProvider {
    void requestRelations(String packageName, long serviceId, RequestCallback<Boolean> callback);

    void setStateObserver(RequestCallback<Boolean> observer);

    void follow(String packageName, long serviceId, RequestCallback callback);

    void cancelFollow(String packageName, long serviceId, RequestCallback callback);

    void queryService(long serviceId, RequestCallback callback);

    Map<String, Object> getServiceInfo(String packageName);

    boolean isAuthorized();

    void setAuthorized(boolean authorized);

    boolean isPolicyAgreed();

    void setPolicyAgreed(boolean agreed);

    /** Follows the app's service at once (the follow dialog's button); true when it is followed. */
    boolean addToDesktop(String packageName, long serviceId);

    void setSilentMode(boolean silent);

    /** Told whether the follow dialog's follow succeeded. */
    interface DialogListener {
        void onResult(boolean result);
    }

    /** Told the service's info (status, SERVICE_STATE, SERVICE_ID, name, logo, company) or the error. */
    interface QueryListener {
        void onResult(String tag, int quickAppStatus, Map<String, Object> info);

        void onError(String tag, int quickAppStatus, int code, String msg);
    }
}
