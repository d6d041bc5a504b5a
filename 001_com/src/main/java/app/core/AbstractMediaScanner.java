/*
 * Runs one ContentResolver query and turns its rows into a list. The URI, projection, selection,
 * arguments and sort order all come from the subclass. Each row becomes an item through readItem
 * and is kept unless shouldSkip rejects it. The query runs on the caller's thread, so a slow
 * provider blocks that thread.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public abstract class AbstractMediaScanner<T> {

    public Context context;

    public AbstractMediaScanner(Context context) {
        this.context = context;
    }

    public abstract Uri getContentUri();

    public abstract String[] getProjection();

    public abstract String getSelection();

    public abstract String[] getSelectionArgs();

    public abstract String getSortOrder();

    public abstract T readItem(Cursor cursor);

    public abstract boolean shouldSkip(T t);

    public ArrayList<T> query() {
        ArrayList<T> arrayList = new ArrayList<>();
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            // A null cursor gives an empty list. An Exception thrown by the query, readItem or
            // shouldSkip is logged, and the items gathered before it are returned.
            cursor = contentResolver.query(getContentUri(), getProjection(), getSelection(), getSelectionArgs(), getSortOrder());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    T readItem = readItem(cursor);
                    if (!shouldSkip(readItem)) {
                        arrayList.add(readItem);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return arrayList;
        } catch (Exception e) {
            Log.e("AbsMediaScanner", "queryMedia fail", e);
            if (cursor != null) {
                cursor.close();
            }
            return arrayList;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }
}
