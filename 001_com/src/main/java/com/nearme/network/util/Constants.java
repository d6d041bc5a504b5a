/*
 * Resolves the network flags once, when the class is first loaded. Each flag takes the matching
 * NetAppUtil value if it was set before loading, and otherwise a system property (HTTPS_CHECK
 * defaults to true, DEBUGGABLE to false) or, for release, whether the app is not debuggable.
 * Changes made to NetAppUtil after loading are never seen here.
 */
package com.nearme.network.util;

import com.nearme.common.util.AppUtil;

/**
 *
 * @ClassName:    Constants
 * @Description:  常量
 */
public class Constants {
    public static final String MODULE_NAME = "network";//网络模块的名字

    public static boolean httpsCheck;//https开关，true表示支持https,false表示不支持https

    public static boolean debuggable;//是否为debuggable

    public static boolean release;//是否为release版本

    static {
        try {
            if (NetAppUtil.httpsCheck == null) {
                httpsCheck = Boolean.valueOf(System.getProperty("HTTPS_CHECK", "true"));
            } else {
                httpsCheck = NetAppUtil.httpsCheck;
            }

            if (NetAppUtil.debuggable == null) {
                debuggable = Boolean.valueOf(System.getProperty("DEBUGGABLE", "false"));
            } else {
                debuggable = NetAppUtil.debuggable;
            }

            if (NetAppUtil.release == null) {
                release = !AppUtil.isDebuggable(AppUtil.getAppContext());
            } else {
                release = NetAppUtil.release;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
