/*
 * Owns the SQLite file behind the provider: one process-wide helper that creates the apps table on
 * first open and runs an upgrade hook for each version step. Callers get it through getInstance,
 * which also checks that the open database's path ends with the expected file name and rebuilds
 * the helper if not.
 */
package com.nearme.instant.minigame.game.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = DatabaseHelper.class
			.getSimpleName();
	
	private static DatabaseHelper mInstance;
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new versions.
	 */
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "instant_client_sdk.db";
	/**
	 * instant URI:content://xx/apps
	 */
	public static final String TABLE_APPS_TABLE_NAME = "apps";

	// apps表目录对应的MIME类型
	public static final String CONTENT_TYPE_APPS_TABLE = "vnd.android.cursor.dir/AppProvider.users";

	// apps表单条记录对应的MIME类型
	public static final String CONTENT_TYPE_SINGLE_APPS_TABLE = "vnd.android.cursor.item/AppProvider.users";

	// 工厂方法：获取该DatabaseHlper类的一个示例
	public static synchronized DatabaseHelper getInstance(Context context) {
		// Lazy creation under the class lock, so no thread sees a half-built helper.
		if (mInstance == null) {
			synchronized (DatabaseHelper.class) {
				if (mInstance == null) {
					mInstance = new DatabaseHelper(context);
				}
			}
		} else {
			// Each later call opens the database to check its file path; on a mismatch the old
			// helper is closed and a new one is built by recursion, which then takes the null
			// branch.
			SQLiteDatabase db = mInstance.getReadableDatabase();
			String path = db.getPath();
			if(!path.endsWith(DB_NAME)) {
				mInstance.close();
				mInstance = null;
				return getInstance(context);
			}
		}

		return mInstance;
	}

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

	}

	// 数据库第一次创建的时候会调用该方法，可以在这个方法里面创建表
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate(db)");
		StringBuilder sb = new StringBuilder();
		// Columns: an autoincrement _id, required user_id and app_id, flag and authorisation
		// columns defaulting to 0, free-text extend and reserve, and play_at_time defaulting to
		// the current Unix time in seconds.
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_APPS_TABLE_NAME).append("(")
				.append("_id")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("user_id")
				.append(" VARCHAR NOT NULL,").append("app_id")
				.append(" VARCHAR NOT NULL,").append("removed")
				.append(" INTEGER DEFAULT 0,").append("played")
				.append(" INTEGER DEFAULT 0,").append("extend")
				.append(" VARCHAR ,").append("auth_location")
				.append(" INTEGER DEFAULT 0,").append("auth_user_info")
				.append(" INTEGER DEFAULT 0,").append("auth_record")
				.append(" INTEGER DEFAULT 0,").append("auth_write_photos_album")
				.append(" INTEGER DEFAULT 0,").append("auth_camera")
				.append(" INTEGER DEFAULT 0,").append("reserve")
				.append(" VARCHAR ,").append("play_at_time")
				.append(" INTEGER DEFAULT (strftime('%s','now'))").append(" );");
		db.execSQL(sb.toString());

	}

	// 数据库版本改变的时候会调用此方法
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps one version at a time, e.g. old 1 to new 3 calls upgradeTo(db, 2) and then
		// upgradeTo(db, 3), so the changes apply in order.
		for(int i = oldVersion + 1;i <= newVersion; ++i) {
			upgradeTo(db, i);
		}
	}

    private void upgradeTo(SQLiteDatabase db, int version) {
    }
}
