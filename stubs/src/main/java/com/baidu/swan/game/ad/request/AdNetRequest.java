// Stand-in for com.baidu.swan.game.ad.request.AdNetRequest of Baidu's swan game ad SDK (no registry
// serves it): called members only; the files that use it only name the type.
package com.baidu.swan.game.ad.request;

import android.content.Context;

public class AdNetRequest {
    public AdNetRequest(Context context) {
    }
}
