/*
 * Lazily fetches the system icon database, converts it to the TBL type and caches the result in a
 * static field.
 */
package com.heytap.tbl.webkit;

@Deprecated
public abstract class WebIconDatabase extends android.webkit.WebIconDatabase {
    private static WebIconDatabase instance = null;

    public static WebIconDatabase getInstance() {
        if (instance == null) {
            instance = TypeConversionUtils.toTblWebIconDatabase(android.webkit.WebIconDatabase.getInstance());
        }

        return instance;
    }
}
