// Stand-in for com.baidu.cpu.booster.CpuBooster of Baidu's CPU booster library (no registry serves
// it): the booster service's interface, called members only.
package com.baidu.cpu.booster;

import android.content.Context;

public interface CpuBooster {

    void debugEnabled(boolean enable);

    void preInit(Context context);

    void startBooster(Context context, String business);

    void startBooster(Context context, String business, int timeOut);
}
