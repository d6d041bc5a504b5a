/*
 * Carries a single action string, fixed at construction and read back through getAction, to
 * identify the event.
 */
package com.baidu.swan.apps.sailor;

public class SwanSailorDownloadEvent {
    public static final String ACTION_START_T7_DOWNLOAD = "SwanSailorDownloadEvent";
    private String mAction;

    public SwanSailorDownloadEvent(String action) {
        this.mAction = action;
    }

    public String getAction() {
        return this.mAction;
    }
}
