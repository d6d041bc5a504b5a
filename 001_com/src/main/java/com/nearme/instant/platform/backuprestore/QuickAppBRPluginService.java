/*
 * Registers the quick app with the backup SDK's BRPluginService without adding any behaviour.
 */
package com.nearme.instant.platform.backuprestore;

import com.oplus.backup.sdk.component.BRPluginService;

public class QuickAppBRPluginService extends BRPluginService {
}
