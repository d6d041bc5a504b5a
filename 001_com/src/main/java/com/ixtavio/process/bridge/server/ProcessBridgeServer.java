package com.ixtavio.process.bridge.server;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * The serving side of the process bridge: where its dispatchers report the calls they refuse.
 */
public final class ProcessBridgeServer {
    private static final String TAG = "ProcessBridgeServer";
    private static final ProcessBridgeServer sInstance = new ProcessBridgeServer();

    private ProcessBridgeServer() {
    }

    public static ProcessBridgeServer getInstance() {
        return sInstance;
    }

    public void handleException(String targetClass, String service, int code, String message) {
        LogTool.w(TAG, "call to " + targetClass + " through " + service + " refused, code=" + code + ", " + message);
    }
}
