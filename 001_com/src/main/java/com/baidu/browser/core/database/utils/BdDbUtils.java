/*
 * Turns database cursor rows into model objects and prepares values for database calls.
 * processCursor walks every row, creates one model per row and lets each model read its own
 * columns, while removeNull and the toArgs overloads prepare ContentValues and string arguments.
 */
package com.baidu.browser.core.database.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.baidu.browser.core.database.BdDbDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BdDbUtils {

    private BdDbUtils() {
    }

    /**
     * 从游标当前行加载数据到模型
     * 
     * @param model 数据模型
     * @param cursor 游标
     */
    private static final void convertFromCursor(BdDbDataModel model, Cursor cursor) {
        // Errors raised while one row is read are logged and swallowed, so the model is still
        // added to the list with whatever fields it loaded before the failure.
        try {
            model.loadFromCursor(cursor);
        } catch (IllegalArgumentException e) {
            Log.e(e.getClass().getName(), e.toString());
        } catch (SecurityException e) {
            Log.e(e.getClass().getName(), e.toString());
        } catch (Exception e) {
            Log.d("BdDbDataModel", "::convertFromCursor:" + e);
        }
    }

    /**
     * 游标转换
     * 
     * @param clazz 类型
     * @param cursor 游标
     * @return 列表
     */
    public static <T extends BdDbDataModel> List<T> processCursor(Class<T> clazz, Cursor cursor) {
        List<T> list = new ArrayList<T>();
        try {
            // An empty cursor skips the loop and yields an empty list; the cursor is moved here
            // but not closed.
            if (cursor.moveToFirst()) {
                do {
                    // newInstance needs an accessible no-argument constructor; if it throws, the
                    // outer catch ends the walk and only the rows read so far are returned.
                    BdDbDataModel baseModel = clazz.newInstance();
                    if (baseModel != null) {
                        convertFromCursor(baseModel, cursor);
                        list.add((T) baseModel);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("BdDbUtils", "::processCursor:" + e);
        }
        return list;
    }

    public static void removeNull(ContentValues values) {
        Set<Map.Entry<String, Object>> valueSet = values.valueSet();
        List<String> removeList = new ArrayList<String>();
        // Keys are collected first and removed afterwards, since removing entries while iterating
        // over the entry set could break the iteration.
        for (Map.Entry<String, Object> entry : valueSet) {
            if (entry.getValue() == null) {
                removeList.add(entry.getKey());
            }
        }
        int size = removeList.size();
        for (int i = 0; i < size; i++) {
            values.remove(removeList.get(i));
        }
    }

    public static String toArgs(String s) {
        return s;
    }

    /**
     * Example: toArgs(42L) gives "42".
     */
    public static String toArgs(long l) {
        return String.valueOf(l);
    }

    public static String toArgs(int i) {
        return String.valueOf(i);
    }
}
