package org.brivirel.features.nearme;

import app.core.v100800.AppContext;
import app.core.v100800.ChangeObserver;
import app.core.v100800.Logger;
import app.core.v100800.NearmeNoteInfo;
import app.core.v100800.NoteHelper;
import app.core.v100800.ServiceRegistry;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearmeNote extends FeatureExtension {
    /**
     * Created by the first listenNoteChange and reused by later calls; dispose sets it back to
     * null, so the next listenNoteChange registers a fresh observer.
     */
    public ChangeObserver observer = null;
    /**
     * Resolver the observer was registered on, kept so dispose unregisters from the same one; each
     * listenNoteChange overwrites it.
     */
    public ContentResolver contentResolver2 = null;

    /**
     * 查询便签列表并通过回调返回
     *
     * @param request 请求
     */
    public static void queryNotes(Request request) throws JSONException {
        NoteHelper noteHelper = (NoteHelper) ServiceRegistry.instance.get("note");
        if (!noteHelper.isSupported()) {
            Logger.debug("NearmeNote", "not support queryNote");
            request.getCallback().callback(Response.ERROR);
            return;
        }
        ArrayList<NearmeNoteInfo> arrayList = new ArrayList<>();
        Uri uri = Uri.parse("content://com.nearme.note/todo").buildUpon()
                .appendQueryParameter("caller_package", AppContext.get().getPackageName()).build();
        ContentProviderClient client = null;
        try {
            // An unstable client means a dying provider process shows up as a RemoteException
            // caught below rather than taking this process down; a null client (no provider)
            // leaves the list empty.
            client = AppContext.get().getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client != null) {
                Cursor cursor = client.query(uri, null, null, null, null);
                // The count check and moveToFirst skip an empty cursor; the do-while reads the
                // first row before advancing.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        arrayList.add(NoteHelper.fromCursor(cursor));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (RemoteException e) {
            // The failure is only logged; the callback still receives an array, which is empty
            // when the query itself threw.
            Logger.info("NearmeNoteProviderImpl", "callProvider remoteExceptionAgain = " + e);
        } finally {
            // Runs on success and on RemoteException, so the acquired client is always released.
            if (client != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.release();
                } else {
                    client.release();
                }
            }
        }

        JSONArray jsonArray = new JSONArray();
        for (NearmeNoteInfo nearmeNoteInfo : arrayList) {
            JSONObject json = new JSONObject();
            String localId = nearmeNoteInfo.localId;
            String content = nearmeNoteInfo.content;
            long alarmTime = nearmeNoteInfo.alarmTime;
            long finishTime = nearmeNoteInfo.finishTime;
            String repeatRule = nearmeNoteInfo.repeatRule;
            // Rows with an empty localId or content are dropped; for example, three notes with one
            // blank content give a two-element array.
            if (!TextUtils.isEmpty(localId) && !TextUtils.isEmpty(content)) {
                json.put("localId", localId);
                json.put("content", content);
                json.put("alarmTime", alarmTime);
                json.put("finishTime", finishTime);
                json.put("repeatRule", repeatRule);
            } else {
                json = null;
            }
            if (json != null) {
                jsonArray.put(json);
            }
        }
        // Sent as a success even when no notes were read, so callers get an empty array rather
        // than an error.
        request.getCallback().callback(new Response(jsonArray));
    }

    @Override
    public final void dispose(boolean isDestroy) {
        super.dispose(isDestroy);
        // Only has work to do after listenNoteChange ran; clearing observer lets a later
        // listenNoteChange register again.
        if (contentResolver2 != null && observer != null) {
            contentResolver2.unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            // A null or empty action gets NO_ACTION; an unknown non-empty action falls to default
            // and returns null with no callback.
            return Response.NO_ACTION;
        }
        switch (action) {
            case "queryNote":
                queryNotes(request);
                break;

            case "updateNote":
                JSONObject jsonParams = request.getJSONParams();
                // getString and getLong throw JSONException when a key is missing, which
                // propagates out before the support check or any provider work.
                String localId = jsonParams.getString("localId");
                long finishTime = jsonParams.getLong("finishTime");
                NoteHelper noteHelper = (NoteHelper) ServiceRegistry.instance.get("note");
                if (!noteHelper.isSupported()) {
                    Logger.debug("NearmeNote", "not support updateNote");
                    request.getCallback().callback(Response.ERROR);
                    return null;
                }
                // The target note is named by the local_id query parameter, so update is called
                // with no selection.
                Uri updateUri = Uri.parse("content://com.nearme.note/todo").buildUpon()
                        .appendQueryParameter("caller_package", AppContext.get().getPackageName())
                        .appendQueryParameter("local_id", localId).build();
                ContentProviderClient client = null;
                int result = 0;
                try {
                    client = AppContext.get().getContentResolver()
                            .acquireUnstableContentProviderClient(updateUri);
                    if (client != null) {
                        ContentValues values = new ContentValues();
                        values.put("finish_time", Long.valueOf(finishTime));
                        result = client.update(updateUri, values, null, null);
                    }
                } catch (RemoteException e) {
                    Logger.info("NearmeNoteProviderImpl", "callProvider remoteExceptionAgain = " + e);
                } finally {
                    if (client != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            client.release();
                        } else {
                            client.release();
                        }
                    }
                }
                // result stays 0 when no client was acquired or a RemoteException occurred, so
                // those cases answer ERROR just like an update that matched no row.
                if (result > 0) {
                    request.getCallback().callback(Response.SUCCESS);
                    return null;
                }
                request.getCallback().callback(Response.ERROR);
                return null;

            case "listenNoteChange":
                NoteHelper listenHelper = (NoteHelper) ServiceRegistry.instance.get("note");
                if (!listenHelper.isSupported()) {
                    Logger.debug("NearmeNote", "not support listenNoteChange");
                    request.getCallback().callback(Response.ERROR);
                } else {
                    Uri uri = Uri.parse("content://com.nearme.note/todo_change");
                    contentResolver2 = request.getApplicationContext().getContext().getContentResolver();
                    // One observer per instance: later calls only point the existing observer at
                    // the newest request, so change events reach the latest callback and no
                    // duplicate registration happens.
                    if (observer == null) {
                        // 1 表示便签变化监听
                        observer = new ChangeObserver(new Handler(Looper.getMainLooper()), request, 1);
                        // false for notifyForDescendants means only changes to this exact URI are
                        // reported.
                        contentResolver2.registerContentObserver(uri, false, observer);
                    } else {
                        observer.request = request;
                    }
                }
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public final String getName() {
        return "nearme.note";
    }
}
