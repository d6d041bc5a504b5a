/*
 * Runs game-launch requests that arrive as ContentProvider inserts and returns each outcome as a
 * Cursor that a later query on the same uri picks up. insertUri captures the binder caller and
 * passes the request to handleAsync once InitGate is initialized, keeping it in a PendingInsert
 * until then. handleAsync assigns a random session id and runs runAsync inline or on the IO
 * executor. runAsync arms a 60-second timeout and calls resolveRequest, which validates the
 * request and hands it to ErrorReporter. Outcomes reach notifyAsyncResult, which stores a cursor
 * in pendingCursors, notifies the uri and marks the session consumed so that takeCursor can later
 * remove the cursor.
 */
package app.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fenrenia.pay.common.util.GameTimeLogUtil;
import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto;
import com.nearme.instant.dispatcher.response.GameResponse;
import com.nearme.instant.game.common.executors.Executors;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.inter.GameLaunchFromProvider;
import com.nearme.instant.game.stat.inter.GameStatisticInfoProvider;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.dispatch.exception.GameDispatchException;

public class HapGameProvider {
    public static final String TAG = "HapGameProvider";
    public static final String CONSUMED_VALUE = "consumed";
    /**
     * Holds one finished cursor per uri string until takeCursor removes it, and a second result
     * for the same uri replaces the first. notifyAsyncResult writes to it under the class lock,
     * while takeCursor reads it without that lock.
     */
    public static final Map<String, Cursor> pendingCursors = new ConcurrentHashMap<>();
    public static final int TIMEOUT_MS = 60000;

    /**
     * Delivers session timeouts on the main thread. runAsync posts each message with what set to
     * the session's hashCode and obj set to {session, uri string}, and removeTimeoutMessage
     * cancels by that hashCode, so two sessions with equal hash codes share one what value.
     */
    public static final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Object[] args = (Object[]) msg.obj;
            String sessionId = (String) args[0];
            String uri = (String) args[1];
            // 4 is the timeout result code
            notifyResult(sessionId, uri, 4, "timeout");
        }
    };

    /**
     * Elapsed realtime of the previous insert, read and written only inside the synchronized block
     * in insertUri. It starts at 0, so the first insert is compared with boot time.
     */
    public long lastInsertTime;

    /**
     * Returns the result stored for exactly this uri string and removes it, so a repeated query
     * gets null. If the provider has no context or resolver, the cursor has already been removed
     * and null is returned.
     */
    public Cursor takeCursor(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, ContentProvider provider) {
        if (!TextUtils.isEmpty(uri.toString())) {
            Cursor result = pendingCursors.remove(uri.toString());
            if (result != null && provider.getContext() != null && provider.getContext().getContentResolver() != null) {
                result.setNotificationUri(provider.getContext().getContentResolver(), uri);
                return result;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public void validatePackage(String callerInfo, String resultPkg) throws GameDispatchException {
        PrivilegeChecker.verifyCallingPackage(callerInfo, resultPkg);
    }

    /**
     * Only the presence of each key is checked, in this order, so the first missing item sets the
     * subtype: null values give 1, no req_url gives 2 and no origin gives 3. A key that is present
     * with a null value passes this check.
     */
    public void checkValues(ContentValues cv) throws GameDispatchException {
        if (cv == null) {
            throw new GameDispatchException("not set request content").addType("ContentValues").addSubType("1");
        } else if (!cv.containsKey("req_url")) {
            throw new GameDispatchException("not set request url").addType("ContentValues").addSubType("2");
        } else if (!cv.containsKey("origin")) {
            throw new GameDispatchException("not set origin").addType("ContentValues").addSubType("3");
        }
    }

    public void checkPrivilege(JPrivilegeDto privilegeDto) throws GameDispatchException {
        PrivilegeChecker.validatePrivilegeDto(privilegeDto);
    }

    public void checkUriPath(Uri uri) throws GameDispatchException {
        if (TextUtils.isEmpty(uri.getPath())) {
            throw new GameDispatchException("error request path").addType("UriPath");
        }
    }

    /**
     * resolveRequest relies on this throwing GameDispatchException for a bad url so that it can
     * retry decryption in mode 1.
     */
    public void checkSignature(String signature) throws GameDispatchException {
        PrivilegeChecker.checkUrl(signature);
    }

    /**
     * The instance is created the first time InstanceHolder is initialized, and JVM class
     * initialization makes that happen once.
     */
    public static HapGameProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static void notifyResult(String session, String uri, int result, String message) {
        notifyAsyncResult(session, uri, result, message);
    }

    /**
     * The method is locked on the class, so the consumed check, the cursor store and markConsumed
     * run as one step for a session. Of a timeout and a real result for the same session, only the
     * first is stored, but only when GameLaunchFromProvider is registered.
     */
    public static synchronized void notifyAsyncResult(String session, String uri, int result, String message) {
        Log.d(TAG, "notifyAsyncResult:session=" + session + ",ret=" + result + ",msg=" + message + ",uri=" + uri);
        // When the uri is empty or UNDEFINED, nothing is stored, the timeout stays armed and the
        // session is not marked consumed.
        if (TextUtils.isEmpty(uri) || TextUtils.equals(uri, "UNDEFINED")) {
            Log.w(TAG,
                    "notifyAsyncResult error of uri empty:session=" + session + ",ret=" + result + ",msg=" + message
                            + ",uri=" + uri);
            return;
        }

        GameLaunchFromProvider provider = (GameLaunchFromProvider) GameProviderManager.getDefault()
                .getProvider("GameLaunchFromProvider");
        // A later outcome for a session that already has one, such as a timeout firing after a
        // result, is dropped here.
        if (provider != null && TextUtils.equals(provider.getValue(session, "type_calculate_ret"), "consumed")) {
            Log.w(TAG,
                    "notifyAsyncResult error of consumed:session=" + session + ",ret=" + result + ",msg=" + message
                            + ",uri=" + uri);
            return;
        }
        Cursor resultCursor;
        resultCursor = buildErrorCursor(result, message);
        // The cursor is stored before notifyChange so that a query triggered by the change can
        // already take it.
        pendingCursors.put(uri, resultCursor);
        try {
            AppContextHolder.getInstance().getContext().getContentResolver().notifyChange(Uri.parse(uri), null);
        } catch (Exception e) {
            // A failed notification is only logged; the cursor stays stored and the session is
            // still marked consumed below.
            Log.w(TAG, "notifyAsyncChange error:" + uri + ",sessionId=" + session);
        }
        removeTimeoutMessage(session);
        markConsumed(session);
    }

    public static void removeTimeoutMessage(String sessionId) {
        Log.d(TAG, "removeTimeoutMsg sessionId=" + sessionId);
        timeoutHandler.removeMessages(sessionId.hashCode());
    }

    /**
     * Maps internal result codes to GameResponse codes, and 0 gives success while ignoring
     * message. An empty message falls back to GameResponse's text, except for code 17, which uses
     * a fixed wait text. Example: (4, timeout) gives FAIL_TIMEOUT with timeout, (4, empty) gives
     * FAIL_TIMEOUT with its default message, and an unlisted code such as 99 gives FAIL.
     */
    @NonNull
    public static Cursor buildErrorCursor(int result, String message) {
        if (result == 0) {
            return ResponseCursors.responseCursor(GameResponse.SUCCESS);
        } else if (18 == result || 11 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_USER_DENIED.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_USER_DENIED.getMsg() : message);
        } else if (7 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_USER_FORBID.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_USER_FORBID.getMsg() : message);
        } else if (17 == result) {
            return ResponseCursors.buildCursor(GameResponse.USER_CHECK.getCode(),
                    TextUtils.isEmpty(message) ? "wait to async callback" : message);
        } else if (12 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_BACKGROUND.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_BACKGROUND.getMsg() : message);
        } else if (13 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_BLACK_LIST.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_BLACK_LIST.getMsg() : message);
        } else if (14 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_URL.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_URL.getMsg() : message);
        } else if (19 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_URL_AUTO.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_URL_AUTO.getMsg() : message);
        } else if (20 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_RES_UPDATE_ENGINE.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_RES_UPDATE_ENGINE.getMsg() : message);
        } else if (6 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_FREQUENTLY_REQUEST.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_FREQUENTLY_REQUEST.getMsg() : message);
        } else if (9 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_NO_NETWORK_NO_PACKAGE.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_NO_NETWORK_NO_PACKAGE.getMsg() : message);
        } else if (15 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_BRAND_FORBID.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_BRAND_FORBID.getMsg() : message);
        } else if (10 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_OFFLINE.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_OFFLINE.getMsg() : message);
        } else if (16 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_AUTH_FAIL.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_AUTH_FAIL.getMsg() : message);
        } else if (4 == result) {
            return ResponseCursors.buildCursor(GameResponse.FAIL_TIMEOUT.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL_TIMEOUT.getMsg() : message);
        } else {
            return ResponseCursors.buildCursor(GameResponse.FAIL.getCode(),
                    TextUtils.isEmpty(message) ? GameResponse.FAIL.getMsg() : message);
        }
    }

    /**
     * Without a registered GameLaunchFromProvider nothing is marked, so the consumed checks in
     * notifyAsyncResult and runAsync never match.
     */
    public static void markConsumed(String session) {
        GameLaunchFromProvider provider = (GameLaunchFromProvider) GameProviderManager.getDefault()
                .getProvider("GameLaunchFromProvider");
        if (provider == null) {
            return;
        }
        provider.putValue(session, "type_calculate_ret", "consumed");
    }

    /**
     * Returns the given uri at once; the real outcome is delivered later as a cursor through
     * takeCursor.
     */
    public Uri insertUri(Uri uri, ContentValues cv, final ContentProvider provider) {
        boolean isAsync = false;
        Log.w(TAG, "insert");
        // Inserts that arrive within 100 ms of the previous one on the elapsed-realtime clock are
        // handled on the IO executor instead of inline.
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            // Example: a previous insert at 1000 ms and this one at 1080 ms gives 80, which is at
            // most 100, so the request runs async; at 1200 ms it would run inline. The lock keeps
            // concurrent binder threads from interleaving this read and write.
            if (now - lastInsertTime <= 100) {
                isAsync = true;
            }
            lastInsertTime = now;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Calling pid and uid only hold on the incoming binder thread, so they are captured here
        // before the request can be deferred or moved to another thread.
        long pid = Binder.getCallingPid();

        long uid = Binder.getCallingUid();
        String callerInfo = CallerResolver.resolve(provider.getContext(), provider, pid, uid);
        RequestLogger.logRequest(callerInfo, uri, cv);
        // Before initialization, the request and the isAsync flag already computed are stored and
        // later replayed through handleAsync from onInit.
        if (InitGate.getInstance().isInitialized()) {
            Log.w(TAG, "onInsert: begin resolve uri");
            handleAsync(pid, callerInfo, uri, elapsedRealtime, cv, isAsync, provider);
        } else {
            Log.w(TAG, "onInsert: wait resolve uri until main init");
            PendingInsert pendingInsert = new PendingInsert(pid, callerInfo, uri, elapsedRealtime, cv, isAsync,
                    provider);
            InitGate.getInstance().addCallback(pendingInsert);
        }
        return uri;
    }

    public void handleAsync(final long pid, final String callerInfo, final Uri uri, final long createTime,
            final ContentValues cv, boolean isAsync, final ContentProvider provider) {
        final String session = UUID.randomUUID().toString();

        GameLaunchFromProvider provider1 = (GameLaunchFromProvider) GameProviderManager.getDefault()
                .getProvider("GameLaunchFromProvider");
        if (provider1 != null) {
            provider1.putValue(session, "type_calculate_clientStart", SystemClock.elapsedRealtime() + "");
        }
        Log.w(TAG, "handleAsync sessionId=" + session);
        GameTimeLogUtil.logTimeElapsed("HapGameProvider handleAsync start");
        Runnable runnable = () -> runAsync(session, uri, provider, pid, callerInfo, createTime, cv);

        if (isAsync) {
            Executors.io().execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * The timeout is armed before resolving, so a result reported during resolveRequest finds the
     * message and cancels it. If the message were posted afterwards, it would stay and fire 60
     * seconds later.
     */
    public final void runAsync(String session, Uri uri, ContentProvider provider, long pid, String callerInfo,
            long createTime, ContentValues cv) {
        GameStatisticInfoProvider lastStatisticInfoProvider = (GameStatisticInfoProvider) GameProviderManager
                .getDefault().getProvider("GameStatisticInfoProvider");
        if (lastStatisticInfoProvider != null) {
            lastStatisticInfoProvider.clean();
        }
        Message msg = Message.obtain();
        msg.what = session.hashCode();
        msg.obj = new Object[] { session, uri.toString() };
        timeoutHandler.sendMessageDelayed(msg, TIMEOUT_MS);
        Log.w(TAG, "sendMessage Timeout sessionId=" + session);
        resolveRequest(provider.getContext(), pid, callerInfo, uri, createTime, cv, session);

        GameLaunchFromProvider provider1 = (GameLaunchFromProvider) GameProviderManager.getDefault()
                .getProvider("GameLaunchFromProvider");
        // If an outcome has already been stored, the timeout is removed again; removing a message
        // that is no longer queued changes nothing.
        if (provider1 != null && TextUtils.equals(provider1.getValue(session, "type_calculate_ret"), "consumed")) {
            Log.w(TAG, "ignore of notifyResult already");
            removeTimeoutMessage(session);
        }
    }

    /**
     * Checks run in order: path and values, then the caller signature when requested, then the
     * privilege record, the package and the decrypted url. Any exception, including a
     * NullPointerException from an encrypt value that is null or cannot be converted to an
     * integer, goes to the catch and is reported through ErrorReporter.
     */
    public final void resolveRequest(Context context, long pid, String callerInfo, Uri uri, long createTime,
            ContentValues cv, String session) {
        try {
            checkUriPath(uri);
            checkValues(cv);

            boolean isNewer = false;

            int encrypt = 0;
            if (cv.containsKey("encrypt")) {
                encrypt = cv.getAsInteger("encrypt").intValue();
            }

            String origin = cv.getAsString("origin");

            // Because && binds tighter than ||, this reads as (sgtp present and equal to 1) or
            // (origin equal to 11). Either one requires a package signature check and marks the
            // privilege query as newer.
            if (cv.containsKey("sgtp") && "1".equals(cv.getAsString("sgtp")) || TextUtils.equals(origin, "11")) {
                PrivilegeChecker.verifyPackageSignature(context, callerInfo);
                isNewer = true;
            }

            JPrivilegeDto privilegeDto = PrivilegeUtils.queryPrivilege(context, true, pid, callerInfo, origin, isNewer);
            Log.d(TAG, "privilegeDto=" + privilegeDto);

            checkPrivilege(privilegeDto);
            validatePackage(callerInfo, privilegeDto.getPkgName());

            String secret = privilegeDto.getSecret();

            String signatureOrig = UrlCipher.decrypt(secret, cv.getAsString("req_url"), encrypt);
            String signature = signatureOrig;

            // With encrypt 0 the url is first checked in mode 0; if that fails, it is decrypted
            // again in mode 1, and a second failure goes to the catch. Example: a request without
            // an encrypt key whose url only passes in mode 1 is dispatched with encrypt 1.
            if (encrypt == 0) {
                try {
                    checkSignature(signatureOrig);
                } catch (GameDispatchException e) {
                    encrypt = 1;
                    signature = UrlCipher.decrypt(secret, cv.getAsString("req_url"), encrypt);
                    checkSignature(signature);
                }
            } else {
                checkSignature(signature);
            }

            // The callback routes each result that ErrorReporter reports into notifyAsyncResult,
            // using the session and uri it supplies.
            ErrorReporter.getInstance().dispatch(context, cv, session, callerInfo, secret, uri, encrypt, signature,
                    origin, createTime,
                    (callbackSession, callbackUri, ret, msg) -> notifyAsyncResult(callbackSession, callbackUri, ret, msg));
        } catch (Exception e2) {
            GameLaunchFromProvider provider = (GameLaunchFromProvider) GameProviderManager.getDefault()
                    .getProvider("GameLaunchFromProvider");
            if (provider != null) {
                provider.putValue(session, "type_calculate_uri_raw", uri.toString());
            }
            ErrorReporter.getInstance().reportError(e2, uri, callerInfo, cv, session,
                    (callbackSession, callbackUri, ret, msg) -> notifyAsyncResult(callbackSession, callbackUri, ret, msg));
        }
    }

    /**
     * As an inner class it keeps a reference to the singleton. onInit replays handleAsync with the
     * pid, caller, arrival time and isAsync flag that were captured at insert time.
     */
    public class PendingInsert implements InitGate.InitCallback {
        public boolean isAsync;
        public long callingPid;
        public String callerInfo;
        public Uri uri;
        public ContentValues values;
        public long elapsedTime;
        public ContentProvider provider;

        public PendingInsert(long callingPid, String callerInfo, Uri uri, long elapsedTime, ContentValues values,
                boolean isAsync, ContentProvider provider) {
            this.callingPid = callingPid;
            this.callerInfo = callerInfo;
            this.uri = uri;
            this.values = values;
            this.elapsedTime = elapsedTime;
            this.isAsync = isAsync;
            this.provider = provider;
        }

        @Override
        public void onInit() {
            Log.w(TAG, "onInsert; deal stored req");
            handleAsync(callingPid, callerInfo, uri, elapsedTime, values, isAsync, provider);
        }
    }

    public static class InstanceHolder {
        public static HapGameProvider instance = new HapGameProvider();
    }

    private HapGameProvider() {
    }
}
