// Stand-in for the phone clone/backup host's plugin SDK (a device service, not served): called members only.
// The service the host binds to reach an app's plugins; no host binds here, so it hands out no binder.
package com.oplus.backup.sdk.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BRPluginService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
