package app.core;

import android.content.Context;

/**
 * The "routerManageProvider". Nothing in the program asks it anything; with no router behind it,
 * no app counts as installed or routable, no route is started or allowed and it is never ready.
 */
public class RouterManageProvider implements RouterManager {
    @Override
    public void setProvider(String providerName) {
    }

    @Override
    public boolean isInstalled(Context context, String appVersion) {
        return false;
    }

    @Override
    public boolean navigate(Context context, String appVersion, String src) {
        return false;
    }

    @Override
    public boolean checkAccess(Context context, String callerType, String targetType) {
        return false;
    }

    @Override
    public boolean isAllowed(Context context, String callerType, String targetType) {
        return false;
    }

    @Override
    public boolean startRoute(Context context, String appVersion, String src) {
        return false;
    }

    @Override
    public boolean isAppRoutable(Context context, String appType) {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
