/*
 * Supplies the identity this app reports to the network library: initNetAppInfo pushes a device
 * tag and the package version name into NetAppUtil. The tag joins the resolved brand, SDK_ID and
 * the FlagHelper flag with '#'. The version name is read from PackageManager once and kept in the
 * static versionName, so later calls skip the lookup.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nearme.instant.utils.DeviceUtils;
import com.nearme.network.util.NetAppUtil;

public class AppInfo {

    public static final String SDK_ID = "58";

    public static String versionName;//版本名称

    /**
     * 获取设备标识
     */
    public static String getDeviceTag() {
        // For example, brand "X", SDK_ID "58" and flag "1" give "X#58#1".
        return DeviceUtils.resolveBrand() + "#" + SDK_ID + "#" + FlagHelper.getFlag();
    }


    //获取版本名称
    public static String getVersionName(Context context) {
        // A null or empty cache triggers the lookup. If the lookup throws, the stack trace is
        // printed and null comes back, so the next call tries again.
        if (TextUtils.isEmpty(versionName)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public static void initNetAppInfo(Context context) {
        NetAppUtil.setAppName(getDeviceTag());
        NetAppUtil.setAppVersion(getVersionName(context));
    }
}
