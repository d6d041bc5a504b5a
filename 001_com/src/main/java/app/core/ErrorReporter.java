package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.dispatch.exception.DispatchException;
import org.brivirel.dispatch.exception.GameDispatchException;

/**
 * Launches a game that another app asked for through a dispatch provider, once the provider has
 * checked the caller and opened the request URL, and hands the launch result to the provider's
 * callback. A responder that finishes later reports through {@link #reportResult} with the session
 * id it finds under "E_g_session_id"; each session is answered once.
 */
public class ErrorReporter {
    public static final String TAG = "ErrorReporter";

    /** Where the provider takes the result of a session: a {@link PreloadTask} code and message. */
    public interface ResultCallback {
        void onResult(String session, String uri, int ret, String msg);
    }

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private final Map<String, PendingResult> pending = new ConcurrentHashMap<>();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void dispatch(Context context, ContentValues values, String session, String callingPkg,
            String secret, Uri uri, int encrypt, String url, String origin, long startTime,
            ResultCallback callback) {
        pending.put(session, new PendingResult(uri.toString(), callback));
        try {
            // The extras ride in the provider URI's last segment, opened like req_url.
            Map<String, String> extras = decode(UrlCipher.decrypt(secret, uri.getLastPathSegment(), encrypt));
            Map<String, String> deeplinkParams = decode(values.getAsString("EXTRA_DEEPLINK_PARAMS"));
            Map<String, String> statParams = decode(values.getAsString("EXTRA_STAT_PARAMS"));
            Map<String, String> extendParams = decode(values.getAsString("EXTRA_EXTEND_PARAMS"));
            statParams.put("E_session_id", session);
            statParams.put("E_g_session_id", session);
            extras.put("calling_pkg", callingPkg);
            extras.put("EXTRA_SOURCE_TYPE", "sdk");
            if (values.containsKey("IS_SHOW_ALERT_DIALOG")) {
                extras.put("IS_SHOW_ALERT_DIALOG", String.valueOf(values.getAsInteger("IS_SHOW_ALERT_DIALOG")));
            }
            PreloadTask task = PreloadManager2.getInstance().getTask(url);
            if (task == null) {
                reportResult(session, PreloadTask.FAIL, "no responder for " + url);
                return;
            }
            int code = task.onReceive(context, url, deeplinkParams, extras, statParams, extendParams,
                    callingPkg, startTime, "sdk", (ret, msg) -> reportResult(session, ret, msg));
            if (code != PreloadTask.ASYNC) {
                reportResult(session, code, "");
            }
        } catch (Exception e) {
            Log.w(TAG, "launch of " + url + " failed", e);
            reportResult(session, PreloadTask.FAIL, e.getMessage());
        }
    }

    /** Whether a launch that dispatch started for this session still waits for its result. */
    public boolean hasDispatched(String session) {
        return session != null && pending.containsKey(session);
    }

    /** A request that failed its checks: an auth failure gives 16, any other failure 1. */
    public void reportError(Exception e, Uri uri, String callingPkg, ContentValues values,
            String session, ResultCallback callback) {
        Log.w(TAG, "launch fail:uri=" + uri + ",callingPkg=" + callingPkg + ",Exception=" + e);
        int ret = e instanceof DispatchException || e instanceof GameDispatchException
                ? PreloadTask.AUTH_FAIL : PreloadTask.FAIL;
        pending.remove(session);
        callback.onResult(session, uri == null ? null : uri.toString(), ret, e.getMessage());
    }

    /** The launch result of a session that dispatch started; later results are dropped. */
    public void reportResult(String session, int ret, String msg) {
        if (session == null) {
            return;
        }
        PendingResult result = pending.remove(session);
        if (result == null) {
            Log.w(TAG, "no pending launch of session " + session + ", ret=" + ret);
            return;
        }
        result.callback.onResult(session, result.uri, ret, msg);
    }

    /** Parses "a=1&b=2"; a piece without exactly one '=' is dropped. */
    public static Map<String, String> decode(String content) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(content)) {
            return map;
        }
        for (String piece : content.split("&")) {
            String[] entry = piece.split("=");
            if (entry.length == 2) {
                map.put(entry[0], entry[1]);
            }
        }
        return map;
    }

    public static class PendingResult {
        public final String uri;
        public final ResultCallback callback;

        public PendingResult(String uri, ResultCallback callback) {
            this.uri = uri;
            this.callback = callback;
        }
    }
}
