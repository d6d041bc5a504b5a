// Stand-in for the phone clone/backup host's plugin SDK (a device service, not served): called members only.
// The host hands each plugin the session's source, its backup/restore folders and values shared within the session.
package com.oplus.backup.sdk.common.host;

import android.os.Bundle;

public class BREngineConfig {
    private final String source;
    private final String backupRootPath;
    private final String restoreRootPath;
    private final Bundle bundle = new Bundle();

    public BREngineConfig(String source, String backupRootPath, String restoreRootPath) {
        this.source = source;
        this.backupRootPath = backupRootPath;
        this.restoreRootPath = restoreRootPath;
    }

    public String getSource() {
        return source;
    }

    public String getBackupRootPath() {
        return backupRootPath;
    }

    public String getRestoreRootPath() {
        return restoreRootPath;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void putValue(String key, String value) {
        bundle.putString(key, value);
    }
}
