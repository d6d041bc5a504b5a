package com.baidu.swan.apps.adaptation.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.gamecenter.IGameCenterCallback;

import org.json.JSONObject;

/**
 * 通讯，作用和extention类似，但是和extention不同的是，extention是可以允许wallet这一层设置的（比如签到之类行为）。桥接是方便新增功能时，不再需要新建宿主调用extention接口
 */
public interface ISwanGameCenter {

    /**
     * 统一桥接接口 postMessage
     */
    @Nullable
    SwanApiResult postMessage(@NonNull String thirdPartyModule, @NonNull JSONObject params,
                              @NonNull IGameCenterCallback callback);
}
