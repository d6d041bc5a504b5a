// Stand-in for the phone clone/backup host's plugin SDK (a device service, not served): called members only.
// The host's side of a plugin session: it receives the plugin's progress.
package com.oplus.backup.sdk.component;

import android.os.Bundle;

public interface BRPluginHandler {
    void updateProgress(Bundle progress);
}
