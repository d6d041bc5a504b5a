package app.core;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import app.core.v100800.NearmeNoteInfo;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes app's to-do list, read and updated through its provider (content://com.nearme.note/todo).
 * Every call names this app as caller_package; an update names the row by local_id.
 */
public class NoteProvider {
    public static final String TAG = "NoteProvider";
    public static final String AUTHORITY = "com.nearme.note";
    public static final String TODO_URI = "content://" + AUTHORITY + "/todo";

    /** Whether the notes app with its to-do provider is installed. */
    public boolean isSupported() {
        Context context = AppUtil.getAppContext();
        return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    /** The to-do notes; empty when the provider gives none or fails. */
    public List<NearmeNoteInfo> getNotes() {
        Context context = AppUtil.getAppContext();
        List<NearmeNoteInfo> notes = new ArrayList<>();
        Uri uri = Uri.parse(TODO_URI).buildUpon()
                .appendQueryParameter("caller_package", context.getPackageName()).build();
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client != null) {
                cursor = client.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        notes.add(fromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (RemoteException e) {
            LogUtility.w(TAG, "getNotes: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (client != null) {
                client.close();
            }
        }
        return notes;
    }

    /** Sets the note's finish time; the number of rows changed, 0 when none or on failure. */
    public int updateFinishTime(String localId, long finishTime) {
        Context context = AppUtil.getAppContext();
        Uri uri = Uri.parse(TODO_URI).buildUpon()
                .appendQueryParameter("caller_package", context.getPackageName())
                .appendQueryParameter("local_id", localId).build();
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client == null) {
                return 0;
            }
            ContentValues values = new ContentValues();
            values.put("finish_time", finishTime);
            return client.update(uri, values, null, null);
        } catch (RemoteException e) {
            LogUtility.w(TAG, "updateFinishTime: " + e);
            return 0;
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    private static NearmeNoteInfo fromCursor(Cursor cursor) {
        NearmeNoteInfo info = new NearmeNoteInfo();
        info.localId = getString(cursor, "local_id");
        info.content = getString(cursor, "content");
        info.alarmTime = getLong(cursor, "alarm_time");
        info.finishTime = getLong(cursor, "finish_time");
        info.repeatRule = getString(cursor, "repeat_rule");
        return info;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0L : cursor.getLong(index);
    }
}
