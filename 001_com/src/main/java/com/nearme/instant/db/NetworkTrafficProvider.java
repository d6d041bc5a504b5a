/*
 * Records per-app mobile traffic in one SQLite table per calendar month and answers
 * content-provider requests for it. Each table keeps a row per package and SIM IMSI, with one
 * integer column per day. update adds a delta to the current day's column. query joins the month
 * tables to appinfo and network_permission and sums the days of the counting period that begins at
 * the "statday" parameter. The "init_traffic_table" call must run for a month before inserts or
 * updates there can succeed, because those paths refuse missing tables; the same call also drops
 * the table from four months earlier.
 */
package com.nearme.instant.db;

import app.core.DbHelper;
import app.core.OffsetStore;
import app.core.DataTable;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.R;
import com.nearme.instant.common.utils.LogUtility;

import java.io.Closeable;
import java.io.IOException;
import java.util.Calendar;

//历史流量的数据库类
public class NetworkTrafficProvider extends DataTable {
    /**
     * Match codes handled here are this base plus 0 (the "network" path), plus 1 ("network/<pkg>")
     * and plus 2. The static block below does not register a path for plus 2.
     */
    public static final int BASE_MATCH_CODE = InstantProvider.getBaseMatchCode();
    public static final int MATCH_DEFAULT = 0;
    public static final int MATCH_ITEM = 1;
    public static final int MATCH_EXTRA = 2;
    public static final String NETWORK_PATH = "network";
    public static final String NETWORK_PATH_PATTERN = NETWORK_PATH + "/*";
    public static final String MONTH_PARAM = "mon";
    public static final String STAT_DAY_PARAM = "statday";
    public static final String IMSI_PARAM = "imsi";
    public static final String CURRENT_DAY = "currentDay";
    /** 创建当月表/删除N个月前表 */
    public static final String INIT_TRAFFIC_TABLE = "init_traffic_table";
    public static final String TRAFFIC_NAME = "traffic";
    /**
     * Indexed directly by day of month, so DAY_COLUMNS[31] is "d31". The schema only creates d1
     * through d31, so d0 is never a real column.
     */
    public static final String[] DAY_COLUMNS = {"d0", "d1", "d2", "d3", "d4", "d5", "d6", "d7",
            "d8", "d9", "d10", "d11", "d12",
            "d13", "d14", "d15", "d16", "d17", "d18", "d19",
            "d20", "d21", "d22", "d23", "d24",
            "d25", "d26", "d27", "d28", "d29", "d30", "d31"};
    /**
     * Indexed by month number 1 to 12, which is Calendar.MONTH plus one. Each method here uses
     * indexes 1 to 12 only, so traffic0 is not created by this class.
     */
    public static final String[] MONTH_TABLES = {"traffic0", "traffic1", "traffic2", "traffic3",
            "traffic4", "traffic5", "traffic6", "traffic7", "traffic8", "traffic9", "traffic10",
            "traffic11", "traffic12"};

    /**
     * Appended after the table name by createTableSql, so every month table shares this layout.
     * The unique constraint keeps one row per (pkg, imsi) pair. That lets update read and rewrite
     * a single row, and it makes a duplicate insert get skipped under CONFLICT_IGNORE.
     */
    public static final String TABLE_SCHEMA = "(_id integer primary key autoincrement," +
            //pkg是app的packagename，imsi是设备SIM卡IMSI号
            NetworkColumns.PKG + " text not null," + NetworkColumns.IMSI + " text not null," +
            DAY_COLUMNS[1] + " integer default 0," +
            DAY_COLUMNS[2] + " integer default 0," +
            DAY_COLUMNS[3] + " integer default 0," +
            DAY_COLUMNS[4] + " integer default 0," +
            DAY_COLUMNS[5] + " integer default 0," +
            DAY_COLUMNS[6] + " integer default 0," +
            DAY_COLUMNS[7] + " integer default 0," +
            DAY_COLUMNS[8] + " integer default 0," +
            DAY_COLUMNS[9] + " integer default 0," +
            DAY_COLUMNS[10] + " integer default 0," +
            DAY_COLUMNS[11] + " integer default 0," +
            DAY_COLUMNS[12] + " integer default 0," +
            DAY_COLUMNS[13] + " integer default 0," +
            DAY_COLUMNS[14] + " integer default 0," +
            DAY_COLUMNS[15] + " integer default 0," +
            DAY_COLUMNS[16] + " integer default 0," +
            DAY_COLUMNS[17] + " integer default 0," +
            DAY_COLUMNS[18] + " integer default 0," +
            DAY_COLUMNS[19] + " integer default 0," +
            DAY_COLUMNS[20] + " integer default 0," +
            DAY_COLUMNS[21] + " integer default 0," +
            DAY_COLUMNS[22] + " integer default 0," +
            DAY_COLUMNS[23] + " integer default 0," +
            DAY_COLUMNS[24] + " integer default 0," +
            DAY_COLUMNS[25] + " integer default 0," +
            DAY_COLUMNS[26] + " integer default 0," +
            DAY_COLUMNS[27] + " integer default 0," +
            DAY_COLUMNS[28] + " integer default 0," +
            DAY_COLUMNS[29] + " integer default 0," +
            DAY_COLUMNS[30] + " integer default 0," +
            DAY_COLUMNS[31] + " integer default 0," +
            "constraint per_item unique" + " (" + NetworkColumns.PKG + "," + NetworkColumns.IMSI +
            ")" + ")";

    /**
     * Cached by buildMonthUri and shared across instances; it holds the Uri for the last month
     * asked for.
     */
    public static Uri networkUri;

    public interface NetworkColumns extends BaseColumns {
        String PKG = "pkg";
        String IMSI = "imsi";
    }

    static {
        // Registered when the class loads, so the URI matcher knows both paths before any request
        // is dispatched here.
        InstantProvider.addURIMatch(NETWORK_PATH, BASE_MATCH_CODE + MATCH_DEFAULT);
        InstantProvider.addURIMatch(NETWORK_PATH_PATTERN, BASE_MATCH_CODE + MATCH_ITEM);
    }

    public DbHelper dbHelper;

    public NetworkTrafficProvider(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * The Uri is built once and then reused for later calls that pass the same month.
     */
    public static Uri buildMonthUri(Context context, int month) {
        // Rebuilds when nothing is cached or the cached "mon" value differs. For example, a call
        // for 5 after 4 replaces the Uri, and a second call for 5 returns the same instance. The
        // context's authority is only read on a rebuild.
        if (networkUri == null
                || !String.valueOf(month).equals(networkUri.getQueryParameter(MONTH_PARAM))) {
            networkUri = Uri.parse("content://" + InstantProvider
                    .getAuthority(context) + "/" + NETWORK_PATH + "?" + MONTH_PARAM +
                    "=" + month);
        }
        return networkUri;
    }

    public static String createTableSql(int month) {
        // "if not exists" lets the init call run repeatedly for the same month without error.
        return "create table if not exists " + MONTH_TABLES[month] + TABLE_SCHEMA;
    }

    public static String dropTableSql(int month) {
        return "drop table if exists " + MONTH_TABLES[month];
    }

    @Override
    public String getName() {
        return TRAFFIC_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The stored offset is added to the clock so that the first table matches the month the
        // app treats as current. Calendar.MONTH is 0-based, hence the plus one, which gives
        // indexes 1 to 12.
        long offset = OffsetStore.getOffset(AppUtil.getAppContext());
        long current = System.currentTimeMillis() + offset;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);
        // create table for current month
        db.execSQL(createTableSql(calendar.get(Calendar.MONTH) + 1));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // For any other method, and also after the tables are created, the request still goes to
        // the parent class's call, and its result is returned.
        if (method.equals(INIT_TRAFFIC_TABLE)) {
            // parseInt yields 0 for a null or non-numeric arg. The range check then rejects it and
            // returns null without touching the database.
            int month = parseInt(arg);
            if (month < 1 || month > 12) {
                return null;
            }
            // create the month's table and drop the one from four months before
            int dropMonth = oldTableIndex(month);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Creates first and drops second. With month 3, traffic3 is created and traffic11 is
            // dropped.
            db.execSQL(createTableSql(month));
            db.execSQL(dropTableSql(dropMonth));
        }
        return super.call(method, arg, extras);
    }

    @Override
    public boolean respond(int match) {
        // Accepts base through base plus 2, so MATCH_EXTRA requests reach insert, query and
        // update, which return null or 0 for it.
        return match >= BASE_MATCH_CODE && match <= BASE_MATCH_CODE + MATCH_EXTRA;
    }

    @Override
    public Uri insert(int match, Uri uri, ContentValues values) {
        // Only the plain "network" path inserts; the item and extra paths fall through to return
        // null.
        switch (match - BASE_MATCH_CODE) {
            case MATCH_ITEM:
                break;
            case MATCH_DEFAULT:
                // The target month comes from the "mon" query parameter, as built by
                // buildMonthUri. A missing or bad value (parsed as 0) and anything above 12 are
                // rejected.
                String monStr = uri.getQueryParameter(MONTH_PARAM);
                int mon = parseInt(monStr);
                if (mon < 1 || mon > 12) {
                    return null;
                }
                // Insert never creates tables, so a month that init_traffic_table has not
                // prepared, or whose table was already dropped, yields null.
                if (!tableExists(MONTH_TABLES[mon])) {
                    LogUtility.e("pjw", "insert: " + MONTH_TABLES[mon] + " not exists");
                    return null;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // With CONFLICT_IGNORE, a second row for the same pkg and imsi is skipped instead
                // of raising. The returned Uri appends whatever id SQLite reports to the month
                // Uri.
                long rowId = db.insertWithOnConflict(MONTH_TABLES[mon], null, values, SQLiteDatabase
                        .CONFLICT_IGNORE);
                return ContentUris.withAppendedId(buildMonthUri(dbHelper.getContext(), mon), rowId);
            case MATCH_EXTRA:
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public Cursor query(int match, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        /************ get package name ************/
        String pkg = null;
        // The item path filters on the package from the last path segment, escaped as an SQL
        // literal. A non-null pkg also makes the method return the joined rows without the extra
        // summary row.
        switch (match - BASE_MATCH_CODE) {
            case MATCH_ITEM:
                pkg = uri.getLastPathSegment();
                selection = DataTable.appendSelection(selection,
                        "appinfo.pkg=" + DatabaseUtils.sqlEscapeString(pkg));
                break;
            case MATCH_DEFAULT:
                break;
            case MATCH_EXTRA:
                return null;
            default:
                return null;
        }
        /************     get imsi     ************/
        String imsi = uri.getQueryParameter(IMSI_PARAM);
        // Both "imsi" and "statday" are required, and statday must lie in 1 to 31; without either,
        // the query returns null.
        if (TextUtils.isEmpty(imsi)) {
            return null;
        }
        /***** get start day when count traffic *****/
        String statDayStr = uri.getQueryParameter(STAT_DAY_PARAM);
        int statDay = parseInt(statDayStr);
        if (statDay < 1 || statDay > 31) {
            return null;
        }
        if (!isTimeValid()) {
            // system time is unreliable, list the apps without traffic
            return queryAppList(selection);
        }
        /************   build sql string   ************/
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        // With no table for this month there is nothing to sum, so the app list with zero traffic
        // is returned, as in the invalid-time case.
        if (!tableExists(MONTH_TABLES[currentMonth])) {
            return queryAppList(selection);
        }
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Only apps whose appinfo state is 1 are listed. queryUninstallTraffic sums the state 0
        // rows for the extra row.
        selection = DataTable.appendSelection(selection, "state=1");
        String sql = buildTrafficQuery(projection, currentMonth, currentDay, statDay, selection,
                sortOrder, imsi);
        /************      query sql      ************/
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // selectionArgs bind to placeholders in the caller's selection, which ends up in the WHERE
        // clause that buildTrafficQuery writes.
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor == null || pkg != null) {
            return cursor;
        }
        /*************** query uninstall app ***************/
        long uninstalledAppsTraffic = queryUninstallTraffic(currentMonth, currentDay, statDay, imsi);
        // The extra row follows the seven columns of buildTrafficQuery: _id, pkg, name, icon,
        // bytecount, mobile, wlan. Its _id is one past the row count (for example, 8 after 7
        // apps). Its name is the localized uninstalled-app label, and its bytecount holds the
        // state 0 total. MergeCursor places it after the real rows.
        MatrixCursor matrixCursor = new MatrixCursor(cursor.getColumnNames());
        matrixCursor.addRow(new Object[]{cursor.getCount() + 1, null, dbHelper.getContext().getString(R
                .string.uninstall_instant_app), null, uninstalledAppsTraffic, null, null});
        return new MergeCursor(new Cursor[]{cursor, matrixCursor});
    }

    /**
     * Returns 0 when the string is null or not a number, because Integer.valueOf throws
     * NumberFormatException in both cases. Every caller treats 0 as out of range.
     */
    public final int parseInt(String string) {
        try {
            return Integer.valueOf(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int update(int match, Uri uri, ContentValues values, String selection, String[]
            selectionArgs) {
        String pkg;
        String whereClause;
        switch (match - BASE_MATCH_CODE) {
            // Item path: the last path segment names the package whose network_permission row
            // takes the given values.
            case MATCH_ITEM:
                //update network state
                pkg = uri.getLastPathSegment();
                if (TextUtils.isEmpty(pkg)) {
                    return 0;
                }
                whereClause = DataTable.appendSelection(selection,
                        "pkg=" + DatabaseUtils.sqlEscapeString(pkg));
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int affectedRow = db.updateWithOnConflict("network_permission",
                        values, whereClause, selectionArgs, SQLiteDatabase.CONFLICT_IGNORE);
                // When rows changed, observers of the permission Uri are notified first, and then
                // user_forbid is set to 0 on the same rows in a second write. When nothing
                // matched, pkg is added to values and a new row is inserted. In that case 0 is
                // still returned, because affectedRow counts only the update.
                if (affectedRow > 0) {
                    Uri permissionUri = NetworkPermissionTable.getContentUri(dbHelper.getContext());
                    dbHelper.getContext().getContentResolver().notifyChange(permissionUri, null);
                    ContentValues cv = new ContentValues();
                    cv.put("user_forbid", 0);
                    db.updateWithOnConflict("network_permission", cv, whereClause,
                            selectionArgs, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    values.put("pkg", pkg);
                    db.insertWithOnConflict("network_permission", null, values,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
                return affectedRow;
            case MATCH_DEFAULT:
                //update network statistics
                String monStr = uri.getQueryParameter(MONTH_PARAM);
                // Statistics path: the month comes from "mon" as in insert. values must carry pkg,
                // imsi, a "currentDay" integer, and the matching day column holding the bytes to
                // add.
                int mon = parseInt(monStr);
                if (mon < 1 || mon > 12) {
                    return 0;
                }
                if (!tableExists(MONTH_TABLES[mon])) {
                    LogUtility.e("pjw", "update: " + MONTH_TABLES[mon] + " not exists");
                    return 0;
                }
                pkg = values.getAsString(NetworkColumns.PKG);
                String imsi = values.getAsString(NetworkColumns.IMSI);
                if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(imsi)) {
                    return 0;
                }
                // currentDay selects the day column; for example, 12 picks d12. It is removed from
                // values before any write because the month tables have no such column.
                int index = values.getAsInteger(CURRENT_DAY);
                long localAddBytes = values.getAsLong(DAY_COLUMNS[index]);
                values.remove(CURRENT_DAY);
                // queryBytes returns the stored count for that day, or -1 when the pkg/imsi row is
                // absent. On -1 the values are inserted as they are, so the delta becomes the
                // first count and the row id is returned.
                long recordBytes = queryBytes(pkg, imsi, index, mon);
                if (recordBytes == -1) {
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    long rowId = writableDatabase.insertWithOnConflict(MONTH_TABLES[mon], null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);
                    return (int) rowId;
                }
                // Otherwise the stored count is added to the delta; for example, 500 stored plus
                // 200 new writes 700 into d12. Other columns in values are written as given. The
                // count of rows updated is returned, and it is at most one given the unique
                // constraint.
                values.put(DAY_COLUMNS[index], localAddBytes + recordBytes);
                db = dbHelper.getWritableDatabase();
                return db.update(MONTH_TABLES[mon], values, NetworkColumns.PKG + " = ? and " +
                        NetworkColumns.IMSI + " = ?", new String[]{pkg, imsi});
            case MATCH_EXTRA:
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Gives the table four months back. Months 5 to 12 map to month minus 4 (7 gives 3), and
     * months 1 to 4 wrap to month plus 8 (2 gives 10, 4 gives 12).
     */
    public final int oldTableIndex(int monthFix) {
        if (monthFix > 4) {
            return monthFix - 4;
        }
        return monthFix + 9 - 1;
    }

    /**
     * 判断当前系统时间是否有效
     * @return false:无效
     */
    public final boolean isTimeValid() {
        // An offset of 0 always counts as valid. Otherwise time is invalid when now plus the offset
        // exceeds now by more than 93 days (3*31), or falls short of now by more than 31 days. 86400000 is
        // the number of milliseconds in a day.
        long nowOffset = OffsetStore.getOffset(AppUtil.getAppContext());
        // The offset is turned into an absolute time before comparing. For example, +100 days
        // gives a gap of 100, which exceeds 93 and returns false, while -20 days passes. Integer
        // division truncates, so a gap of 93.9 days still counts as 93.
        if (nowOffset != 0) {
            long current = System.currentTimeMillis();
            nowOffset += current;
            if (nowOffset > current && (nowOffset - current) / 86400000 > 3 * 31) {
                return false;
            }
            if (nowOffset < current && (current - nowOffset) / 86400000 > 31) {
                return false;
            }
        }
        return true;
    }

    public final Cursor queryAppList(String selection) {
        StringBuilder builder = new StringBuilder();
        // Same columns as buildTrafficQuery, with bytecount fixed at 0, so callers see one column
        // layout whichever path answers.
        builder.append("select ").append("appinfo._id as _id,appinfo.pkg,name,icon,0 as bytecount,"
                + defaultToOne("mobile") + "," + defaultToOne("wlan"));
        builder.append(" from appinfo");
        // The left join keeps apps lacking a network_permission row instead of dropping them.
        builder.append(" left join ")
               .append("network_permission");
        builder.append(" on ").append("appinfo.pkg").append(" = ").append("network_permission.pkg");

        // state=1 is appended to the caller's selection, restricting the list to the same apps the
        // traffic query would show.
        selection = DataTable.appendSelection(selection, "state=1");
        if (!TextUtils.isEmpty(selection)) {
            builder.append(" where ");
            builder.append(selection);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.rawQuery(builder.toString(), null);
    }

    // a column without a permission row counts as '1'
    public final String defaultToOne(String column) {
        // For "mobile" this yields "case when mobile is null then '1' else mobile end as mobile";
        // the alias keeps the original column name.
        return "case when " + column + " is null then '1' else " + column + " end as " + column;
    }

    public final String buildTrafficQuery(String[] projection, int month, int currentDay, int
            statDay, String selection, String sortOrder, String imsi) {
        // The month table is left-joined on both pkg and the escaped imsi. Apps with no traffic
        // row for this SIM still appear, and the CASE in buildBytesExpression gives them a
        // bytecount of 0.
        StringBuilder builder = new StringBuilder();
        builder.append("select ");
        builder.append("appinfo._id as _id,appinfo.pkg,name,icon," +
                buildBytesExpression(month, currentDay, statDay, imsi) + " as bytecount," +
                defaultToOne("mobile") + "," + defaultToOne("wlan"));
        builder.append(" from appinfo");
        builder.append(" left join ")
               .append(MONTH_TABLES[month]);
        builder.append(" on ").append("appinfo.pkg")
               .append(" = ")
               .append(MONTH_TABLES[month] + "." + NetworkColumns.PKG);
        builder.append(" and ").append(MONTH_TABLES[month]).append(".")
               .append(NetworkColumns.IMSI)
               .append(" = ")
               .append(DatabaseUtils.sqlEscapeString(imsi));
        // the counting period also covers the end of the previous month
        if (currentDay < statDay && tableExists(MONTH_TABLES[previousMonthIndex(month)])) {
            // This join must stay under the same condition as the previous-month term in
            // buildBytesExpression. That term names the previous table's columns only when
            // currentDay is before statDay and the table exists.
            builder.append(" left join ")
                   .append(MONTH_TABLES[previousMonthIndex(month)]);
            builder.append(" on ").append("appinfo.pkg")
                   .append(" = ")
                   .append(MONTH_TABLES[previousMonthIndex(month)] + "." +
                           NetworkColumns.PKG);
            builder.append(" and ").append(MONTH_TABLES[previousMonthIndex(month)]).append(".")
                   .append(NetworkColumns.IMSI)
                   .append(" = ")
                   .append(DatabaseUtils.sqlEscapeString(imsi));
        }
        builder.append(" left join ")
               .append("network_permission");
        builder.append(" on ").append("appinfo.pkg").append(" = ").append("network_permission.pkg");
        // The caller's selection becomes the WHERE clause; query has already appended state=1 to
        // it.
        if (!TextUtils.isEmpty(selection)) {
            builder.append(" where ");
            builder.append(selection);
        }
        return builder.toString();
    }

    /**
     * Returns an SQL sum of day columns from statDay through today. When today is on or after
     * statDay, only this month counts: statDay 25 and day 27 in May give
     * traffic5.d25+traffic5.d26+traffic5.d27. Otherwise days 1 to today of this month are added to
     * days statDay to 31 of the previous month: day 3 with statDay 25 gives traffic5.d1 to d3 plus
     * traffic4.d25 to d31. Each sum sits in a CASE on that table's imsi, so a row missing from the
     * left join adds 0 rather than null.
     */
    public final String buildBytesExpression(int month, int currentDay, int statDay, String imsi) {
        StringBuilder builder = new StringBuilder();
        if (currentDay >= statDay) {
            builder.append("(case ").append(MONTH_TABLES[month] +
                    "." + NetworkColumns.IMSI)
                   .append(" when ").append(DatabaseUtils.sqlEscapeString(imsi)).append(" then ");
            for (int i = statDay; i <= currentDay; i++) {
                if (i == currentDay) {
                    builder.append(MONTH_TABLES[month] +
                            "." + DAY_COLUMNS[i]);
                } else {
                    builder.append(MONTH_TABLES[month] +
                            "." + DAY_COLUMNS[i]).append("+");
                }
            }
            builder.append(" else 0 end)");
        } else {
            builder.append("(case ").append(MONTH_TABLES[month] +
                    "." + NetworkColumns.IMSI)
                   .append(" when ").append(DatabaseUtils.sqlEscapeString(imsi)).append(" then ");
            for (int i = 1; i <= currentDay; i++) {
                if (i == currentDay) {
                    builder.append(MONTH_TABLES[month] +
                            "." + DAY_COLUMNS[i]);
                } else {
                    builder.append(MONTH_TABLES[month] +
                            "." + DAY_COLUMNS[i]).append("+");
                }
            }
            builder.append(" else 0 end)");
            if (tableExists(MONTH_TABLES[previousMonthIndex(month)])) {
                builder.append("+");
                builder.append("(case ").append(MONTH_TABLES[previousMonthIndex(month)] + "." +
                        NetworkColumns.IMSI)
                       .append(" when ").append(DatabaseUtils.sqlEscapeString(imsi)).append(" then ");
                // Runs to DAY_COLUMNS.length - 1, which is d31, whatever the previous month's
                // length. Day columns never written keep their default of 0.
                for (int i = statDay; i <= DAY_COLUMNS.length - 1; i++) {
                    if (i == DAY_COLUMNS.length - 1) {
                        builder.append(MONTH_TABLES[previousMonthIndex(month)] +
                                "." + DAY_COLUMNS[i]);
                    } else {
                        builder.append(MONTH_TABLES[previousMonthIndex(month)] +
                                "." + DAY_COLUMNS[i]).append("+");
                    }
                }
                builder.append(" else 0 end)");
            }
        }
        return builder.toString();
    }

    public final int previousMonthIndex(int month) {
        // 1 wraps to 12, and other months step back by one; for example, 6 gives 5.
        if (month > 1) {
            return month - 1;
        }
        return month + 12 - 1;
    }

    /**
     * Looks the name up in sqlite_master. Returns true only when a row comes back, and false on a
     * null cursor or any exception. The cursor is closed in every case.
     */
    public final boolean tableExists(String tableName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean exist = true;
        String sql = "select name from sqlite_master where type = 'table' and name = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{tableName});
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() > 0) {
                return exist;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }
        return false;
    }

    // traffic of the uninstalled apps since the statistics start day
    public final long queryUninstallTraffic(int month, int currentDay, int statDay, String
            imsi) {
        // Sums the same period expression over appinfo rows whose state is 0, using the same
        // traffic joins as buildTrafficQuery but without network_permission. 0 is returned when
        // the query fails or yields no row.
        StringBuilder builder = new StringBuilder();
        builder.append("select ").append("sum(" + buildBytesExpression(month,
                currentDay, statDay, imsi) + ")" + " as bytecount");
        builder.append(" from appinfo");
        builder.append(" left join ")
               .append(MONTH_TABLES[month]);
        builder.append(" on ").append("appinfo.pkg")
               .append(" = ")
               .append(MONTH_TABLES[month] + "." + NetworkColumns.PKG);
        builder.append(" and ").append(MONTH_TABLES[month]).append(".")
               .append(NetworkColumns.IMSI)
               .append(" = ")
               .append(DatabaseUtils.sqlEscapeString(imsi));
        // the counting period also covers the end of the previous month
        if (currentDay < statDay && tableExists(MONTH_TABLES[previousMonthIndex(month)])) {
            builder.append(" left join ").append(MONTH_TABLES[previousMonthIndex(month)]);
            builder.append(" on ").append("appinfo.pkg")
                   .append(" = ")
                   .append(MONTH_TABLES[previousMonthIndex(month)] + "." +
                           NetworkColumns.PKG);
            builder.append(" and ").append(MONTH_TABLES[previousMonthIndex(month)]).append(".")
                   .append(NetworkColumns.IMSI)
                   .append(" = ")
                   .append(DatabaseUtils.sqlEscapeString(imsi));
        }
        builder.append(" where ").append("state = 0");
        String sql = builder.toString();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        long bytes = 0;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    bytes = cursor.getLong(cursor.getColumnIndex("bytecount"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }
        return bytes;
    }

    /**
     * Cursor is Closeable, so the query helpers pass their cursors here. A null is ignored, and an
     * IOException is only printed.
     */
    public final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Reads the given day column from the first row matching pkg and imsi in the month table. -1
     * means no row or a failed query, and update uses it to choose insert over update.
     */
    public final long queryBytes(String pkg, String imsi, int index, int month) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        long recordBytes = -1;
        try {
            cursor = db.query(MONTH_TABLES[month], null, NetworkColumns.PKG + " = ? and " +
                    NetworkColumns.IMSI + " = ?", new String[]{pkg, imsi},
                    null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    recordBytes = cursor.getLong(cursor.getColumnIndex(DAY_COLUMNS[index]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }
        return recordBytes;
    }
}
