// Stand-in for com.baidu.swan.facade.sofire.ISofire of Baidu's swan (smart program) host facade (no
// registry serves it): called members only; the host's start of the sofire security SDK.
package com.baidu.swan.facade.sofire;

import android.content.Context;

public interface ISofire {
    void initFH(Context context);
}
