package app.core;

import android.content.ContentValues;
import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.db.NetworkPermissionTable;

/**
 * The package's network_permission row (one per package); a row inserted with only pkg takes the
 * table's defaults, and an existing row is kept.
 */
public class PackageRecordStore {

    public static void insertPkgRecord(String pkg) {
        Context context = AppUtil.getAppContext();

        ContentValues values = new ContentValues();
        values.put("pkg", pkg);

        context.getContentResolver().insert(NetworkPermissionTable.getContentUri(context), values);
    }
}
