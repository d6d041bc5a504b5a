// Stand-in for com.baidu.swan.apps.api.module.baijiahao.CallbackFromServer of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the answer of the author service.
package com.baidu.swan.apps.api.module.baijiahao;

import org.json.JSONObject;

public interface CallbackFromServer {
    void onSuccess(JSONObject resultJson);

    void onFail();
}
