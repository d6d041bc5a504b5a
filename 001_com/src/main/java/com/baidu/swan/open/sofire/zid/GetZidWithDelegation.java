/*
 * Runs on the provider side of a cross-process call and returns the zid in a Bundle under the key
 * "result".
 */
package com.baidu.swan.open.sofire.zid;

import android.os.Bundle;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.process.ipc.delegate.provider.ProviderDelegation;
import com.baidu.swan.apps.ioc.SwanAppRuntime;

public class GetZidWithDelegation extends ProviderDelegation {
    /**
     * Matches the literal that execCall writes and that SwanAppZidManagerImpl reads back.
     */
    static final String RESULT = "result";

    @Override
    public Bundle execCall(Bundle param) {
        Bundle result = new Bundle();
        result.putString("result", SwanAppRuntime.getZidManagerRuntime().getZidAnyProcess(AppRuntime.getAppContext()));
        return result;
    }
}
