// Stand-in for the phone clone/backup host's plugin SDK (a device service, not served): called members only.
package com.oplus.backup.sdk.component.plugin;

import android.os.Bundle;

public abstract class BackupPlugin extends BRPlugin {
    public abstract void onBackup(Bundle extras);
}
