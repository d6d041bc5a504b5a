/*
 * Decides whether a deep link may redirect to a package, throwing DispatchException("permission
 * denied") when it may not. The checks run in order: debuggable build, own package, configured
 * allow list. A package failing all three still passes if it is an installed system app, unless it
 * is com.android.shell.
 */
package com.nearme.instant.platform.dispatch.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.config.ConfigManager;

import org.brivirel.dispatch.exception.DispatchException;

public class InstantDispatcherAppActivity extends HapDispatcherActivity {

    //检查deeplink重定向，debug模式跳过校验，可以相同包名重定向
    @Override
    public void checkDeepLinkRejectList(String redirectPkg) throws DispatchException {
        if(AppUtil.isDebuggable(this)){
            return;
        }

        if(getPackageName().equals(redirectPkg)){
            return;
        }

        String deepLinkPkgAllow = ConfigManager.getInstance().getDeepLinkAllowList(this);
        if (!TextUtils.isEmpty(deepLinkPkgAllow)) {
            // The allow list is comma-separated and compared case-insensitively, without trimming.
            // An entry written as " c.d" with a space therefore does not match c.d.
            String[] tem = deepLinkPkgAllow.split(",");
            if (tem.length > 0) {
                for (String allow : tem) {
                    if (allow.toLowerCase().equals(redirectPkg.toLowerCase())) {
                        return;
                    }
                }
            }
        }
        // The shell package is denied before the system-flag check.
        if ("com.android.shell".equals(redirectPkg)) {
            throw new DispatchException("permission denied");
        } else {
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(redirectPkg, 0);
                // Tests the FLAG_SYSTEM bit, so any installed non-system app is denied. A package
                // that cannot be found is denied as well.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    throw new DispatchException("permission denied");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                throw new DispatchException("permission denied");
            }
        }
    }
}
