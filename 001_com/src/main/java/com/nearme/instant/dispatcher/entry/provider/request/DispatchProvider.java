/*
 * Accepts launch requests through ContentProvider.insert and returns each result later as a Cursor
 * that the caller fetches with query after a change notification. insert either calls handleAsync
 * at once or queues a DeferredInsert until StatisticsGate reports initialization. handleAsync
 * gives each request a random session id and posts a 60-second timeout on the main-thread handler.
 * It then routes the request through handle, to handleInner or OapsQueryHandler. Results are
 * stored in the static mCursorCache keyed by the URI string. The session's "type_calculate_ret"
 * value in LaunchFromProvider is shared state that decides whether the synchronous path, an
 * asynchronous notifyAsyncResult call or the timeout delivers the single answer.
 */
package com.nearme.instant.dispatcher.entry.provider.request;

import app.core.ResponseCursors;
import app.core.PackageFilter;
import app.core.LaunchStages;
import app.core.PrivilegeParser;
import app.core.StatisticsEvents;
import app.core.UrlCipher;
import app.core.CallerResolver;
import app.core.LaunchTrace;
import app.core.LogPrefix;
import app.core.BaseResponder;
import app.core.PreloadCallbacks;
import app.core.ShortcutController;
import app.core.StatisticsGate;
import app.core.DispatchChecks;
import app.core.MultiLaunchController;
import app.core.PreloadManager2;
import app.core.LogInitializer;
import app.core.ErrorReporter;
import app.core.OapsQueryHandler;
import app.core.GameUrlParser;
import app.core.PreloadTask;
import app.core.LaunchFailRecorder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto;
import com.nearme.instant.common.utils.LogUtility;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.TimeLogUtil;
import org.brivirel.dispatch.activity.AlertActivity;
import org.brivirel.dispatch.exception.DispatchException;
import com.nearme.instant.dispatcher.response.GameResponse;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.brivirel.statistics.StatisticInfoProvider;
import org.json.JSONObject;

/**
 * Besides the provider callbacks it supplies handle for PreloadCallbacks; insert only starts the
 * work and query hands back whatever result has been cached for the same URI string.
 */
public class DispatchProvider extends ContentProvider implements PreloadCallbacks {
    private static final String TAG = "DispatchProvider";
    /**
     * Written into a session's "type_calculate_ret" once a result has been delivered; every
     * delivery path checks for it so a later path skips re-delivering.
     */
    private static final String RET_CONSUMED = "consumed";
    /**
     * Delay in milliseconds, 60 seconds, before sHandler reports code 4 for an unanswered session.
     */
    private static final int TIMEOUT = 60000;

    /**
     * Result cursors waiting for the caller's query, keyed by request URI string; synchronized
     * because sync results, async callbacks and the main-thread timeout all write it. A new result
     * for the same URI replaces an unread one.
     */
    private static final Map<String, Cursor> mCursorCache = Collections.synchronizedMap(new HashMap<>());
    /**
     * Matches the first three dot-separated digit groups in a version name, for example "1.2.3"
     * inside "v1.2.3-beta".
     */
    private static final Pattern pattern = Pattern.compile("[0-9]+\\.[0-9]+\\.[0-9]+");
    /**
     * Time of the previous insert on this instance; starts at 0, so the first call normally
     * exceeds the 100 ms gap and runs unthrottled.
     */
    private long mLastTime;

    // Reports a timeout result for a session whose request was not answered in time
    private static final Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // msg.obj is the two-element array built in handleAsync: session id, then request URI
            // string. Code 4 maps to FAIL_TIMEOUT in getCursor.
            Object[] objs = (Object[]) msg.obj;
            String sessionId = (String) objs[0];
            String uri = (String) objs[1];
            notifyAsyncResult(sessionId, uri, 4, "timeout");
        }
    };

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        LogUtility.w(TAG, "insert");
        // Insert calls arriving within 100 ms of the previous one on this instance are flagged,
        // and handleAsync then runs their work on the IO executor instead of the binder thread.
        // elapsedRealtime is a wall-clock interval shared by all threads, so the gap is measured
        // across calls arriving on different binder threads.
        long now = SystemClock.elapsedRealtime();
        boolean tooQueue = now - mLastTime <= 100L;
        mLastTime = now;
        // Starts a fresh trace per request; the stages end and begin in order across insert,
        // handleAsync, handle, handleInner and makeResponse.
        LaunchTrace.reset();
        LaunchTrace.begin(LaunchStages.Stage.INSERT);

        long startTime = SystemClock.elapsedRealtime();
        long pid = Binder.getCallingPid();
        long uid = Binder.getCallingUid();
        String callingPkg = CallerResolver.resolve(getContext(), this, pid, uid);
        StatisticsEvents.reportInsertStart(callingPkg, uri, contentValues);

        // Before initialization the request is parked and insert returns immediately; either way
        // the caller gets its own URI back and must wait for the change notification to query the
        // result.
        if (StatisticsGate.getInstance().isInitialized()) {
            // 在初始化完成之后，直接处理逻辑
            LogUtility.w(TAG, "onInsert: begin resolve uri");
            LaunchTrace.end(LaunchStages.Stage.INSERT);
        } else {
            LogUtility.w(TAG, "onInsert: wait resolve uri until main init");
            LaunchTrace.end(LaunchStages.Stage.INSERT);
            LaunchTrace.begin(LaunchStages.Stage.WAIT_MAIN_INIT);
            // Captures the throttle flag now, so the deferred request keeps the executor choice
            // made from this call's timing.
            DeferredInsert deferredUri = new DeferredInsert(pid, callingPkg, uri, startTime, contentValues, tooQueue);

            StatisticsGate.getInstance().runWhenInitialized(deferredUri);
            return uri;
        }

        handleAsync(pid, callingPkg, uri, startTime, contentValues, tooQueue);

        return uri;
    }

    /**
     * Holds one insert's arguments until StatisticsGate calls onInitialized, then runs them
     * through handleAsync on whatever thread delivers that callback.
     */
    public class DeferredInsert implements StatisticsGate.GateCallback {
        public long pid;
        public String callingPkg;
        public Uri uri;
        public ContentValues values;
        public long startTime;
        public boolean throttled;

        public DeferredInsert(long pid, String callingPkg, Uri uri, long startTime, ContentValues contentValues, boolean throttled) {
            this.pid = pid;
            this.callingPkg = callingPkg;
            this.uri = uri;
            this.values = contentValues;
            this.startTime = startTime;
            this.throttled = throttled;
        }

        @Override
        public void onInitialized() {
            LogUtility.w(TAG, "onInsert; deal stored req");
            LaunchTrace.end(LaunchStages.Stage.WAIT_MAIN_INIT);
            handleAsync(pid, callingPkg, uri, startTime, values, throttled);
        }
    }

    /**
     * Runs the request either on the calling thread or on the IO executor. The answer is published
     * once, by whichever of three routes comes first: the synchronous cursor here,
     * notifyAsyncResult from an async dispatch, or the timeout message.
     */
    public void handleAsync(long pid, String callingPkg, Uri uri, long startTime, ContentValues contentValues, boolean tooQueue) {
        // New per request; every later lookup in LaunchFromProvider and the timeout message id
        // derive from it.
        final String sessionId = UUID.randomUUID().toString();
        LaunchFromProvider providerLaunchFrom = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
        if (providerLaunchFrom != null) {
            providerLaunchFrom.putValue(sessionId,
                    "type_calculate_clientStart",
                    SystemClock.elapsedRealtime() + "");
        }
        LogUtility.w(TAG, "handleAsync sessionId=" + sessionId);
        TimeLogUtil.log("DispatchProvider handleAsync start");
        LaunchTrace.begin(LaunchStages.Stage.DISPATCH_ASYNC);
        StatisticsEvents.reportInsert(callingPkg, uri, contentValues);
        LogPrefix.set("platform:");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                StatisticInfoProvider provider = (StatisticInfoProvider) ProviderManager.getDefault().getProvider("StatisticInfoProvider");
                if (provider != null) {
                    provider.clean();
                }

                // The timeout is posted before handle runs. If handle blocks past 60 seconds, the
                // timeout delivers code 4 and marks the session consumed, and the check below then
                // drops the late synchronous cursor.
                Message msg = Message.obtain();
                // Message id is the session id's hash so removeTimeoutMsg can cancel it with only
                // the session id.
                msg.what = sessionId.hashCode();
                Object[] objs = new Object[2];
                objs[0] = sessionId;
                objs[1] = uri.toString();
                msg.obj = objs;
                sHandler.sendMessageDelayed(msg, TIMEOUT);
                LogUtility.w(TAG, "sendMessage Timeout sessionId=" + sessionId);
                // The callback argument is null, so only the session id links this call to any
                // later asynchronous result.
                Cursor cursor = DispatchProvider.this.handle(getContext(), pid, callingPkg, uri, startTime, contentValues, null, sessionId);
                LaunchFromProvider providerLaunchFrom = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
                if (providerLaunchFrom != null) {
                    // Already consumed here means an async callback or the timeout answered while
                    // handle was running; only the pending timeout needs cancelling.
                    String typeCalculate = providerLaunchFrom.getValue(sessionId, "type_calculate_ret");
                    if (TextUtils.equals(typeCalculate, RET_CONSUMED)) {
                        LogUtility.w(TAG, "ignore of notifyResult already");
                        removeTimeoutMsg(sessionId);
                        return;
                    }
                }
                // When handleInner marked the session "17", the synchronous USER_CHECK cursor is
                // not published and the timeout is left armed until notifyAsyncResult delivers the
                // real result.
                if (!isDelayNotify(sessionId)) {
                    LogUtility.w(TAG, "notifySyncResult sessionId=" + sessionId);
                    removeTimeoutMsg(sessionId);
                    // The cursor is cached before notifyChange so an observer that queries right
                    // after the notification finds it.
                    mCursorCache.put(uri.toString(), cursor);
                    PreloadManager2.getInstance().getContext().getContentResolver().notifyChange(uri, null);
                    setRetConsumed(sessionId);
                } else {
                    LogUtility.w(TAG, "delayNotify sessionId=" + sessionId);
                }
            }
        };
        // Back-to-back inserts (within 100 ms) move the work to the IO executor; otherwise the
        // whole dispatch runs on the current thread.
        if (tooQueue) {
            Executors.io().execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * True only when the session's stored result is "17", the value handleInner writes before
     * handing a game launch to ErrorReporter. Without LaunchFromProvider it is false, so the
     * result is always published synchronously.
     */
    private boolean isDelayNotify(String sessionId) {
        LaunchFromProvider providerLaunchFrom = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
        if (providerLaunchFrom == null) {
            return false;
        }
        String typeCalculate = providerLaunchFrom.getValue(sessionId, "type_calculate_ret");
        return TextUtils.equals(typeCalculate, "17");
    }


    /**
     * 异步结果回调
     */
    public static void notifyAsyncResult(String sessionId, String uri, int code, String msg) {
        new StringBuilder().append("notifyAsyncResult:session=").append(sessionId).append(",ret=").append(code).append(",msg=").append(msg).append(",uri=").append(uri);
        // With no URI there is nowhere to cache or notify, so the result is dropped and the
        // timeout stays armed.
        if (TextUtils.isEmpty(uri) || TextUtils.equals(uri, "")) {
            LogUtility.w(TAG, "notifyAsyncResult error of uri empty:session=" + sessionId + ",ret=" + code + ",msg=" + msg + ",uri=" + uri);
            return;
        }
        // Gives one delivery per session: after any path writes RET_CONSUMED, later async
        // callbacks and the timeout return here.
        LaunchFromProvider providerLaunchFrom = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
        if (providerLaunchFrom != null) {
            String typeCalculate = providerLaunchFrom.getValue(sessionId, "type_calculate_ret");
            if (TextUtils.equals(typeCalculate, RET_CONSUMED)) {
                LogUtility.w(TAG, "notifyAsyncResult error of consumed:session=" + sessionId + ",ret=" + code + ",msg=" + msg + ",uri=" + uri);
                return;
            }
        }
        // Codes follow getCursor's table; for example code 4 from the timeout builds FAIL_TIMEOUT,
        // and an empty msg falls back to that response's default message.
        Cursor cursor = getCursor(code, msg);
        mCursorCache.put(uri, cursor);
        try {
            PreloadManager2.getInstance().getContext().getContentResolver().notifyChange(Uri.parse(uri), null);
        } catch (Exception e) {
            LogUtility.w(TAG, "notifyAsyncChange error:" + uri + ",sessionId=" + sessionId);
        }
        // Cancels the timeout and marks the session done only after the cursor is cached and
        // notified.
        removeTimeoutMsg(sessionId);
        setRetConsumed(sessionId);
    }

    public static void removeTimeoutMsg(String sessionId) {
        new StringBuilder().append("removeTimeoutMsg sessionId=").append(sessionId);
        // Cancels by hash, so it also clears the timeout of any other session whose id has the
        // same hashCode.
        sHandler.removeMessages(sessionId.hashCode());
    }

    /**
     * Does nothing when LaunchFromProvider is unavailable, so the consumed guards in the other
     * methods also see nothing.
     */
    private static void setRetConsumed(String sessionId) {
        LaunchFromProvider providerLaunchFrom = (LaunchFromProvider)
                ProviderManager.getDefault().getProvider("LaunchFromProvider");
        if (providerLaunchFrom == null) {
            return;
        }
        providerLaunchFrom.putValue(sessionId, "type_calculate_ret", RET_CONSUMED);
    }

    /**
     * Only requests tagged from "ins_sdk" take the handleInner path; everything else goes to
     * OapsQueryHandler.
     */
    private static boolean fromInstantSDK(ContentValues contentValues) {
        if (contentValues == null)
            return false;
        if ("ins_sdk".equals(contentValues.getAsString("from"))) {
            return true;
        }
        return false;
    }

    /**
     * Runs LogInitializer.init for every URL except the "/boot" and "/support" paths under the
     * instant scheme prefix.
     */
    private static void updateCTA(String uri) {
        if (uri.startsWith("oaps://instant")) {
            Uri appUri = Uri.parse(uri);
            String path = appUri.getPath();
            if ("/boot".equals(path) || "/support".equals(path)) {
                return;
            }
            LogInitializer.init();
        } else {
            LogInitializer.init();
        }

    }

    /**
     * Returns false; request handling does not depend on anything set up here.
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Routes by the "from" value: instant-SDK requests go to handleInner with this session id, all
     * others to a new OapsQueryHandler.
     */
    @Override
    public Cursor handle(Context context, long pid, String callingPackage,
                         Uri uri, long startTime, ContentValues values,
                         Callback2 callback, String sessionId) {
        LaunchTrace.end(LaunchStages.Stage.DISPATCH_ASYNC);
        LaunchTrace.begin(LaunchStages.Stage.HANDLE);
        if (fromInstantSDK(values))
            return handleInner(context, pid, callingPackage, uri, startTime, values, sessionId);
        else {
            // This branch passes a freshly generated id instead of sessionId, so stored values
            // keyed by this request's session are not written under it.
            return new OapsQueryHandler().handle(context, pid, callingPackage, uri, startTime, values, callback, UUID.randomUUID().toString());
        }
    }

    /**
     * Always false here; the shown code never calls it.
     */
    public boolean shouldBlockDispatch(final Uri uri) {
        return false;
    }


    /**
     * Validates the caller and request, decrypts the target URL with the caller's secret, then
     * either hands game launches without a shortcut to ErrorReporter (code 17) or builds the
     * response through makeResponse. Any exception except NullPointerException becomes a failure
     * cursor.
     */
    private Cursor handleInner(Context context, long pid, String callingPkg, Uri uri, long startTime,
                               ContentValues contentValues, String sessionId) {
        boolean verifyCallingPackage = false;
        try {
            LaunchTrace.end(LaunchStages.Stage.HANDLE);
            LaunchTrace.begin(LaunchStages.Stage.HANDLE_INNER);
            StatisticsEvents.reportInsertWithSession(callingPkg, uri, contentValues, sessionId);
            // These checks throw DispatchException, which the catch turns into code 16; for
            // example a missing "origin" key yields FAIL_AUTH_FAIL with message "not set origin".
            verifyUri(uri);
            verifyContentValues(contentValues);
            int encrypt = 0;
            // encrypt defaults to 0 when the key is absent; a present but non-integer value gives
            // a null from getAsInteger and is treated like an absent key.
            if (contentValues.containsKey("encrypt")) {
                Integer encryptValue = contentValues.getAsInteger("encrypt");
                if (encryptValue != null) {
                    encrypt = encryptValue;
                }
            }
            String origin = contentValues.getAsString("origin");
            // A caller asking for signature verification with sgtp "1", or any origin "11", has
            // its package signature checked first, and the privilege query is told it was
            // verified.
            if ((contentValues.containsKey("sgtp") && "1".equals(contentValues.getAsString("sgtp")))
                    || TextUtils.equals(origin, "11")) {
                DispatchChecks.checkPackageSignature(context, callingPkg);
                verifyCallingPackage = true;
            }
            // The returned DTO supplies the package name the caller must match and the secret used
            // for every decrypt below.
            JPrivilegeDto privilegeDto = PrivilegeParser.queryPrivilegeDto(context, true, pid, callingPkg, origin, verifyCallingPackage);
            new StringBuilder().append("privilegeDto=").append(privilegeDto);
            verifyPrivilegeDto(privilegeDto);
            verifyCallingPkg(callingPkg, privilegeDto.getPkgName());
            String secret = privilegeDto.getSecret();

            // The same secret and encrypt mode later decode the URI's last path segment, so the
            // mode chosen here carries through.
            String url = UrlCipher.decrypt(secret, contentValues.getAsString("req_url"), encrypt);
            String urlDecode = url;
            // An unset encrypt flag is not trusted on its own. If the plain reading fails URL
            // validation, the raw value is decrypted again in mode 1, and a second failure
            // propagates as code 16.
            if (encrypt == 0) {
                try {
                    verifyUrl(url);
                } catch (DispatchException e) {
                    // 按加密方式再解析一遍
                    encrypt = 1;
                    // encrypt now stays 1 for the rest of the method, including the extras decrypt
                    // and the ErrorReporter dispatch.
                    String urlEncode = contentValues.getAsString("req_url");
                    urlDecode = UrlCipher.decrypt(secret, urlEncode, encrypt);
                    verifyUrl(urlDecode);
                }
            } else {
                verifyUrl(urlDecode);
            }
            new StringBuilder().append("url=").append(urlDecode);
            ShortcutController shortcutController = (ShortcutController) ProviderManager.getDefault().getProvider("permission_check");

            new StringBuilder().append("checkforbidden url=").append(urlDecode).append(",callingPkg=").append(callingPkg).append(",FlavorDifference.isGameUrl(url)=").append(GameUrlParser.GameUrlCompanion.isGameUrl(urlDecode));
            // Game URLs for which the caller has no shortcut leave the synchronous path; the final
            // result then arrives through notifyAsyncResult.
            if (GameUrlParser.GameUrlCompanion.isGameUrl(urlDecode) && !shortcutController.hasShortcut(context, urlDecode, callingPkg)) {

                LaunchFromProvider providerLaunchFrom = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
                if (providerLaunchFrom != null) {
                    // Written before any dispatch so that handleAsync's isDelayNotify sees "17"
                    // and leaves the timeout armed for the async answer.
                    providerLaunchFrom.putValue(sessionId, "type_calculate_ret", "17");

                    JSONObject jumpControlConfig = MultiLaunchController.getJumpControlConfig();
                    // The extras here are decoded only to pick the launch type; the full extras
                    // are decoded again on the normal path.
                    String launchType = getLaunchType(callingPkg, decodeExtra(UrlCipher.decrypt(secret, uri.getLastPathSegment(), encrypt)), decodeExtra(contentValues, "EXTRA_EXTEND_PARAMS"));
                    String pkgName = Uri.parse(urlDecode).getLastPathSegment();
                    // Callers with a trusted signature skip the multiple-launch control and are
                    // dispatched at once.
                    if (!TextUtils.isEmpty(callingPkg) && PackageFilter.isSignatureTrusted(context, callingPkg)) {
                        ErrorReporter.getInstance().dispatch(context, contentValues, sessionId, callingPkg, secret, uri, encrypt, urlDecode, origin, startTime,
                                DispatchProvider::notifyAsyncResult);

                        return getCursor(17, "");
                    }
                    final String finalSecret = secret;
                    final Uri finalUri = uri;
                    final String finalOrigin = origin;
                    final int finalEncrypt = encrypt;
                    final String finalUrl = urlDecode;
                    final long finalStartTime = startTime;
                    final ContentValues values = contentValues;
                    // values and finalContentValues are the same object, so the
                    // IS_SHOW_ALERT_DIALOG flag set in the callbacks is visible to the dispatch
                    // that follows it.
                    final ContentValues finalContentValues = contentValues;
                    final String finalSessionId = sessionId;
                    final String finalCallingPkg = callingPkg;
                    final Context finalContext = context;
                    Intent internalIntent = new Intent();
                    new StringBuilder().append("handle multiple launch control, url=").append(urlDecode).append(",packageName=").append(pkgName).append(",callingPkg=").append(callingPkg).append(",launchType=").append(launchType);
                    // The AlertActivity.e callbacks run later if an alert is shown. a() dispatches
                    // with IS_SHOW_ALERT_DIALOG 0 and b() with 1, and both report through
                    // notifyAsyncResult.
                    int result = MultiLaunchController.handleMultipleLaunch(context, internalIntent, pkgName, callingPkg, launchType, jumpControlConfig,
                            providerLaunchFrom, sessionId, "6", new AlertActivity.e() {
                                @Override
                                public void a() {
                                    values.put("IS_SHOW_ALERT_DIALOG", 0);
                                    ErrorReporter.getInstance().dispatch(finalContext, finalContentValues, finalSessionId, finalCallingPkg,
                                            finalSecret, finalUri, finalEncrypt, finalUrl, finalOrigin, finalStartTime,
                                            DispatchProvider::notifyAsyncResult);
                                }

                                @Override
                                public void b() {
                                    values.put("IS_SHOW_ALERT_DIALOG", 1);
                                    ErrorReporter.getInstance().dispatch(finalContext, finalContentValues, finalSessionId, finalCallingPkg,
                                            finalSecret, finalUri, finalEncrypt, finalUrl, finalOrigin, finalStartTime,
                                            DispatchProvider::notifyAsyncResult);
                                }
                            });
                    // Result 2 means the launch is held back; no dispatch happens here and any
                    // dispatch comes from the alert callbacks.
                    if (result == 2) {
                        LogUtility.w(TAG, "launch intercepted by multiple launch control");
                        return getCursor(17, "");
                    }
                    // Any other result dispatches immediately; in every branch the caller first
                    // receives a USER_CHECK cursor.
                    ErrorReporter.getInstance().dispatch(context, contentValues, sessionId, callingPkg, secret, uri, encrypt, urlDecode, origin, startTime,
                            DispatchProvider::notifyAsyncResult);
                    return getCursor(17, "");
                }
            }
            // Reached for non-game URLs, for games the caller has a shortcut for, or when
            // LaunchFromProvider is unavailable.
            updateCTA(urlDecode);

            // Only URLs under the app path prefix, compared case-insensitively, are checked
            // against the DTO's privilege list.
            verifyPrivilege(urlDecode, privilegeDto);

            // The last path segment of the request URI carries encrypted "key=value&..." extras,
            // whose timestamp is checked before use.
            Map<String, String> decodeExtras = decodeExtra(UrlCipher.decrypt(secret, uri.getLastPathSegment(), encrypt));
            DispatchChecks.checkTimestamp(decodeExtras);
            Map<String, String> deeplinkParams = decodeExtra(contentValues, "EXTRA_DEEPLINK_PARAMS");
            Map<String, String> statParams = decodeExtra(contentValues, "EXTRA_STAT_PARAMS");
            // Tags the statistics parameters with this request's session so later reports can be
            // joined to it.
            statParams.put("E_session_id", sessionId);
            Map<String, String> extendParams = decodeExtra(contentValues, "EXTRA_EXTEND_PARAMS");
            String versionName = getVersionName(decodeExtras);
            String versionCode = getVersionCode(versionName);
            ProviderManager manager = ProviderManager.getDefault();
            LaunchFromProvider providerLaunchFrom = (LaunchFromProvider) manager.getProvider("LaunchFromProvider");
            Map<String, String> statMap = new HashMap<>();
            statMap.put("E_l_url", urlDecode);
            statMap.put("E_s_package", callingPkg);
            statMap.put("type_calculate_uri_raw", uri.toString());
            String launchType = getLaunchType(callingPkg, decodeExtras, extendParams);
            // Adds calling_pkg to decodeExtras after launchType was computed from them;
            // makeResponse computes the launch type again from the updated map.
            wrapperExtra(decodeExtras, callingPkg);
            statMap.put("E_launch_type", launchType);
            providerLaunchFrom.addMapIntoGlobalStat(sessionId, statMap);
            StatisticsEvents.reportRouterVersion(urlDecode, callingPkg, origin, StatisticsEvents.getRouteField(deeplinkParams), sessionId, versionName, versionCode);
            TimeLogUtil.log("DispatchProvider end");
            // The route field passed here is computed again from deeplinkParams in the same way as
            // for the router-version report.
            return makeResponse(context, urlDecode, deeplinkParams, decodeExtras, statParams, extendParams, callingPkg, origin,
                    StatisticsEvents.getRouteField(deeplinkParams), startTime, sessionId);

        } catch (Exception exception) {
            LogUtility.w(TAG, "launch fail:uri=" + uri + "callingPkg=" + callingPkg + "，Exception=" + exception);
            LaunchFailRecorder.getInstance().onLaunchFail(callingPkg);
            StatisticsEvents.reportInsertError(callingPkg, uri, contentValues, exception, sessionId);
            // Null-pointer failures are rethrown instead of becoming a cursor, so they leave
            // handle and the handleAsync runnable.
            if (exception instanceof NullPointerException) {
                throw (NullPointerException) exception;
            }
            exception.printStackTrace();
            // DispatchException maps to 16 (FAIL_AUTH_FAIL); any other exception maps to 1, which
            // getCursor turns into generic FAIL.
            int result = 1;
            if (exception instanceof DispatchException) {
                result = 16;
            }
            LaunchFromProvider providerLaunchFrom = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
            if (providerLaunchFrom != null) {
                // Storing "16" or "1" is neither "17" nor consumed, so handleAsync publishes this
                // cursor synchronously.
                providerLaunchFrom.putValue(sessionId, "type_calculate_ret", result + "");
            }
            // The exception message becomes the cursor's message; a null or empty message falls
            // back to the response's default text.
            return getCursor(result, exception.getMessage());
        }
    }

    @NonNull
    public static String getLaunchType(String callingPackage, Map<String, String> decodeExtras, Map<String, String> extendParams) {
        // The three fixed local-service package names count as "url" launches, every other caller
        // as "sdk"; an on-stack match overrides either.
        String launchtype = ("com.oppo.instant.local.service".equals(callingPackage) || "com.oneplus.instant.local.service".equals(callingPackage) || "com.heytap.instant.local.service".equals(callingPackage))
                ? "url" : "sdk";
        if (BaseResponder.isOnStack(decodeExtras, extendParams)) {
            launchtype = "onstack";
        }
        return launchtype;
    }

    public Cursor makeResponse(Context context, String uri, Map<String, String> deepLinkParams,
                               Map<String, String> extras, Map<String, String> statParams,
                               Map<String, String> extendParams, String sourcePackage, String origin,
                               String routeField, long startTime, String sessionId) {
        LaunchTrace.end(LaunchStages.Stage.HANDLE_INNER);
        LaunchTrace.begin(LaunchStages.Stage.MAKE_RESPONSE);
        // The preload task for this exact URL produces the launch code through onReceive.
        PreloadTask task = PreloadManager2.getInstance().getTask(uri);

        // A null extras map is replaced so EXTRA_SOURCE_TYPE can still be attached for the task.
        if (extras == null) {
            extras = new HashMap<String, String>();
        }
        String launchType = getLaunchType(sourcePackage, extras, extendParams);
        extras.put("EXTRA_SOURCE_TYPE", launchType);
        // The returned code chooses the response in getCursor, for example 0 gives SUCCESS and 13
        // gives FAIL_BLACK_LIST.
        int code = task.onReceive(context, uri, deepLinkParams, extras, statParams, extendParams, sourcePackage, startTime, launchType, null);

        StatisticsEvents.reportCodeEvent(uri, sourcePackage, origin, routeField, code + "", extras);
        LaunchFromProvider providerLaunchFrom = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
        if (providerLaunchFrom != null) {
            String typeCalculate = providerLaunchFrom.getValue(sessionId, "type_calculate_ret");
            // Written only if nothing was stored yet, so a value recorded earlier for the session
            // is kept.
            if (TextUtils.isEmpty(typeCalculate)) {
                providerLaunchFrom.putValue(sessionId, "type_calculate_ret", code + "");
            }
        }
        return getCursor(code, "");

    }


    @NonNull
    private static Cursor getCursor(int code, String response) {
        Cursor cursor = null;
        // Translates internal codes to GameResponse entries; 18 and 11 both mean user denied, and
        // an empty response takes the entry's default message.
        if (code == 0) {
            cursor = ResponseCursors.responseCursor(GameResponse.SUCCESS);
        } else if (18 == code
                || 11 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_USER_DENIED.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_USER_DENIED.getMsg() : response);
        } else if (7 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_USER_FORBID.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_USER_FORBID.getMsg() : response);
        } else if (17 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.USER_CHECK.getCode(),
                    TextUtils.isEmpty(response) ? "wait to async callback" : response);
        } else if (12 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_BACKGROUND.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_BACKGROUND.getMsg() : response);
        } else if (13 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_BLACK_LIST.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_BLACK_LIST.getMsg() : response);
        } else if (14 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_URL.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_URL.getMsg() : response);
        } else if (19 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_URL_AUTO.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_URL_AUTO.getMsg() : response);
        } else if (20 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_RES_UPDATE_ENGINE.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_RES_UPDATE_ENGINE.getMsg() : response);
        } else if (6 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_FREQUENTLY_REQUEST.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_FREQUENTLY_REQUEST.getMsg() : response);
        } else if (9 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_NO_NETWORK_NO_PACKAGE.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_NO_NETWORK_NO_PACKAGE.getMsg() : response);
        } else if (15 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_BRAND_FORBID.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_BRAND_FORBID.getMsg() : response);
        } else if (10 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_OFFLINE.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_OFFLINE.getMsg() : response);
        } else if (16 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_AUTH_FAIL.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_AUTH_FAIL.getMsg() : response);
        } else if (4 == code) {
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL_TIMEOUT.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL_TIMEOUT.getMsg() : response);
        } else {
            // Codes with no entry above, such as 1 from a generic exception, fall to FAIL.
            cursor = ResponseCursors.buildCursor(GameResponse.FAIL.getCode(),
                    TextUtils.isEmpty(response) ? GameResponse.FAIL.getMsg() : response);
        }
        return cursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each cached cursor is handed out once: remove takes it out of the cache, so a repeat
        // query for the same URI gets null until a new result is stored.
        if (!TextUtils.isEmpty(uri.toString())) {
            Cursor cursor = mCursorCache.remove(uri.toString());
            if (cursor != null && getContext() != null && getContext().getContentResolver() != null) {
                // Registering the request URI lets the caller's cursor observe the notifyChange
                // sent for a later result on the same URI.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    public void verifyUri(Uri uri) throws DispatchException {
        // A URI with no path fails with "error request path", which handleInner reports as code
        // 16.
        if (TextUtils.isEmpty(uri.getPath())) {
            throw new DispatchException("error request path");
        }
    }

    public void verifyContentValues(ContentValues contentValues) throws DispatchException {
        // Only requires the "req_url" and "origin" keys to be present; their values are not
        // checked here.
        if (contentValues == null) {
            throw new DispatchException("not set request content");
        }
        if (!contentValues.containsKey("req_url")) {
            throw new DispatchException("not set request url");
        }
        if (!contentValues.containsKey("origin")) {
            throw new DispatchException("not set origin");
        }
    }

    public void verifyCallingPkg(String callingPkg, String authPackage) throws DispatchException {
        DispatchChecks.checkCallingPackage(callingPkg, authPackage);
    }

    public void verifyUrl(String url) throws DispatchException {
        DispatchChecks.checkUrl(url);
    }


    public void verifyPrivilege(String url, JPrivilegeDto privilegeDto) throws DispatchException {
        //白名单做拦截一次判断
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("oaps://instant/app/")) {
            // Only the path part is matched against the privilege list, so query strings do not
            // affect the check.
            Uri uri = Uri.parse(url);
            String pathName = uri.getPath();
            DispatchChecks.checkPrivilege(privilegeDto.getPrivileges(), pathName);
        }
    }

    public void verifyPrivilegeDto(JPrivilegeDto privilegeDto) throws DispatchException {
        DispatchChecks.checkPrivilegeDto(privilegeDto);
    }

    /**
     * Parses "k=v&k=v" text; only pieces that split into exactly two parts are kept. For example
     * "a=1&b=x=y&c&d=" yields only {a=1}. A null string throws NullPointerException, which
     * handleInner rethrows.
     */
    public Map<String, String> decodeExtra(String contentJson) {
        Map<String, String> extra = new HashMap<String, String>();
        String[] elems = contentJson.split("&");
        for (int i = 0; i < elems.length; i++) {
            String value = elems[i];
            String[] entry = value.split("=");
            if (2 == entry.length) {
                extra.put(entry[0], entry[1]);
            }
        }
        return extra;
    }

    public Map<String, String> decodeExtra(ContentValues values, String key) {
        // A missing key or null values give an empty mutable map, so callers such as the
        // statParams put can add entries.
        if (values == null || !values.containsKey(key)) {
            return new HashMap<>();
        }
        return decodeExtra(values.getAsString(key));
    }

    /**
     * Joins the first x.y.z match without dots: "v1.2.3-beta" gives "123", "10.0.1" gives "1001",
     * and no match gives "".
     */
    private String getVersionCode(String versionName) {
        String versionCode = "";
        if (!TextUtils.isEmpty(versionName)) {
            Matcher matcher = pattern.matcher(versionName);
            if (matcher.find()) {
                versionCode = matcher.group(0);
                versionCode = versionCode.replace(".", "");
            }
        }
        return versionCode;
    }

    /**
     * Returns "" when the extras have no "version" key.
     */
    private String getVersionName(Map<String, String> decodeExtras) {
        String version = "";
        if (decodeExtras.containsKey("version")) {
            version = decodeExtras.get("version");
        }

        return version;
    }

    /**
     * Changes the passed map in place and returns the same map.
     */
    private Map<String, String> wrapperExtra(Map<String, String> extra, String callingPkg) {
        extra.put("calling_pkg", callingPkg);
        return extra;
    }

}
