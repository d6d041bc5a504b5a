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
}
