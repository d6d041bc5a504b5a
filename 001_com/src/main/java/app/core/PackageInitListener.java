package app.core;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.db.AppInfoTable;

/**
 * The last step of a package's record set-up (DistributionUpdateTransaction): whoever observes the
 * package's app info row is told that its records are in place.
 */
public class PackageInitListener {

    public static void onPackageInitialized(String pkg) {
        Context context = AppUtil.getAppContext();
        context.getContentResolver().notifyChange(AppInfoTable.buildItemUri(context, pkg), null);
    }
}
