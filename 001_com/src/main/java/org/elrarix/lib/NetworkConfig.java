package org.elrarix.lib;

/**
 * Which HTTP stack the engine's native uploads and downloads use: OkHttp once the engine config turned it on
 * (EngineConfigManager.parseNetConfig), the AsyncHttpClient path until then.
 */
public class NetworkConfig {
    private static volatile boolean sUseOkHttp = false;

    public static void setUseOkHttp(boolean useOkHttp) {
        sUseOkHttp = useOkHttp;
    }

    public static boolean isUsingOkHttp() {
        return sUseOkHttp;
    }
}
