package app.core.v100800;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Bundle;

public final class NotesProviderHelper {

    private static final String TAG = "NearmeNoteProviderImpl";

    // ============ Feature flag ============

    public static boolean isUpdateTodoSupported() {
        Context context;
        // Each lookup stage has its own catch, so any failure, including a missing context, ends
        // as false rather than an exception.
        try {
            context = AppContext.getAppContext();
        } catch (Exception e) {
            Logger2.d(TAG, "get NotesProvider meta-data failed");
            return false;
        }

        boolean colorOs = false;
        try {
            // getPackageInfo throws when the package is absent, so a normal return means it was
            // found. MATCH_UNINSTALLED_PACKAGES also matches packages whose data was kept after
            // uninstall.
            PackageInfo pkg = context.getPackageManager()
                    .getPackageInfo("com.coloros.note", PackageManager.MATCH_UNINSTALLED_PACKAGES);
            colorOs = (pkg != null);
        } catch (Exception ignored) {
        }

        ComponentName cn;
        try {
            // The first package wins. The second is probed only when the first is not found, and
            // both expose the provider under the same class name.
            if (colorOs) {
                cn = new ComponentName(
                        "com.coloros.note",
                        "com.nearme.note.db.NotesProvider"
                );
            } else {
                Context appContext = AppContext.getAppContext();
                PackageInfo pkg;
                try {
                    pkg = appContext.getPackageManager()
                            .getPackageInfo("com.oneplus.note", PackageManager.MATCH_UNINSTALLED_PACKAGES);
                } catch (Exception ignored) {
                    pkg = null;
                }

                if (pkg != null) {
                    cn = new ComponentName(
                            "com.oneplus.note",
                            "com.nearme.note.db.NotesProvider"
                    );
                } else {
                    cn = null;
                }
            }
        } catch (Exception e) {
            Logger2.d(TAG, "get NotesProvider meta-data failed");
            return false;
        }

        // Reached with null only when neither package was found.
        if (cn == null) {
            Logger2.d(TAG, "componentName is null");
            return false;
        }

        try {
            Context appContext = AppContext.getAppContext();
            ProviderInfo providerInfo = appContext
                    .getPackageManager()
                    .getProviderInfo(cn, PackageManager.GET_META_DATA);
            Bundle metaData = providerInfo.metaData;

            // getBoolean returns false when the key is absent. A provider with no meta-data leaves
            // metaData null, and the resulting exception is caught below, also giving false.
            boolean updateTodo = metaData.getBoolean("com.oplus.note.update_todo");
            if (updateTodo) {
                Logger2.d(TAG, "is support update");
            }
            return updateTodo;
        } catch (Exception e) {
            Logger2.d(TAG, "get NotesProvider meta-data failed");
            return false;
        }
    }

    // ============ Cursor mapping ============
    public static NearmeNoteInfo fromCursor(Cursor cursor) {
        NearmeNoteInfo noteInfo = new NearmeNoteInfo();

        // A column missing from the cursor gives index -1, and its field is left as NearmeNoteInfo
        // initialises it.
        int index = cursor.getColumnIndex("local_id");
        int contentIndex = cursor.getColumnIndex("content");
        int alarmTimeIndex = cursor.getColumnIndex("alarm_time");
        int finishTimeIndex = cursor.getColumnIndex("finish_time");
        int repeatRuleIndex = cursor.getColumnIndex("repeat_rule");

        // Reads only the row the cursor currently points at without moving it, so the caller must
        // position it first.
        if (index != -1) {
            noteInfo.localId = cursor.getString(index);
        }
        if (contentIndex != -1) {
            noteInfo.content = cursor.getString(contentIndex);
        }
        if (alarmTimeIndex != -1) {
            noteInfo.alarmTime = cursor.getLong(alarmTimeIndex);
        }
        if (finishTimeIndex != -1) {
            noteInfo.finishTime = cursor.getLong(finishTimeIndex);
        }
        if (repeatRuleIndex != -1) {
            noteInfo.repeatRule = cursor.getString(repeatRuleIndex);
        }
        return noteInfo;
    }
}
