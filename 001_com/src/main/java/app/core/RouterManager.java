/*
 * Contract for app routing. It covers choosing a provider by name, checking installation and
 * readiness, testing whether a caller type may reach a target type, and starting navigation. Every
 * operation answers with a boolean.
 */
package app.core;

import android.content.Context;

public interface RouterManager {

    String PROVIDER_NAME = "routerManageProvider";

    void setProvider(String providerName);

    boolean isInstalled(Context context, String appVersion);

    boolean navigate(Context context, String appVersion, String src);

    boolean checkAccess(Context context, String callerType, String targetType);

    boolean isAllowed(Context context, String callerType, String targetType);

    boolean startRoute(Context context, String appVersion, String src);

    boolean isAppRoutable(Context context, String appType);

    boolean isReady();
}
