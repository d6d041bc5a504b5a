package app.core;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.Map;

/**
 * Builds the cursors that the dispatch providers answer with.
 */
public class CursorUtils {

    /**
     * A cursor of one row: one column per key of the map, holding its value.
     */
    public static Cursor fromMap(Map<String, Object> map) {
        String[] columns = map.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = map.get(columns[i]);
        }
        cursor.addRow(row);
        return cursor;
    }
}
