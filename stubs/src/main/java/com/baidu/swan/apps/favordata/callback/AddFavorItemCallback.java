// Stand-in for com.baidu.swan.apps.favordata.callback.AddFavorItemCallback of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; told how adding a favourite ended.
package com.baidu.swan.apps.favordata.callback;

public interface AddFavorItemCallback {
    void onAddFavorSuccess();

    void onAddFavorFail(boolean isAlreadyFavorite);

    void onNetworkDisconnected();
}
