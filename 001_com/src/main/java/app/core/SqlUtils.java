/*
 * SQLite helpers for binding values, running one statement many times, closing cursors and
 * querying a ContentResolver with a simple AND-joined filter. executeBatch compiles the SQL once
 * and binds each row by the runtime type of each value. queryResolver turns parallel arrays of
 * columns, operators and arguments into a selection string.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.Collection;

public abstract class SqlUtils {

  /**
   * A null value is bound as SQL NULL instead of being passed to bindString, which rejects null.
   */
  public static void bindStringOrNull(SQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index,value);
    }
  }

  public static void executeBatch(SQLiteDatabase db, String sql, Collection<Object[]> parametersCollection)
        {
    Checks.checkNotNull(db);
    Checks.checkNotEmpty(sql);
    Checks.checkNotNull(parametersCollection);

    // One compiled statement is reused for every row. No transaction is opened here, so each
    // execute commits on its own unless the caller wraps the call in one.
    SQLiteStatement statement = db.compileStatement(sql);
    if(statement == null) {
      return;
    }
    try {
      for(Object[] bindArgs : parametersCollection) {
          // Binds from the last value to the first at 1-based index i + 1: for the row {"a", 5,
          // null}, index 3 gets NULL, index 2 gets long 5 and index 1 gets "a". Bindings are not
          // cleared between rows, so a shorter row keeps the previous row's values at its higher
          // indexes.
          for(int i = bindArgs.length - 1; i > -1; i--) {
                if(bindArgs[i] == null) {
                    bindStringOrNull(statement, i + 1,null);
                } else {
                    Class<?> cls = bindArgs[i].getClass();

                    // class names are interned so they can be compared by reference
                    if(cls.getName().intern() == "java.lang.String") {
                        bindStringOrNull(statement, i + 1, (String)bindArgs[i]);
                    } else if(cls.getName().intern() == "java.lang.Byte") {
                        // Byte, Short and Integer widen to long and Float widens to double; byte[]
                        // binds as a blob, and any other type binds as its String.valueOf text.
                        statement.bindLong(i + 1, (long) ((Byte) bindArgs[i]).byteValue());
                    } else if(cls.getName().intern() == "java.lang.Short") {
                        statement.bindLong(i + 1, (long) ((Short) bindArgs[i]).shortValue());
                    } else if(cls.getName().intern() == "java.lang.Integer") {
                       statement.bindLong(i + 1, (long) ((Integer) bindArgs[i]).intValue());
                    }else if(cls.getName().intern() == "java.lang.Long") {
                       statement.bindLong(i + 1, (Long)bindArgs[i]);
                    }else if(cls.getName().intern() == "java.lang.Float") {
                       statement.bindDouble(i + 1, (double) ((Float)bindArgs[i]).floatValue());
                    } else if(cls.getName().intern() == "java.lang.Double") {
                       statement.bindDouble(i + 1, (Double)bindArgs[i]);
                    } else if(cls.getName().intern() == "[B") {
                       statement.bindBlob(i + 1, (byte[])bindArgs[i]);
                    } else {
                     bindStringOrNull(statement, i + 1, String.valueOf(bindArgs[i]));
                    }
                }
            }
          statement.execute();
          }
        } catch (SQLException e){
        throw e;
      } finally {
      try {
        if(statement != null) {
          statement.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Accepts null and only prints any close failure, so it can be used in finally blocks.
   */
  public static void closeQuietly(Cursor cursor) {
    try {
      if(cursor != null) {
        cursor.close();
      }
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public static Cursor queryResolver(Context context, Uri uri,
        String[] projection, String[] selection,
        String[] selectionOps, String[] selectionArgs, String sortOrder) {
    Cursor cursor;
    Checks.checkNotNull(context);
    Checks.checkNotNull(uri);
    if(selection != null) {
      Checks.checkNotNull(selectionOps);
      Checks.checkNotNull(selectionArgs);

      Checks.checkRelation(selection.length, "!=", selectionOps.length);
      Checks.checkRelation(selection.length, "!=", selectionArgs.length);

      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < selection.length; i++) {
        if (i > 0) {
          sb.append(" AND ");
        }
        // With selection {"age", "name"} and ops {">", "="}, this builds "age > ? AND name = ?",
        // and the placeholders are filled in order from selectionArgs.
        sb.append(selection[i]).append(' ').append(selectionOps[i]).append(' ')
              .append('?');
      }
      cursor = context.getContentResolver()
            .query(uri, projection, sb.toString(), selectionArgs, sortOrder);
    } else {
      Checks.checkNull(selectionArgs);
      cursor = context.getContentResolver()
            .query(uri, projection, null, null, sortOrder);
    }
    // The cursor may be null if the resolver returns null. The caller owns it and must close it,
    // for example with closeQuietly.
    return cursor;
  }
}
