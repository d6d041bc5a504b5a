// Stand-in for com.baidu.webkit.engine.ZeusEngineInfo of Baidu's T7 (Zeus) webkit SDK (no registry
// serves it): called members only; one engine known to the SDK, built in or installed later.
package com.baidu.webkit.engine;

public class ZeusEngineInfo {
    public enum ZeusEngineType {
        BUILD_IN,
        EXTERNAL
    }

    public final ZeusEngineType type;
    public final Version zeusVersion;
    public final Version minSdkVersion;
    public final String installPath;

    public ZeusEngineInfo(ZeusEngineType type, Version zeusVersion, Version minSdkVersion,
            String installPath) {
        this.type = type;
        this.zeusVersion = zeusVersion;
        this.minSdkVersion = minSdkVersion;
        this.installPath = installPath;
    }

    @Override
    public String toString() {
        return "{type: " + type + ", version: " + zeusVersion + ", path: " + installPath + "}";
    }
}
