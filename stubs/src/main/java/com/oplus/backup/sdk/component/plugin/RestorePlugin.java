// Stand-in for the phone clone/backup host's plugin SDK (a device service, not served): called members only.
package com.oplus.backup.sdk.component.plugin;

import android.os.Bundle;

public abstract class RestorePlugin extends BRPlugin {
    public abstract void onRestore(Bundle extras);
}
