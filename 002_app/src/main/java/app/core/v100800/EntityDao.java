/*
 * Pairs one SupportSQLiteDatabase with a parser and forwards counts, inserts, queries and updates
 * to DbHelper static methods along with those two. Only execute adds behavior of its own: it runs
 * raw SQL and logs any failure through DbLogger, so the exception does not reach the caller.
 */
package app.core.v100800;

import android.content.ContentValues;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.heytap.baselib.database.ITapDatabase$InsertType;

import java.util.ArrayList;
import java.util.List;

public final class EntityDao {

    public final TableMap parser;

    public final SupportSQLiteDatabase database;

    /**
     * The EntityParser argument is stored in a TableMap field, so it must be a TableMap subtype.
     */
    public EntityDao(SupportSQLiteDatabase database, EntityParser mParser) {
        this.database = database;
        this.parser = mParser;
    }

    public final int queryCount(Class target, String where) {
        return DbHelper.count(this.database, this.parser, target, where);
    }

    public final void execute(String sql) {
        try {
            this.database.execSQL(sql);
        } catch (Exception e) {
            DbLogger.logError(DbLogger.INSTANCE, null, e, 3);
        }

    }

    public final Long[] insertAll(List entityList, ITapDatabase$InsertType type) {
        return DbHelper.insert(this.parser, this.database, entityList, type);
    }

    public final ArrayList query(QuerySpec sql, Class target) {
        return DbHelper.query(this.parser, target, this.database, sql);
    }

    public final void update(ContentValues contentValues, String where, Class target) {
        DbHelper.update(this.parser, this.database, contentValues, target, where);
    }

}
