// Stand-in for com.baidu.webkit.internal.utils.NetWorkUtils of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only. It hands connectivity changes to the Zeus kernel's
// network stack, which this build does not hold.
package com.baidu.webkit.internal.utils;

import android.content.Context;
import android.net.NetworkInfo;

public final class NetWorkUtils {
    private NetWorkUtils() {
    }

    public static void onNetWorkChanged(Context context, NetworkInfo info) {
    }
}
