// Stand-in for com.baidu.poly.util.InstallUtils of Baidu's poly pay SDK (no registry serves it): called
// members only. The wallet counts as installed when some activity handles its app-link scheme.
package com.baidu.poly.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class InstallUtils {
    private InstallUtils() {
    }

    public static boolean isAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
