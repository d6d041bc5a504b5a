package org.brivirel.features.nearme;

import app.core.NoteProvider;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.v100800.NearmeNoteInfo;
import com.nearme.instant.common.utils.LogUtility;

import java.util.List;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(name = "nearme.note",
        actions = {
                @ActionAnnotation(name = "queryNote", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "listenNoteChange", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "updateNote", mode = Extension.Mode.ASYNC)
        }
)
public class NearmeNote extends FeatureExtension {
    public static final String TAG = "NearmeNote";
    public static final String FEATURE_NAME = "nearme.note";

    public static final String ACTION_QUERY_NOTE = "queryNote";
    public static final String ACTION_LISTEN_CHANGE = "listenNoteChange";
    public static final String ACTION_UPDATE_NOTE = "updateNote";

    public static final String FIELD_LOCAL_ID = "localId";
    public static final String FIELD_FINISH_TIME = "finishTime";

    public static final String TODO_CHANGE_URI = "content://com.nearme.note/todo_change";

    public ContentResolver contentResolver = null;
    public NoteObserver observer = null;

    public static JSONObject toJson(NearmeNoteInfo info) throws JSONException {
        final JSONObject noteJson = new JSONObject();
        final String localIdStr = info.getLocalId();
        final String content = info.getContent();
        final long alarmTime = info.getAlarmTime();
        final long finishTime = info.getFinishTime();
        final String repeatRule = info.getRepeatRule();

        /** 如果localId 或者 content 是空，那程序就不应该继续下去 */
        if (TextUtils.isEmpty(localIdStr) || TextUtils.isEmpty(content)) {
            return null;
        }

        noteJson.put("localId", localIdStr);
        noteJson.put("content", content);
        noteJson.put("alarmTime", alarmTime);
        noteJson.put("finishTime", finishTime);
        // JSONObject.put with a null value removes the key, so a note with no repeatRule has no
        // "repeatRule" field.
        noteJson.put("repeatRule", repeatRule);
        return noteJson;
    }

    // Static so NoteObserver can re-run it without an extension instance.
    public static void queryNotes2(Request request) throws JSONException {
        final ProviderManager providerManager = ProviderManager.getDefault();
        final NoteProvider provider = (NoteProvider) providerManager.getProvider("note");
        if (!provider.isSupported()) {
            LogUtility.w(TAG, "not support queryNote");
            request.getCallback().callback(Response.ERROR);
            return;
        }

        List<NearmeNoteInfo> notes = provider.getNotes();
        JSONArray jsonNotes = new JSONArray();
        for (NearmeNoteInfo note : notes) {
            JSONObject json = toJson(note);
            // Notes rejected by toJson are skipped, so the array can hold fewer items than
            // getNotes returned, in the same order.
            if (json == null) {
                continue;
            }
            jsonNotes.put(json);
        }
        String result = jsonNotes.toString();
        // Each call answers once; observer-driven calls answer again on the same request's
        // callback.
        request.getCallback().callback(new Response(jsonNotes));
    }

    public final void updateNote(Request request) throws JSONException {
        final JSONObject params = request.getJSONParams();
        // Both params are read before the provider check, so a missing localId or finishTime
        // throws JSONException first.
        final String localId = params.getString(FIELD_LOCAL_ID);
        final long finishTime = params.getLong(FIELD_FINISH_TIME);

        final ProviderManager providerManager = ProviderManager.getDefault();
        final NoteProvider provider = (NoteProvider) providerManager.getProvider("note");
        if (!provider.isSupported()) {
            LogUtility.w(TAG, "not support updateNote");
            request.getCallback().callback(Response.ERROR);
            return;
        }
        int rows = provider.updateFinishTime(localId, finishTime);
        // Zero updated rows, for example for an unknown localId, is reported as ERROR.
        if (rows > 0) {
            request.getCallback().callback(Response.SUCCESS);
        } else {
            request.getCallback().callback(Response.ERROR);
        }
    }

    public final void listenChanges(Request request) throws JSONException {
        final ProviderManager providerManager = ProviderManager.getDefault();
        final NoteProvider provider = (NoteProvider) providerManager.getProvider("note");
        if (!provider.isSupported()) {
            LogUtility.w(TAG, "not support listenNoteChange");
            request.getCallback().callback(Response.ERROR);
            return;
        }
        final Uri uri = Uri.parse(TODO_CHANGE_URI);
        contentResolver = request.getApplicationContext().getContext().getContentResolver();
        // Only one observer is registered per instance, and later calls retarget it to the newest
        // request so earlier listeners stop getting updates; nothing is sent on registration.
        if (observer == null) {
            // The main-looper handler makes onChange, and so the provider query, run on the main
            // thread.
            observer = new NoteObserver(new Handler(Looper.getMainLooper()), request);
            // false: only changes to this exact URI are delivered, not to its descendants.
            contentResolver.registerContentObserver(uri, false, observer);
        } else {
            observer.setRequest(request);
        }
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        final String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        switch (action) {
            case ACTION_QUERY_NOTE:
                queryNotes2(request);
                break;
            case ACTION_LISTEN_CHANGE:
                listenChanges(request);
                break;
            case ACTION_UPDATE_NOTE:
                updateNote(request);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public void dispose(boolean exit) {
        super.dispose(exit);
        // Nothing to release if listenChanges never registered an observer.
        if (contentResolver == null || observer == null) {
            return;
        }
        contentResolver.unregisterContentObserver(observer);
        // Clearing observer lets a later listenChanges register a fresh one.
        observer = null;
    }

    public static class NoteObserver extends ContentObserver {
        /**
         * The request whose callback receives each re-query; setRequest replaces it.
         */
        public Request pendingRequest;

        public NoteObserver(Handler handler, Request req) {
            super(handler);
            pendingRequest = req;
        }

        public void setRequest(Request req) {
            pendingRequest = req;
        }

        /** 待办数据变化时重新查询并回调 */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            if (pendingRequest != null) {
                try {
                    // Failures during a re-query are only logged, so later changes still trigger
                    // new attempts.
                    queryNotes2(pendingRequest);
                } catch (Exception e) {
                    LogUtility.w(TAG, "NoteContentObserver queryNote failed");
                }
            }
        }
    }
}
