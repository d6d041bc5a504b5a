/*
 * Turns a permission name into a readable label. It checks, in order, a fixed map from permission
 * names to string resource ids (built once in the static block), then PermissionLabels.labels,
 * then the label the system reports. If all of these fail, it returns the raw name. The singleton
 * is created after the map is filled and looks up the permission service from the registry.
 * getPermissionLabel is static and uses neither of them.
 */
package app.core.v100800;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.nearme.instant.card.R;

import java.util.HashMap;

public final class PermissionHelper {
	public static final HashMap descriptions = new HashMap<>();
	public static final PermissionHelper INSTANCE;

	public final PermissionService permissionService = (PermissionService)ServiceRegistry.instance.getService("permission");

	static {
		MapUtils.putEntries(R.string.permission_desc_location, descriptions, "android.permission.ACCESS_FINE_LOCATION",
				R.string.permission_desc_record_audio, "android.permission.RECORD_AUDIO");
		MapUtils.putEntries(R.string.permission_desc_read_phone_state, descriptions, "android.permission.READ_PHONE_STATE",
				R.string.permission_desc_install_shortcut, "com.android.launcher.permission.INSTALL_SHORTCUT");
		MapUtils.putEntries(R.string.permission_desc_write_external_storage, descriptions, "android.permission.WRITE_EXTERNAL_STORAGE",
				R.string.permission_desc_read_external_storage, "android.permission.READ_EXTERNAL_STORAGE");
		descriptions.put("android.permission.WRITE_CALENDAR", R.string.permission_desc_calendar);
		descriptions.put("android.permission.ACCESS_COARSE_LOCATION", R.string.permission_desc_access_coarse_location);
		INSTANCE = new PermissionHelper();
	}

	private PermissionHelper() {}

	public static String getPermissionLabel(Context context, String permission) {
		// A hit in this map wins, even if PermissionLabels also has the name.
		Integer descId = (Integer)descriptions.get(permission);
		String label;
		if (descId != null) {
			label =  context.getString(descId.intValue());
		} else {
			boolean hasDesc = PermissionLabels.labels.containsKey(permission);
			// A name that is present in PermissionLabels but mapped to null yields null, not the
			// raw name.
			if (hasDesc) {
				Integer desId = (Integer)PermissionLabels.labels.get(permission);
				label =  desId != null ? context.getString(desId.intValue()) : null;
			} else {
				PackageManager packageManager = context.getPackageManager();
				try {
					// Flags 0 asks for no extra data. A name the system does not know throws
					// NameNotFoundException, and the method then returns the name itself.
					PermissionInfo e = packageManager.getPermissionInfo(permission, 0);
					CharSequence text =  e.loadLabel(packageManager);
					label =  text == null ? permission : text.toString();
				} catch (PackageManager.NameNotFoundException ex) {
					label =  permission;
				}
			}
		}
		return  label;
	}
}
