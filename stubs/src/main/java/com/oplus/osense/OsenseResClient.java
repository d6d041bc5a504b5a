// Stand-in for the phone maker's framework resource scheduling client (host platform, absent here): ignores requests.
package com.oplus.osense;

import android.os.Bundle;

public class OsenseResClient {
    private static final OsenseResClient sInstance = new OsenseResClient();

    public static OsenseResClient get(Class<?> caller) {
        return sInstance;
    }

    public void reportKeyThread(String threadName, int tid, int eventId, Bundle extra) {
    }

    public void requestSysResource(int eventId, Bundle extra) {
    }

    public void releaseSysResource(int eventId) {
    }
}
