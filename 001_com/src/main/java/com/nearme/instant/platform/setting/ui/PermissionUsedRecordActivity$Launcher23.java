/*
 * Empty subclass of PermissionUsedRecordActivity; every behaviour comes from the parent.
 */
package com.nearme.instant.platform.setting.ui;

public class PermissionUsedRecordActivity$Launcher23 extends PermissionUsedRecordActivity {
}
