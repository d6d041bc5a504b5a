// Stand-in for com.baidu.swan.apps.api.module.system.GetDeviceProfileApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The device's processor count and memory, total and free\n// (bytes).
package com.baidu.swan.apps.api.module.system;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class GetDeviceProfileApi extends AbsSystemApi {

    public GetDeviceProfileApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getDeviceProfile(String params) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        SwanApiResult result = new SwanApiResult(0);
        result.putData("cpuCores", Runtime.getRuntime().availableProcessors());
        result.putData("totalMemory", memory.totalMem);
        result.putData("availMemory", memory.availMem);
        return result;
    }
}
