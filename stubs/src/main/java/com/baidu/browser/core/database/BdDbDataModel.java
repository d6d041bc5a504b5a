// Stand-in for com.baidu.browser.core.database.BdDbDataModel of Baidu's browser core library (no
// registry serves it): called members only. A model writes its columns for insert/update and reads
// them back from a query's cursor.
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class BdDbDataModel {
    public abstract ContentValues toContentValues();

    public abstract void loadFromCursor(Cursor cursor);
}
