/*
 * Reads and writes per-user, per-app rows through the content resolver at the App content URI.
 * Each row is keyed by the user_id and app_id columns and carries a removed flag, a play count,
 * permission columns, extend and reserve text and a play time. Writes mostly try updateAppRow,
 * matched on both keys, and fall back to insertAppRow when it reports false, as
 * UpdateOrInsertAppRow does. Reads go through getAppRow, which filters on whichever fields of a
 * probe AppRow are set, or through the list and count queries that skip rows marked removed.
 */
package com.nearme.instant.game.content;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nearme.instant.game.content.model.AppRow;
import com.nearme.instant.game.content.table.App;
import com.nearme.instant.game.utils.XGameLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProviderAppHelper {
	private static final String TAG = ProviderAppHelper.class.getSimpleName();
	private static int COUNT_ZERO = 0;

    /**
     * Process-wide package name, null until setPackageName runs.
     */
    private static String _package_name;

    /**
     * Returns true whether the row was updated or inserted, since the result of
     * UpdateOrInsertAppRow is dropped; an empty gameExtra is never written because both write
     * paths skip an empty extend.
     */
    public static boolean updateExtra(String userID, String appID, String gameExtra) {
        AppRow updateRow = new AppRow();
        updateRow.userID = userID;
        updateRow.appID = appID;
        updateRow.extend = gameExtra;
        UpdateOrInsertAppRow(updateRow);
        return true;
    }

    /**
     * Raises the play count by one with a read followed by a separate write. Example: a stored
     * played of 4 is written back as 5; with no row, detailRow is null, player stays 0, and the
     * insert below writes 1.
     */
    public static void setAppIdPlayIncreaseBySelf(String userID, String appid) {

        Context context = ProviderBaseHelper.getApplicationContext();

        String where = String.format("%s = ? and %s = ? ",
                "user_id",
                "app_id");
        String[] whereArgs = new String[] {String.valueOf(userID), String.valueOf(appid)};

        AppRow queryRow = new AppRow();
        queryRow.userID = userID;
        queryRow.appID = appid;

        AppRow detailRow = getAppRow(queryRow);

        int player = 0;
        if (detailRow != null) {
            player = detailRow.played.intValue();
        }

        ContentValues updateValues = new ContentValues();
        updateValues.put("played", player + 1);

        int rowNum = context.getContentResolver().update(
                getContentUri(),
                updateValues,
                where,
                whereArgs);

        if (rowNum == COUNT_ZERO) {
            // 如果数据库中没有当前应用的记录，需要插入该应用的记录
            updateValues.put("user_id", userID);
            updateValues.put("app_id", appid);
            context.getContentResolver().insert(
                    getContentUri(),
                    updateValues);
        }
    }

    /**
     * Deletes the row outright rather than setting removed, and returns true only when at least
     * one row was deleted. String.valueOf turns a null id into the text "null", which is then
     * matched literally.
     */
    public static boolean removeAppRow(String userID, String appID) {
        boolean success = false;
        Context context = ProviderBaseHelper.getApplicationContext();
        String where = String.format("%s = ? and %s = ? ",
                "user_id",
                "app_id");
        int rowNum = context.getContentResolver().delete(
                getContentUri(),
                where,
                new String[] {String.valueOf(userID), String.valueOf(appID)});
        if (rowNum > COUNT_ZERO) {
            success = true;
        }
        return success;
    }

    /**
     * Writes removed = 0 for the pair; when updateAppRow reports false, a new row holding only the
     * two keys and removed = 0 is inserted.
     */
    public static void insertAppIDAndUserID(String userID, String appID) {
        AppRow updateRow = new AppRow();
        updateRow.userID = userID;
        updateRow.appID = appID;
        updateRow.isRemoved = false;
        if (!updateAppRow(updateRow)) {
            AppRow insertRow = new AppRow();
            insertRow.userID = userID;
            insertRow.appID = appID;
            insertRow.isRemoved = false;
            insertAppRow(insertRow);
        }
    }

    /**
     * Writes only the fields of ars that are set. Null boxed values are skipped, and extend and
     * reserve are also skipped when empty, so an empty string never overwrites stored text.
     * Returns true only when at least one row matched both keys. Empty keys, an empty value set,
     * zero matched rows and any Throwable from the resolver all give false, which callers take as
     * "insert instead".
     */
    public static boolean updateAppRow(AppRow ars) {
        Context context = ProviderBaseHelper.getApplicationContext();
        ContentValues updateValues = new ContentValues();
        String where = String.format("%s = ? and %s = ? ",
                "user_id",
                "app_id");

        if (TextUtils.isEmpty(ars.userID) || TextUtils.isEmpty(ars.appID)) {
            XGameLogger.e(TAG, "updateAppRow row.userID or row.appID is empty.");
            return false;
        }
        if (ars.isRemoved != null) {
            updateValues.put("removed", (ars.isRemoved) ? 1 : 0);
        }
        if (ars.played != null) {
            updateValues.put("played", ars.played);
        }
        if (ars.authLocation != null) {
            updateValues.put("auth_location", ars.authLocation);
        }
        if (ars.authUserInfo != null) {
            updateValues.put("auth_user_info", ars.authUserInfo);
        }
        if (ars.authRecord != null) {
            updateValues.put("auth_record", ars.authRecord);
        }
        if (ars.authWritePhotosAlbum != null) {
            updateValues.put("auth_write_photos_album", ars.authWritePhotosAlbum);
        }
        if (ars.authCamera != null) {
            updateValues.put("auth_camera", ars.authCamera);
        }
        if (!TextUtils.isEmpty(ars.extend)) {
            updateValues.put("extend", ars.extend);
        }
        if (!TextUtils.isEmpty(ars.reserve)) {
            updateValues.put("reserve", ars.reserve);
        }
        if(ars.playAtTime != null){
            updateValues.put("play_at_time", ars.playAtTime);
        }
        // With nothing to write, no update is sent, so even an existing row yields false and
        // callers such as UpdateOrInsertAppRow go on to insert.
        if (updateValues.size() != COUNT_ZERO) {
            int rowNum = COUNT_ZERO;
            try {
                rowNum = context.getContentResolver().update(getContentUri(), updateValues, where,
                        new String[] {ars.userID, ars.appID});
            } catch (Throwable e) {
            	XGameLogger.e(TAG, "updateAppRow, Exception:", e);
            }
            if (rowNum > COUNT_ZERO) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts the same optional columns as updateAppRow plus both keys. Returns false only for an
     * empty key; the Uri returned by insert is not checked, so true means the insert was sent.
     */
    public static boolean insertAppRow(AppRow ars) {
    	Context context = ProviderBaseHelper.getApplicationContext();
        ContentValues insertValues = new ContentValues();
        if (TextUtils.isEmpty(ars.userID) || TextUtils.isEmpty(ars.appID)) {
            XGameLogger.e(TAG, "insertAppRow row.userID or row.appID is empty.");
            return false;
        }
        if (ars.isRemoved != null) {
            insertValues.put("removed", (ars.isRemoved) ? 1 : 0);
        }
        if (ars.played != null) {
            insertValues.put("played", ars.played);
        }
        if (ars.authLocation != null) {
            insertValues.put("auth_location", ars.authLocation);
        }
        if (ars.authUserInfo != null) {
            insertValues.put("auth_user_info", ars.authUserInfo);
        }
        if (ars.authRecord != null) {
            insertValues.put("auth_record", ars.authRecord);
        }
        if (ars.authWritePhotosAlbum != null) {
            insertValues.put("auth_write_photos_album", ars.authWritePhotosAlbum);
        }
        if (ars.authCamera != null) {
            insertValues.put("auth_camera", ars.authCamera);
        }
        if (!TextUtils.isEmpty(ars.extend)) {
            insertValues.put("extend", ars.extend);
        }
        if (!TextUtils.isEmpty(ars.reserve)) {
            insertValues.put("reserve", ars.reserve);
        }
        if(ars.playAtTime != null){
            insertValues.put("play_at_time", ars.playAtTime);
        }
        insertValues.put("user_id", ars.userID);
        insertValues.put("app_id", ars.appID);

        context.getContentResolver().insert(getContentUri(), insertValues);

        return true;
    }

    /**
     * Lists every row of the user whose removed column is 0, in cursor order. The getInt and
     * getString indexes follow the projection order, so reordering or adding projected columns
     * means shifting them. userID, isRemoved and playAtTime are not projected and stay unset. Any
     * failure is rethrown as IllegalStateException after finally closes the cursor.
     */
    public static List<AppRow> getAppidListByUserID(String userID) {
        List<AppRow> appIDList = new ArrayList<AppRow>();
        Context context = ProviderBaseHelper.getApplicationContext();
        Cursor cursor = null;
        String where = String.format("%s = ? and %s = 0 ",
                "user_id",
                "removed"
        );
        try {
            cursor = context.getContentResolver().query(getContentUri(),
                    new String[] {
                    		"app_id", "played", "auth_location", "auth_user_info",
                    		"extend", "reserve", "auth_write_photos_album", "auth_record", "auth_camera"
                    		},
                    where,
                    new String[] {String.valueOf(userID)},
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AppRow ars = new AppRow();
                    ars.appID = cursor.getString(0);
                    ars.played = cursor.getInt(1);
                    ars.authLocation = cursor.getInt(2);
                    ars.authUserInfo = cursor.getInt(3);
                    ars.extend = cursor.getString(4);
                    ars.reserve = cursor.getString(5);
                    ars.authWritePhotosAlbum = cursor.getInt(6);
                    ars.authRecord = cursor.getInt(7);
                    ars.authCamera = cursor.getInt(8);
                    appIDList.add(ars);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("getAppidByUserid "
                    + "Exception:" + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return appIDList;
    }

	/**
	 * Returns the first row that matches every field set on queryRow, or null when nothing matches
	 * or the query throws; the exception is only logged. Key, extend and reserve values are bound
	 * as arguments, while the flag and the integer fields are written into the SQL text. An empty
	 * userID or appID adds no filter, so that key then matches any value.
	 */
	private static AppRow getAppRow(AppRow queryRow) {
		AppRow appRow = null;
		Context context = ProviderBaseHelper.getApplicationContext();
		Cursor cursor = null;
		// The always-true seed lets every filter be appended the same way with "and"; with no
		// field set, the query matches all rows.
		String where = " 1 = 1 ";
		List<String> whereArgs = new ArrayList<String>();
		if (!TextUtils.isEmpty(queryRow.userID)) {
			where += String.format(" and  %s = ? ", "user_id");
			whereArgs.add(queryRow.userID);
		}
		if (!TextUtils.isEmpty(queryRow.appID)) {
			where += String.format(" and  %s = ? ", "app_id");
			whereArgs.add(queryRow.appID);
		}
        // The flag goes into the SQL as a quoted '1' or '0' literal.
        if(queryRow.isRemoved != null) {
            where += String.format(" and  %s = '%s' ", "removed", queryRow.isRemoved ? 1:0);
        }
        // Example: userID "u", appID "a" and played 3 give " 1 = 1  and  user_id = ?  and  app_id
        // = ?  and  played = 3 " with arguments ["u", "a"].
        if (queryRow.played != null) {
			where += String.format(Locale.getDefault(), " and  %s = %d ", "played", queryRow.played);
		}
		if (queryRow.authLocation != null) {
			where += String.format(Locale.getDefault(), " and  %s = %d ", "auth_location", queryRow.authLocation);
		}
		if (queryRow.authUserInfo != null) {
			where += String.format(Locale.getDefault(), " and  %s = %d ", "auth_user_info", queryRow.authUserInfo);
		}
        if (queryRow.authRecord != null) {
			where += String.format(Locale.getDefault(), " and  %s = %d ", "auth_record", queryRow.authRecord);
		}
		if (queryRow.authCamera != null) {
			where += String.format(Locale.getDefault(), " and  %s = %d ", "auth_camera", queryRow.authCamera);
		}
		if (queryRow.authWritePhotosAlbum != null) {
			where += String.format(Locale.getDefault(), " and  %s = %d ", "auth_write_photos_album", queryRow.authWritePhotosAlbum);
		}
        // Unlike updateAppRow, extend and reserve filter whenever they are non-null, so an empty
        // string here matches empty stored text.
        if (queryRow.extend != null) {
			where += String.format(" and  %s = ? ", "extend");
			whereArgs.add(queryRow.extend);
		}
        if (queryRow.reserve != null) {
			where += String.format(" and  %s = ? ", "reserve");
			whereArgs.add(queryRow.reserve);
		}

		try {
			cursor = context.getContentResolver().query(getContentUri(), 
					new String[] {"user_id", "app_id", "removed", "played", "auth_location",
                            "extend", "reserve", "play_at_time", "auth_user_info", "auth_record", "auth_write_photos_album", "auth_camera"},
					where, 
					whereArgs.toArray(new String[0]), 
					null);
			if (cursor != null && cursor.moveToFirst()) {
				appRow = new AppRow();
				appRow.userID = cursor.getString(0);
				appRow.appID = cursor.getString(1);
				// Any stored value other than 1 reads back as not removed.
				appRow.isRemoved = (cursor.getInt(2) == 1);
				appRow.played = cursor.getInt(3);
				appRow.authLocation = cursor.getInt(4);
				appRow.extend = cursor.getString(5);
                appRow.reserve = cursor.getString(6);
				appRow.playAtTime = cursor.getLong(7);
				appRow.authUserInfo = cursor.getInt(8);
				appRow.authRecord = cursor.getInt(9);
				appRow.authWritePhotosAlbum = cursor.getInt(10);
                appRow.authCamera = cursor.getInt(11);

			}
	    } catch(Exception e) {
	    	XGameLogger.e(TAG, "getAppRow, Exception:" + e);
	    } finally {
	    	if (cursor != null && !cursor.isClosed()) {
	    		cursor.close();
	    	}
	    }
		return appRow;
	}

	public static AppRow getAppRowByUserIDAndAppID(String userID, String appID) {
		AppRow queryRow = new AppRow();
		queryRow.userID = userID;
		queryRow.appID = appID;
		return getAppRow(queryRow);
	}

	/**
	 * The class lock runs calls of this method one at a time, so one call's miss-then-insert
	 * cannot interleave with another's. Returns true when an existing row was updated. It returns
	 * false when it fell back to insert, whether or not that insert stored anything.
	 */
	public static synchronized boolean UpdateOrInsertAppRow(AppRow row) {
		if (!updateAppRow(row)) {
			insertAppRow(row);
            return false;
		}
        return true;
	}

    /**
     * Queues one update per row that sets removed to 1 for that pair, then applies all of them in
     * one applyBatch on the AppProvider authority. withYieldAllowed lets the provider yield
     * between operations. Both checked exceptions are only printed, so callers get no failure
     * signal.
     */
    public static void batchUpdateGameRemoved(List<AppRow> rowList) {
        ArrayList<ContentProviderOperation> batchOperations = new ArrayList<ContentProviderOperation>();
        for(AppRow row : rowList) {
            String where = String.format("%s = ? and %s = ? ",
                    "user_id",
                    "app_id");
            ContentProviderOperation operation =
                    ContentProviderOperation.newUpdate(getContentUri())
                    .withValue("removed", 1)
                    .withSelection(where, new String[] {String.valueOf(row.userID), String.valueOf(row.appID)})
                    .withYieldAllowed(true)
                    .build();
            batchOperations.add(operation);
        }
        try {
            ProviderBaseHelper.getApplicationContext().getContentResolver().applyBatch(AppProvider.AUTHORITY, batchOperations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a play. It bumps played by one, or starts a new row at 1, sets extend to gameExtra
     * and sets playAtTime to the current time in whole seconds. It then saves through
     * UpdateOrInsertAppRow. Only null ids return early.
     */
    public static void insertOrUpdateExtraAndPlay(String userId, String appId, String gameExtra) {
        if(userId == null || appId == null) {
            XGameLogger.d(TAG, "insertOrUpdateExtraAndPlay userID or appID is null");
            return;
        }

        AppRow row = new AppRow();
        row.userID = userId;
        row.appID = appId;
        // The row read back carries every stored column, so the save below writes removed, the
        // permission columns and reserve back with their current values.
        AppRow oldAppRow = getAppRow(row);
        if(oldAppRow == null) {
            oldAppRow = new AppRow();
            oldAppRow.userID = userId;
            oldAppRow.appID = appId;
            oldAppRow.played = 1;
        } else {
            oldAppRow.played = oldAppRow.played + 1;
        }

        oldAppRow.extend = gameExtra;
        // Example: 12,345,678 ms becomes 12345 s; integer division drops the remainder.
        long newPlayAtTime = System.currentTimeMillis() / 1000;
        oldAppRow.playAtTime = newPlayAtTime;

        UpdateOrInsertAppRow(oldAppRow);
    }

    /**
     * The single source of the table URI for every query, update, insert, delete and batch
     * operation here.
     */
    private static Uri getContentUri() {
		return App.CONTENT_URI;
	}

    /**
     * Counts the rows for appId that have removed = 0, across all users, with a count(1)
     * projection. Returns 0 for an empty appId, a null or empty cursor, or a logged exception.
     */
    public static int getPeopleCount(String appId) {
        if(TextUtils.isEmpty(appId)) {
            XGameLogger.e(TAG, "getPeopleCountByNoSelf userID or appID is empty.");
            return 0;
        }
        String[] projection = new String[]{"count(1)"};
        String where = " 1 = 1 ";
        where += String.format(" and  %s = ? ", "app_id");
        where += String.format(Locale.US, " and  %s = %d ", "removed", 0);

        Context context = ProviderBaseHelper.getApplicationContext();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(getContentUri(), projection, where, new String[] {appId}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }

            }
        }catch (Exception e) {
            XGameLogger.e(TAG, "getPeopleCountByNoSelf e:" + e);
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }


    public static String getPackageName() {
        return _package_name;
    }

    public static void setPackageName(String packageName) {
        _package_name = packageName;
    }
}
