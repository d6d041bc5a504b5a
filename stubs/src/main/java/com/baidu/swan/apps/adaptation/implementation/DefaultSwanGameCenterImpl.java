// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanGameCenterImpl of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; this host has no game center,
// so every bridged message answers "not supported" (status 1001).
package com.baidu.swan.apps.adaptation.implementation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.adaptation.interfaces.ISwanGameCenter;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.gamecenter.IGameCenterCallback;

import org.json.JSONObject;

public class DefaultSwanGameCenterImpl implements ISwanGameCenter {
    @Nullable
    @Override
    public SwanApiResult postMessage(@NonNull String thirdPartyModule, @NonNull JSONObject params,
                                     @NonNull IGameCenterCallback callback) {
        return new SwanApiResult(1001, "postMessage is not supported by this host");
    }
}
