/*
 * Static map filled once at class load through two MapHelpers.putTwo calls, each passing two
 * permission key strings with two string resource ids.
 */
package app.core.v100800;

import com.nearme.instant.card.R;

import java.util.HashMap;

public final class PermissionLabels {
    public static final HashMap descriptions = new HashMap();

    static {
        MapHelpers.putTwo(R.string.hap_permission_ringtone_desc, descriptions, "hap.permission.RINGTONE",
                R.string.hap_permission_step_counter_desc, "hap.permission.STEP_COUNTER");
        MapHelpers.putTwo(R.string.hap_permission_write_clipboard, descriptions, "hap.permission.WRITE_CLIPBOARD",
                R.string.hap_permission_access_clipboard, "hap.permission.ACCESS_CLIPBOARD");
    }
}
