// Stand-in for com.baidu.swan.apps.account.OnSwanAppLoginResultListener of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the result of a login (0: logged in).
package com.baidu.swan.apps.account;

public interface OnSwanAppLoginResultListener {
    void onResult(int resultCode);
}
