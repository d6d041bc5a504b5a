// Stand-in for com.baidu.browser.core.database.IDbVersionManager of Baidu's browser core library
// (no registry serves it): called members only. A database file's controller, named in the app's
// assets/database_version_control_map.xml, creates and upgrades its tables.
package com.baidu.browser.core.database;

import android.database.sqlite.SQLiteDatabase;

public interface IDbVersionManager {
    void onCreate(int versionCode, SQLiteDatabase db, String fileName);

    void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase db, String fileName);
}
