// Stand-in for com.baidu.swan.apps.api.module.interaction.NavigationBarApi of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The page UI it works on belongs to
// the runtime's page container, which this build does not have, so each call answers that it is not
// supported.
package com.baidu.swan.apps.api.module.interaction;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class NavigationBarApi extends SwanBaseApi {

    public NavigationBarApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult hideNavigationBarLoading(String params) {
        return new SwanApiResult(1001, "hideNavigationBarLoading is not supported by this host");
    }

    public SwanApiResult setNavigationBarColor(String params) {
        return new SwanApiResult(1001, "setNavigationBarColor is not supported by this host");
    }

    public SwanApiResult setNavigationBarTitle(String params) {
        return new SwanApiResult(1001, "setNavigationBarTitle is not supported by this host");
    }

    public SwanApiResult showNavigationBarLoading(String params) {
        return new SwanApiResult(1001, "showNavigationBarLoading is not supported by this host");
    }
}
