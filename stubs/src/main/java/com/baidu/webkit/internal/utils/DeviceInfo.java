// Stand-in for com.baidu.webkit.internal.utils.DeviceInfo of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only; facts about the device the SDK runs on.
package com.baidu.webkit.internal.utils;

import android.os.Build;

public final class DeviceInfo {
    public static final String VERSION_RELEASE = Build.VERSION.RELEASE;

    private DeviceInfo() {
    }
}
