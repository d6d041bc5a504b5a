// Stand-in for com.baidu.webkit.internal.utils.EventRecorder of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only. Reads an engine's "version" file, lines of key=value:
// zeus_version, engine_version, sdk_version, min_sdk_version (each a Version) and abi.
package com.baidu.webkit.internal.utils;

import com.baidu.webkit.engine.Version;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class EventRecorder {
    public Version zeusVersion;
    public Version engineVersion;
    public Version sdkVersion;
    public Version minSdkVersion;
    public String abi;

    public void read(InputStream input) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = input) {
            properties.load(in);
        }
        zeusVersion = version(properties, "zeus_version");
        engineVersion = version(properties, "engine_version");
        sdkVersion = version(properties, "sdk_version");
        minSdkVersion = version(properties, "min_sdk_version");
        abi = properties.getProperty("abi");
    }

    private static Version version(Properties properties, String key) {
        String value = properties.getProperty(key);
        return value == null ? null : new Version(value);
    }
}
