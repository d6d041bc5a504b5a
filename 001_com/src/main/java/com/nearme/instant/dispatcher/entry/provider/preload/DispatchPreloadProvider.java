/*
 * Accepts preload requests through insert and hands results back through query on the same URI.
 * insert captures the caller, then either starts a background task at once or, while the
 * statistics gate is not yet initialized, parks the request in a PendingRequests set that the gate
 * replays later. The task validates the request, decrypts its URL and route extras with the secret
 * from the caller's privilege DTO, and passes everything to a PreloadTask. Status reported through
 * the callback is stored as a cursor keyed by the request URI, and observers of that URI are
 * notified. The caller then queries that URI to take the cursor, which is removed on first read.
 */
package com.nearme.instant.dispatcher.entry.provider.preload;

import app.core.DelayedTaskScheduler;
import app.core.DispatchChecks;
import app.core.CallerResolver;
import app.core.PreloadCallbacks;
import app.core.PreloadManager2;
import app.core.PreloadTask;
import app.core.PrivilegeParser;
import app.core.ResponseCursors;
import app.core.StatisticsEvents;
import app.core.StatisticsGate;
import app.core.UrlCipher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.text.TextUtils;

import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.transaction.BaseTransaction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.dispatch.exception.DispatchException;
import org.brivirel.launch.LauncherPreloader;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticInfoProvider;

/**
 * Preloading provider
 */
public class DispatchPreloadProvider extends ContentProvider implements PreloadCallbacks {

    final String TAG = "DispatchPreloadProvider";

    /**
     * Cursors waiting to be picked up, keyed by the full request URI string and shared by every
     * instance of this class and its subclasses; a newer cursor for a URI replaces and closes the
     * older one, and query removes the entry it returns.
     */
    private static Map<String, Cursor> mCursorCache = new ConcurrentHashMap<>();

    public DispatchPreloadProvider() {
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * verifyPrivilegeDto, verifyUrl and verifyCallingPkg delegate to DispatchChecks and report
     * failure only by throwing DispatchException, which handleInner turns into an error cursor.
     */
    public void verifyPrivilegeDto(JPrivilegeDto privilegeDto) throws DispatchException {
        DispatchChecks.checkPrivilegeDto(privilegeDto);
    }

    public void verifyUrl(String url) throws DispatchException {
        DispatchChecks.checkUrl(url);
    }

    /**
     * An empty path is rejected because the last path segment is later decrypted as the SDK
     * extras.
     */
    public void verifyUri(Uri uri) throws DispatchException {
        if (TextUtils.isEmpty(uri.getPath())) {
            throw new DispatchException("error request path");
        }
    }

    /**
     * Both req_url and origin must be present, since handleInner reads the origin and decrypts
     * req_url right after this check.
     */
    public void verifyContentValues(ContentValues values) throws DispatchException {
        if (values == null) {
            throw new DispatchException("not set request content");
        }
        if (!values.containsKey("req_url")) {
            throw new DispatchException("not set request url");
        }
        if (!values.containsKey("origin")) {
            throw new DispatchException("not set origin");
        }
    }

    public void verifyCallingPkg(String triggerPkg, String declarePkg) throws DispatchException {
        DispatchChecks.checkCallingPackage(triggerPkg, declarePkg);
    }

    public void verifyPrivilege(String url, JPrivilegeDto privilegeDto) throws DispatchException {
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("oaps://instant/app/")) {
            Uri appUri = Uri.parse(url);
            String privilegeName = appUri.getPath();
            DispatchChecks.checkPrivilege(privilegeDto.getPrivileges(), privilegeName);
        }
    }

    /**
     * Splits on & and then on =, keeping only pieces with exactly two parts: for a=1&b&c=2=3 the
     * result is {a=1}. A later duplicate key overwrites an earlier one.
     */
    private Map<String, String> decodeExtra(String extraStr) {
        Map<String, String> extras = new HashMap<>();
        String[] strings = extraStr.split("&");
        for (int i = 0; i < strings.length; i++) {
            String string = strings[i];
            String[] queryArray = string.split("=");
            if (2 == queryArray.length) {
                extras.put(queryArray[0], queryArray[1]);
            }
        }
        return extras;
    }

    /**
     * Returns null rather than an empty map when values is null or the key is absent, so every
     * consumer of these extras must accept null.
     */
    private Map<String, String> decodeExtra(ContentValues values, String extraKey) {
        Map<String, String> extra = null;
        if (values != null && values.containsKey(extraKey)) {
            String extraStr = values.getAsString(extraKey);
            extra = decodeExtra(extraStr);
        }
        return extra;
    }

    /**
     * True only when the from value is exactly ins_sdk.
     */
    private static boolean fromInstantSDK(ContentValues values) {
        return values != null
                && "ins_sdk".equals(
                values.getAsString("from"));
    }

    /**
     * Adds the caller package to the given map in place and returns that same map.
     */
    private Map<String, String> wrapperExtra(Map<String, String> mapExtra, String callingPkg) {
        mapExtra.put("calling_pkg", callingPkg);
        return mapExtra;
    }

    /**
     * The order of steps matters: the privilege DTO supplies both the package the caller must
     * match and the secret that decrypts the URL and route. Every exception except
     * NullPointerException becomes an error cursor instead of propagating.
     */
    private Cursor handleInner(Context context, long callingPid, String callingPkg, Uri uri, long taskStartTime,
            ContentValues values, Callback2 callback) {
        // 0.校验
        try {
            verifyUri(uri);
            verifyContentValues(values);
            String origin = values.getAsString("origin");
            // A missing or null encrypt value leaves the type at 0.
            int encryptType = 0;
            if (values.containsKey("encrypt") && values.getAsInteger("encrypt") != null) {
                encryptType = values.getAsInteger("encrypt");
            }
            // Because && binds tighter than ||, origin 11 alone forces a signature check even
            // without sgtp set to 1.
            boolean checkSignature = values.containsKey("sgtp") && "1".equals(values.getAsString("sgtp"))
                    || TextUtils.equals(origin, "11");
            if (checkSignature) {
                DispatchChecks.checkPackageSignature(context, callingPkg);
            }
            JPrivilegeDto privilegeDto = PrivilegeParser.queryPrivilegeDto(context, true, callingPid, callingPkg, origin,
                    checkSignature);
            verifyPrivilegeDto(privilegeDto);
            verifyCallingPkg(callingPkg, privilegeDto.getPkgName());
            String appSign = privilegeDto.getSecret();
            String url = UrlCipher
                    .decrypt(appSign, values.getAsString("req_url"), encryptType);
            // With type 0 the URL is verified as decrypted; if that fails it is decrypted again as
            // type 1, and type 1 is then kept for the route below. A stated non-zero type gets no
            // retry.
            if (encryptType == 0) {
                try {
                    verifyUrl(url);
                } catch (DispatchException dispatchException) {
                    encryptType = 1;
                    url = UrlCipher
                            .decrypt(appSign, values.getAsString("req_url"), encryptType);
                    verifyUrl(url);
                }
            } else {
                verifyUrl(url);
            }
            verifyPrivilege(url, privilegeDto);

            Uri appUri = uri;
            // The last path segment of the request URI is the encrypted SDK extras, decrypted with
            // the same secret and type as the URL and then checked for its timestamp.
            String route = appUri.getLastPathSegment();
            Map<String, String> sdkExtra = decodeExtra(UrlCipher.decrypt(appSign, route, encryptType));
            DispatchChecks.checkTimestamp(sdkExtra);
            wrapperExtra(sdkExtra, callingPkg);

            // Each of these three may be null when its key is absent from the values.
            Map<String, String> deepLink = decodeExtra(values, "EXTRA_DEEPLINK_PARAMS");
            Map<String, String> appsExtra = decodeExtra(values, "EXTRA_STAT_PARAMS");
            Map<String, String> extendExtra = decodeExtra(values, "EXTRA_EXTEND_PARAMS");
            String routeField = StatisticsEvents.getRouteField(deepLink);

            return makeResponse(context, url, deepLink, sdkExtra, appsExtra, extendExtra, callingPkg, origin,
                    routeField, taskStartTime, callback);
        } catch (Exception e) {
            if (e instanceof NullPointerException) {
                throw (NullPointerException) e;
            }
            e.printStackTrace();
            return ResponseCursors.errorCursor(e);
        }
    }

    /**
     * traceId is accepted but not passed on to handleInner.
     */
    @Override
    public Cursor handle(
            Context context, long callingPid, String callingPkg, Uri uri, long taskStartTime,
            ContentValues values, Callback2 callback, String traceId) {
        return handleInner(context, callingPid, callingPkg, uri, taskStartTime, values, callback);
    }

    /**
     * Runs handle on a DelayedTaskScheduler task after clearing the statistic info provider, if
     * one is registered. The callback turns each reported code and message into a cursor under the
     * request URI and notifies observers.
     */
    public void handleAsync(long callingPid, String callingPkg, Uri uri, long taskStartTime,
            ContentValues values) {
        DelayedTaskScheduler.execute6(new BaseTransaction<Object>() {

            @Override
            public Object onTask() {
                StatisticInfoProvider statisticInfoProvider = (StatisticInfoProvider)
                        ProviderManager.getDefault().getProvider("StatisticInfoProvider");
                if (statisticInfoProvider != null) {
                    statisticInfoProvider.clean();
                }

                // A fresh random trace id is made for each request.
                Cursor response = DispatchPreloadProvider.this.handle(DispatchPreloadProvider.this.getContext(),
                        callingPid, callingPkg, uri, taskStartTime, values,
                        (code, message) -> putCursorAndNotify(uri, code, message),
                        UUID.randomUUID().toString());
                // makeResponse here returns null, so a non-null response is typically the error
                // cursor from a failed validation; the identity check keeps the cursor just stored
                // from being closed.
                if (response != null) {
                    Cursor old = mCursorCache.put(uri.toString(), response);
                    if (old != null && old != response) {
                        old.close();
                    }
                    PreloadManager2.getInstance().getContext().getContentResolver().notifyChange(uri, null);
                }
                return null;
            }

            private void putCursorAndNotify(Uri uri, int code, String message) {
                Cursor old = mCursorCache.put(uri.toString(), ResponseCursors.buildCursor(code, message));
                if (old != null) {
                    old.close();
                }
                PreloadManager2.getInstance().getContext().getContentResolver().notifyChange(uri, null);
            }

            // Every task of this kind compares equal to any other.
            @Override
            public int compareTo(BaseTransaction o) {
                return 0;
            }
        });
    }

    /**
     * Returns the request URI at once; the result arrives later through the cursor cache, so the
     * caller queries this URI after being notified.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LogUtility.w(TAG, "onInsert:" + uri + "," + System.currentTimeMillis());
        final long taskStartTime = System.currentTimeMillis();
        // Pid and uid are read here on the binder thread, because they only describe the caller
        // during this call and the work runs later.
        final long callingPid = Binder.getCallingPid();
        final long callingUid = Binder.getCallingUid();
        final String callingPkg = CallerResolver.resolve(getContext(), this, callingPid, callingUid);
        if (StatisticsGate.getInstance().isInitialized()) {
            LogUtility.w(TAG, "onInsert; after main init");
            handleAsync(callingPid, callingPkg, uri, taskStartTime, values);
        } else {
            LogUtility.w(TAG, "onInsert; before main init");
            // Each insert before initialization gets its own PendingRequests holding one request,
            // registered with the gate separately.
            PendingRequests pendingRequests = new PendingRequests();
            pendingRequests.enqueue(callingPid, callingPkg, uri, taskStartTime, values);
            StatisticsGate.getInstance().runWhenInitialized(pendingRequests);
        }
        return uri;
    }

    /**
     * Gets the PreloadTask for the URL and SDK extras, tags the extras with source type
     * sdkPreload, and lets the task report back through the callback. The cursor it returns is
     * always null.
     */
    public Cursor makeResponse(Context context, String url,
            Map<String, String> deepLink,
            Map<String, String> sdkExtra,
            Map<String, String> appsExtra,
            Map<String, String> extendExtra,
            String callingPkg,
            String originating,
            String routeField,
            long taskStartTime,
            Callback2 callback) {
        PreloadTask task = PreloadManager2.getInstance().getTask(url, sdkExtra);

        if (sdkExtra == null) {
            sdkExtra = new HashMap<>();
        }

        sdkExtra.put("EXTRA_SOURCE_TYPE", "sdkPreload");
        task.onReceive(context, url, deepLink, sdkExtra, appsExtra, extendExtra,
                callingPkg, taskStartTime, "sdkPreload", callback);

        // When the extend extras set in_one_task to 1, the launcher preloader is also asked to
        // start one stack.
        if (extendExtra != null && "1".equals(extendExtra.get("in_one_task"))) {
            LauncherPreloader.getInstance().startOneStack(getContext());
        }
        return null;
    }

    /**
     * Removes and returns the cached cursor for the exact URI string, so a second query without a
     * new result returns null. The notification URI is set so later notifyChange calls reach the
     * caller's cursor; without a context or resolver nothing is returned.
     */
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(uri.toString())) {
            cursor = mCursorCache.remove(uri.toString());

            // update NotificationUri
            if (cursor != null && getContext() != null && getContext().getContentResolver() != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            } else {
                cursor = null;
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    /**
     * Requests that arrived before statistics initialization; onInitialized replays each through
     * handleAsync and then clears the set. The concurrent set lets enqueue and replay run on
     * different threads.
     */
    public class PendingRequests implements StatisticsGate.GateCallback {

        public Set<PendingRequest> requests = Collections
                .newSetFromMap(new ConcurrentHashMap<PendingRequest, Boolean>());

        @Override
        public void onInitialized() {
            LogUtility.w(TAG, "onInsert; deal stored req");
            for (PendingRequest pendingRequest : requests) {
                handleAsync(pendingRequest.pid, pendingRequest.callingPkg, pendingRequest.uri,
                        pendingRequest.timestamp, pendingRequest.values);
            }
            requests.clear();
        }

        public void enqueue(long callingPid, String callingPkg, Uri uri, long taskStartTime,
                ContentValues values) {
            PendingRequest pendingRequest = new PendingRequest();
            pendingRequest.pid = callingPid;
            pendingRequest.callingPkg = callingPkg;
            pendingRequest.uri = uri;
            pendingRequest.timestamp = taskStartTime;
            pendingRequest.values = values;
            requests.add(pendingRequest);
        }

        /**
         * Keeps identity equality, so two requests with the same fields are still stored and
         * replayed separately.
         */
        public class PendingRequest {

            public long pid;
            public String callingPkg;
            public Uri uri;
            public long timestamp;
            public ContentValues values;
        }
    }
}
