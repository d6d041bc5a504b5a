// Stand-in for com.baidu.swan.apps.scheme.actions.route.FirstPageAction of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. An app's first page, as the
// controller has it (launch and config checks are the absent runtime's).
package com.baidu.swan.apps.scheme.actions.route;

import com.baidu.swan.apps.install.SwanAppBundleHelper;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;

public final class FirstPageAction {
    private FirstPageAction() {
    }

    /** Pushes the app's first page; the page manager it goes to is the absent runtime's: nothing is pushed. */
    public static void pushFirstPage(SwanAppLaunchInfo<?> launchInfo, SwanAppBundleHelper.SwanAppLoadInfo loadInfo,
            String frameType, String firstPageUrl) {
    }

    public static String firstPageUrl() {
        return SwanAppController.getInstance().getFirstPageUrl();
    }

    public static String getFirstPageUrlWithoutCheck(SwanAppController controller, SwanAppLaunchInfo<?> launchInfo,
            SwanAppConfigData configData) {
        return controller.getFirstPageUrl();
    }

    /** Web mode is the absent runtime's: no web URL of the first page. */
    public static String getSwanAppWebUrl() {
        return null;
    }
}
