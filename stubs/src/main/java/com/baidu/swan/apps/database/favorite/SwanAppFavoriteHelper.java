// Stand-in for com.baidu.swan.apps.database.favorite.SwanAppFavoriteHelper of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. Favourites are kept in the absent
// runtime's database: no app is a favourite here.
package com.baidu.swan.apps.database.favorite;

public final class SwanAppFavoriteHelper {
    private SwanAppFavoriteHelper() {
    }

    public static boolean isSwanAppInFavorite(String appId) {
        return false;
    }
}
