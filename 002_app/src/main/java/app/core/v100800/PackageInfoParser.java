package app.core.v100800;

import android.database.Cursor;

import app.core.AdPosInfo;

/** Reads a row of the remote app table (content://com.nearme.instant.appInfo/remote) by column name. */
public final class PackageInfoParser {
    public static AdPosInfo parse(Cursor cursor) {
        AdPosInfo info = new AdPosInfo();
        info.pkgName = cursor.getString(cursor.getColumnIndexOrThrow("pkg"));
        info.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        info.vId = cursor.getLong(cursor.getColumnIndexOrThrow("vid"));
        info.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        return info;
    }
}
