// Stand-in for com.baidu.webkit.sdk.BuildVersion of Baidu's T7 (Zeus) webkit SDK (no registry
// serves it): called members only. The SDK version is the one ZeusEngineManager names as this SDK's
// own compatible version.
package com.baidu.webkit.sdk;

public final class BuildVersion {
    private BuildVersion() {
    }

    public static String sdkVersion() {
        return "11.7.2.12";
    }
}
