/*
 * Static helpers that read and write per-user game records through a ContentResolver at
 * App.CONTENT_URI, one record per user_id and app_id pair. Each call gets its resolver from
 * ProviderBaseHelper's cached application context. Writes map a GameInfoRow to ContentValues,
 * leaving out unset fields, so an update only touches the columns the caller filled in.
 * Update-or-insert flows try an update first and insert only when no row changed. Reads map cursor
 * columns back into GameInfoRow by position, so every projection keeps the same twelve-column
 * order.
 */
package com.nearme.instant.minigame.game.content;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nearme.instant.minigame.game.content.model.GameInfoRow;
import com.nearme.instant.minigame.game.content.table.App;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ProviderAppHelper {
    private static final String _TAG = "runtime_provider";

    // 提供宿主的侧的包名. | provide host package name.
    private static String _package_name;
    /**
     * Never assigned, so it holds the int default 0; affected-row counts from update and delete
     * are compared against it.
     */
    private static int _COUNT_ZERO;

    /**
     * Marks each given user and game pair as removed (removed = 1) in a single batch; an empty
     * list sends an empty batch.
     */
    public static void BatchUpdateGameRemoved(List<GameInfoRow> allGameInfoRowList){
        List<ContentProviderOperation> list = new ArrayList<>();
        for (GameInfoRow gameInfoRow : allGameInfoRowList) {
            String where = String.format("%s = ? and %s = ? ", "user_id", "app_id");
            String[] whereArgs = new String[]{String.valueOf(gameInfoRow.userID), String.valueOf(gameInfoRow.gameID)};
            // Yield is allowed, so the provider may yield its transaction between these per-row
            // updates.
            ContentProviderOperation op = ContentProviderOperation.newUpdate(_GetContentURI())
                    .withValue("removed", 1)
                    .withSelection(where, whereArgs)
                    .withYieldAllowed(true)
                    .build();
            list.add(op);
        }
        ContentResolver resolver = ProviderBaseHelper.getApplicationContext().getContentResolver();
        try {
            // The cast holds because the list was created as an ArrayList; applyBatch requires
            // that type.
            resolver.applyBatch(AppProvider.AUTHORITY, (ArrayList<ContentProviderOperation>) list);
        } catch (RemoteException | OperationApplicationException e) {
            // A failed batch is only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Looks up the first record for the pair; returns null if there is none or if the query fails.
     */
    public static GameInfoRow GetGameInfoByUserIDAndGameID(@NonNull String userID, @NonNull String gameID){
        GameInfoRow row = new GameInfoRow();
        row.userID = userID;
        row.gameID = gameID;
        return _GetGameInfo(row);
    }

    /**
     * Reads every record with no selection; any failure, including one while mapping rows, is
     * rethrown as IllegalStateException.
     */
    public static List<GameInfoRow> GetGameInfoList() {
        List<GameInfoRow> retList = new LinkedList<>();
        ContentResolver cr = ProviderBaseHelper.getApplicationContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(_GetContentURI(),
                    new String[]{"user_id", "app_id", "played", "play_at_time", "removed", "auth_location",
                            "auth_record", "auth_user_info", "auth_write_photos_album", "auth_camera", "extend", "reserve"},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GameInfoRow row = new GameInfoRow();
                    // Indices 0 to 11 follow the projection order above; adding or reordering a
                    // column means changing both.
                    row.userID = cursor.getString(0);
                    row.gameID = cursor.getString(1);
                    row.played = cursor.getInt(2);
                    row.lastPlayTime = cursor.getLong(3);
                    row.removed = cursor.getInt(4);
                    row.authLocation = cursor.getInt(5);
                    row.authRecord = cursor.getInt(6);
                    row.authUserInfo = cursor.getInt(7);
                    row.authWritePhoto = cursor.getInt(8);
                    row.authCamera = cursor.getInt(9);
                    row.extraInfo = cursor.getString(10);
                    row.reserve = cursor.getString(11);
                    retList.add(row);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("GetGameInfoList Exception:" + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return retList;
    }

    // 查询出一个用户玩过的游戏列表. | Query a list of games that the user has played.
    public static List<GameInfoRow> GetGameInfoListByUserID(String userID) {
        // Returns all records for one user, or an empty list when none match; failures are
        // rethrown as IllegalStateException.
        List<GameInfoRow> retList = new ArrayList<>();
        ContentResolver cr = ProviderBaseHelper.getApplicationContext().getContentResolver();
        String where = String.format("%s = ?", "user_id");
        // String.valueOf turns a null userID into the text "null", so a null user matches rows
        // stored under that text.
        String[] whereArgs = new String[]{String.valueOf(userID)};
        Cursor cursor = null;
        try {
            cursor = cr.query(_GetContentURI(),
                    new String[]{"user_id", "app_id", "played", "play_at_time", "removed", "auth_location",
                            "auth_record", "auth_user_info", "auth_write_photos_album", "auth_camera", "extend", "reserve"},
                    where,
                    whereArgs,
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GameInfoRow row = new GameInfoRow();
                    // The user ID comes from the argument rather than from column 0, since the
                    // selection already pins it.
                    row.userID = userID;
                    row.gameID = cursor.getString(1);
                    row.played = cursor.getInt(2);
                    row.lastPlayTime = cursor.getLong(3);
                    row.removed = cursor.getInt(4);
                    row.authLocation = cursor.getInt(5);
                    row.authRecord = cursor.getInt(6);
                    row.authUserInfo = cursor.getInt(7);
                    row.authWritePhoto = cursor.getInt(8);
                    row.authCamera = cursor.getInt(9);
                    row.extraInfo = cursor.getString(10);
                    row.reserve = cursor.getString(11);
                    retList.add(row);
                }
            }
            return retList;
        } catch (Exception e) {
            throw new IllegalStateException("GetGameInfoListByUserID Exception:" + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }

    // 查询有多少人在玩该游戏（未移除的记录数）。 | Count the users of a game whose record is not removed.
    public static int GetPeopleCount(String currentgameId) {
        // An empty or null game ID returns 0 without querying.
        if (TextUtils.isEmpty(currentgameId)) {
            Log.e(_TAG, "getPeopleCountByNoSelf userID or gameID is empty.");
            return 0;
        }
        int count = 0;
        Cursor cursor = null;
        // Asks the provider for a single aggregate cell, count(1), rather than fetching rows.
        String[] projections = new String[]{"count(1)"};
        StringBuilder whereBuilder = new StringBuilder();
        // The " 1 = 1 " seed lets each condition start with "and". For game "g1" the selection
        // becomes " 1 = 1  and  app_id = ?  and  removed = 0 " with args ["g1"].
        whereBuilder.append(" 1 = 1 ").append(String.format(" and  %s = ? ", "app_id"));
        // Locale.US keeps the number 0 in ASCII digits inside the SQL text.
        whereBuilder.append(String.format(Locale.US, " and  %s = %d ", "removed", 0));
        String[] whereArgs = new String[]{currentgameId};
        try {
            ContentResolver resolver = ProviderBaseHelper.getApplicationContext().getContentResolver();
            cursor = resolver.query(_GetContentURI(), projections, whereBuilder.toString(), whereArgs, null);
            if (null != cursor && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            // Returns 0 when the cursor is null or empty; an exception is logged and also returns
            // 0.
            return count;
        } catch (Exception e) {
            Log.e(_TAG, "getPeopleCountByNoSelf e:" + e);
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    // 若没有可更新的记录则插入一条未移除的记录. | Insert a not-removed record when no existing record was updated.
    public static boolean InsertGameIDAndUserID(String userID, String gameID) {
        // First tries to set removed = 0 on an existing record for the pair.
        GameInfoRow info = new GameInfoRow();
        info.userID = userID;
        info.gameID = gameID;
        info.removed = 0;
        // Returns true only when a new row was inserted; if the update changed a row, the method
        // returns false even though the record is now not removed.
        if (!UpdateGameInfo(info)){
            // A fresh row with the same fields is built for the insert.
            info = new GameInfoRow();
            info.userID = userID;
            info.gameID = gameID;
            info.removed = 0;
            return _InsertGameInfo(info);
        }
        return false;
    }

    // 更新游戏信息 | update game info
    public static void InsertOrUpdateExtraAndPlay(String userID, String gameID, String extraInfo) {
        // A null ID returns early. Empty strings get past this check, but the update and insert
        // steps later reject them.
        if (userID == null || gameID == null) {
            Log.d(_TAG, "InsertOrUpdateExtraAndPlay userID or gameID is null");
            return;
        }

        GameInfoRow temp = new GameInfoRow();
        temp.userID = userID;
        temp.gameID = gameID;
        // Starts from the first existing record, so its removed and auth values are written back
        // along with the changes.
        GameInfoRow row = _GetGameInfo(temp);
        if(row == null){
            row = new GameInfoRow();
            row.userID = userID;
            row.gameID = gameID;
            row.played = 1;
        }else{
            // Counts one more play: a stored 3 becomes 4; a new record starts at 1.
            row.played = row.played + 1;
        }
        // An empty extraInfo is dropped during the conversion to ContentValues, so the stored
        // "extend" value is left unchanged in that case.
        row.extraInfo = extraInfo;
        // Stored in whole seconds since the epoch, not milliseconds.
        row.lastPlayTime = System.currentTimeMillis() / 1000;
        UpdateOrInsertGameInfo(row);

    }

    // 移除一个游戏信息 | remove a game info.
    public static boolean RemoveGameInfo(String userID, String gameID) {
        ContentResolver cr = ProviderBaseHelper.getApplicationContext().getContentResolver();
        String where = String.format("%s = ? and %s = ? ", "user_id", "app_id");
        String[] whereArgs = new String[]{String.valueOf(userID), String.valueOf(gameID)};
        int affected_cnt = cr.delete(_GetContentURI(), where, whereArgs);
        return affected_cnt > _COUNT_ZERO;
    }

    /**
     * Raises the played count by one, inserting a record with played = 1 if none exists.
     */
    public static void SetGameIdPlayIncreaseBySelf(String userId, String gameId) {
        Context context = ProviderBaseHelper.getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        String where = String.format("%s = ? and %s = ? ", "user_id", "app_id");
        String[] whereArgs = new String[]{String.valueOf(userId), String.valueOf(gameId)};

        GameInfoRow temp = new GameInfoRow();
        temp.userID = userId;
        temp.gameID = gameId;
        GameInfoRow row = _GetGameInfo(temp);
        // With no record, played stays 0 and the pre-increment below stores 1; with played = 5 it
        // stores 6.
        int played = 0;
        if(row != null){
            played = row.played;
        }

        ContentValues values = new ContentValues();
        values.put("played", ++played);
        // The read and the update are separate calls, so the count is not changed atomically.
        int affect_row_count = resolver.update(_GetContentURI(), values, where, whereArgs);
        if (affect_row_count == _COUNT_ZERO) {// 说明没有更新成功，应当插入. |update failed and need to insert a record
            // The insert reuses the same values, with the key columns added.
            values.put("user_id", userId);
            values.put("app_id", gameId);
            resolver.insert(_GetContentURI(), values);
        }
    }

    // 更新或插入游戏的Extra信息. | update or insert the extra info of a game.
    public static boolean UpdateExtra(String userID, String gameID, String extra) {
        GameInfoRow row = new GameInfoRow();
        row.userID = userID;
        row.gameID = gameID;
        row.extraInfo = extra;
        return UpdateOrInsertGameInfo(row);
    }

    /**
     * Updates every non-null field of the row on the records matching its user and game. Returns
     * false for empty IDs, when no row matched, or on an exception.
     */
    public static boolean UpdateGameInfo(@NonNull GameInfoRow row) {
        Context context = ProviderBaseHelper.getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        String where = String.format("%s = ? and %s = ? ", "user_id", "app_id");
        String[] whereArgs = new String[]{String.valueOf(row.userID), String.valueOf(row.gameID)};
        // This check comes after the selection is built but before any query; ContentValues here
        // always includes user_id and app_id, so the rewrite keeps the same keys.
        if (TextUtils.isEmpty(row.userID) || TextUtils.isEmpty(row.gameID)) {
            Log.e(_TAG, "UpdateGameInfo row.userID or row.gameID is empty.");
            return false;
        }
        ContentValues values = _GameInfoRowConvertContentValues(row);
        if (values.size() == 0) {
            return false;
        }
        try {
            int affect_row_count = resolver.update(_GetContentURI(), values, where, whereArgs);
            return affect_row_count > _COUNT_ZERO;
        } catch (Exception e) {
            Log.e(_TAG, "UpdateGameInfo exception:", e);
            return false;
        }

    }

    /**
     * Falls back to an insert whenever the update returns false, which includes the exception and
     * no-match cases.
     */
    public static boolean UpdateOrInsertGameInfo(@NonNull GameInfoRow row) {
        boolean isSuccess = UpdateGameInfo(row);
        if (!isSuccess) {
            isSuccess = _InsertGameInfo(row);
        }
        return isSuccess;
    }

    /**
     * Null fields are skipped so they do not overwrite stored values. The two text fields are also
     * skipped when empty, so this path cannot set them to an empty string.
     */
    private static ContentValues _GameInfoRowConvertContentValues(@NonNull GameInfoRow row) {
        ContentValues values = new ContentValues();
        if (row.userID != null) {
            values.put("user_id", row.userID);
        }
        if (row.gameID != null) {
            values.put("app_id", row.gameID);
        }
        if (row.played != null) {
            values.put("played", row.played);
        }
        if (row.lastPlayTime != null) {
            values.put("play_at_time", row.lastPlayTime);
        }
        if (row.removed != null) {
            values.put("removed", row.removed);
        }
        if (row.authLocation != null) {
            values.put("auth_location", row.authLocation);
        }
        if (row.authRecord != null) {
            values.put("auth_record", row.authRecord);
        }
        if (row.authUserInfo != null) {
            values.put("auth_user_info", row.authUserInfo);
        }
        if (row.authWritePhoto != null) {
            values.put("auth_write_photos_album", row.authWritePhoto);
        }
        if (row.authCamera != null) {
            values.put("auth_camera", row.authCamera);
        }
        if (!TextUtils.isEmpty(row.extraInfo)) {
            values.put("extend", row.extraInfo);
        }
        if (!TextUtils.isEmpty(row.reserve)) {
            values.put("reserve", row.reserve);
        }
        return values;
    }

    private static Uri _GetContentURI() {
        return App.CONTENT_URI;
    }

    // 返回第一条匹配的记录. | Returns the first matching record.
    private static GameInfoRow _GetGameInfo(@NonNull GameInfoRow row) {
        Cursor cursor = null;
        GameInfoRow retRow = null;
        ContentResolver resolver = ProviderBaseHelper.getApplicationContext().getContentResolver();
        StringBuilder whereBuilder = new StringBuilder();
        List<String> whereArgs = new ArrayList<>();
        // The constant seed means an all-empty probe still yields a valid selection that matches
        // every row.
        whereBuilder.append(" 1 = 1 ");
        if (!TextUtils.isEmpty(row.userID)) {
            whereBuilder.append(String.format(" and  %s = ? ", "user_id"));
            whereArgs.add(row.userID);
        }
        if (!TextUtils.isEmpty(row.gameID)) {
            whereBuilder.append(String.format(" and  %s = ? ", "app_id"));
            whereArgs.add(row.gameID);
        }
        // Text and removed values are bound as arguments, while the integer fields below are
        // formatted straight into the SQL.
        if (row.removed != null) {
            whereBuilder.append(String.format(" and  %s = ? ", "removed"));
            whereArgs.add(String.valueOf(row.removed));
        }
        if (row.played != null)
            whereBuilder.append(String.format(Locale.getDefault(), " and  %s = %d ", "played", row.played));
        if (row.authLocation != null)
            whereBuilder.append(String.format(Locale.getDefault(), " and  %s = %d ", "auth_location", row.authLocation));
        if (row.authUserInfo != null)
            whereBuilder.append(String.format(Locale.getDefault(), " and  %s = %d ", "auth_user_info", row.authUserInfo));
        if (row.authRecord != null)
            whereBuilder.append(String.format(Locale.getDefault(), " and  %s = %d ", "auth_record", row.authRecord));
        if (row.authCamera != null)
            whereBuilder.append(String.format(Locale.getDefault(), " and  %s = %d ", "auth_camera", row.authCamera));
        if (row.authWritePhoto != null)
            whereBuilder.append(String.format(Locale.getDefault(), " and  %s = %d ", "auth_write_photos_album", row.authWritePhoto));
        // Unlike the write path, an empty but non-null extraInfo is still added as a condition
        // here.
        if (row.extraInfo != null) {
            whereBuilder.append(String.format(" and  %s = ? ", "extend"));
            whereArgs.add(row.extraInfo);
        }
        try {
            cursor = resolver.query(_GetContentURI(), new String[]{"user_id", "app_id", "played",
                            "play_at_time", "removed", "auth_location", "auth_record", "auth_user_info",
                            "auth_write_photos_album", "auth_camera", "extend", "reserve"},
                    whereBuilder.toString(),
                    whereArgs.isEmpty() ? null : whereArgs.toArray(new String[0]), null);
            if (cursor != null && cursor.moveToFirst()) {
                retRow = new GameInfoRow();
                retRow.userID = cursor.getString(0);
                retRow.gameID = cursor.getString(1);
                retRow.played = cursor.getInt(2);
                retRow.lastPlayTime = cursor.getLong(3);
                retRow.removed = cursor.getInt(4);
                retRow.authLocation = cursor.getInt(5);
                retRow.authRecord = cursor.getInt(6);
                retRow.authUserInfo = cursor.getInt(7);
                retRow.authWritePhoto = cursor.getInt(8);
                retRow.authCamera = cursor.getInt(9);
                retRow.extraInfo = cursor.getString(10);
                retRow.reserve = cursor.getString(11);
            }
        } catch (Exception e) {
            // Failures are logged and leave the result null, just as when nothing matches.
            Log.e(_TAG, "_GetGameInfo, Exception:" + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return retRow;
    }

    /**
     * Returns true once the insert has been called without checking the Uri it returns; empty IDs
     * return false before any write.
     */
    private static boolean _InsertGameInfo(@NonNull GameInfoRow row) {
        ContentResolver resolver = ProviderBaseHelper.getApplicationContext().getContentResolver();
        if (TextUtils.isEmpty(row.userID) || TextUtils.isEmpty(row.gameID)) {
            Log.e(_TAG, "_InsertGameInfo row.userID or row.gameID is empty.");
            return false;
        }
        ContentValues values = _GameInfoRowConvertContentValues(row);
        if (values.size() == 0) {
            return false;
        }
        resolver.insert(_GetContentURI(), values);
        return true;
    }

    /**
     * Null until SetPackageName has been called.
     */
    public static String GetPackageName() {
        return _package_name;
    }

    public static void SetPackageName(String pak_name) {
        _package_name = pak_name;
    }
}
