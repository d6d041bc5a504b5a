// Stand-in for com.baidu.swan.apps.favordata.SwanFavorDataManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. Favourites live in Baidu's account service,
// which is not reached here (as SwanAppFavoriteHelper, no app is a favourite): adding or removing one
// fails, and the app is not a favourite.
package com.baidu.swan.apps.favordata;

import com.baidu.swan.apps.env.statistic.PurgerUBC;
import com.baidu.swan.apps.favordata.callback.AddFavorItemCallback;
import com.baidu.swan.apps.favordata.callback.CancelFavorItemCallback;

public final class SwanFavorDataManager {
    private static final SwanFavorDataManager INSTANCE = new SwanFavorDataManager();

    private SwanFavorDataManager() {
    }

    public static SwanFavorDataManager getInstance() {
        return INSTANCE;
    }

    public void addFavorite(String appId, AddFavorItemCallback callback) {
        callback.onAddFavorFail(false);
    }

    public void cancelFavorSwanApp(String appId, CancelFavorItemCallback callback, PurgerUBC tracer) {
        callback.onCancelFavorFail(false);
    }
}
