/*
 * Lists one settings activity under compactComponents on an otherwise empty class.
 */
package org.brivirel.build.generator;

@Index(compactComponents = {
        "com.nearme.instant.platform.setting.ui.PermissionUsedRecordActivity"
})
public class PermissionRecordComponentIndex {
}
