// Stand-in for com.baidu.swan.apps.setting.opendata.OpenData of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the account's open-data sessions. Baidu's account service
// is not reached here, so none are held.
package com.baidu.swan.apps.setting.opendata;

public final class OpenData {
    private OpenData() {
    }

    public static void cleanSessions() {
    }
}
