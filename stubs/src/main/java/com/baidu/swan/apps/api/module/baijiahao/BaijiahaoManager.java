// Stand-in for com.baidu.swan.apps.api.module.baijiahao.BaijiahaoManager of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. Baidu's author (Baijiahao) service
// is a server of Baidu's that this build has no address for, so no request goes out: each call fails.
package com.baidu.swan.apps.api.module.baijiahao;

public final class BaijiahaoManager {
    private BaijiahaoManager() {
    }

    public static void fetchBaijiahaoInfoFromServer(String baijiahaoId, int dataType, CallbackFromServer callback) {
        callback.onFail();
    }

    public static void reportFollowBaijiahaoToServer(String baijiahaoId, String type, CallbackFromServer callback) {
        callback.onFail();
    }
}
