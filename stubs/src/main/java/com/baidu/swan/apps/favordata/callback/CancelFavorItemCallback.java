// Stand-in for com.baidu.swan.apps.favordata.callback.CancelFavorItemCallback of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; told how removing a favourite ended.
package com.baidu.swan.apps.favordata.callback;

public interface CancelFavorItemCallback {
    void onCancelFavorSuccess();

    void onCancelFavorFail(boolean isFavorite);

    void onNetworkDisconnected();
}
