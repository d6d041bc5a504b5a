/*
 * Keeps the download-info cache in DownloadTaskManager in step with a content provider reached
 * through OapsClient. onResponse sorts responses by request type. It registers a ContentObserver
 * on a URI the provider returns, tears that observer down, or parses a query cursor into the
 * cache. The observer runs on a lazily created HandlerThread. It re-queries either every entry or
 * the one key taken from the changed URI. Queries are refused unless the config has both a key and
 * a secret, and one shared instance comes from getInstance.
 */
package app.core;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadCacheManager implements QueryResponseListener {
    /**
     * Guards both singleton creation in getInstance and handler creation in getHandler.
     */
    public final static Object LOCK = new Object();
    /**
     * volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    public static volatile DownloadCacheManager instance = null;

    public DownloadApiConfig config;
    public Context appContext = null;
    public ContentObserver observer = null;
    /**
     * URI the observer was last registered on. A response that repeats it does not re-register
     * while an observer exists.
     */
    public String lastUri = null;
    /**
     * volatile for the double-checked creation in getHandler. It is reset to null in
     * unregisterObserver so that the next call starts a new thread.
     */
    public volatile Handler handler = null;

    public DownloadCacheManager(Context context) {
        // Only the application context is kept, because the singleton outlives the caller.
        this.appContext = context.getApplicationContext();
    }

    public void setConfig(DownloadApiConfig config) {
        this.config = config;
    }

    /**
     * Returns null and logs when the context or config is missing or the key or secret is empty.
     * Otherwise it runs a synchronous query with type 4 parameters for sourceKey, where null asks
     * for every entry.
     */
    public Cursor queryCursor(Context context, String sourceKey) {
        if (context == null || config == null) {
            OapsLogger.error("oaps_sdk_download", "query, mConfig is null or context is null");
            return null;
        } else if (TextUtils.isEmpty(config.getKey()) || TextUtils.isEmpty(config.getSecret())) {
            OapsLogger.error("oaps_sdk_download",
                    "query, mConfig.key = " + config.getKey() + ", mConfig.secret is empty = "
                            + TextUtils.isEmpty(config.getSecret()));
            return null;
        }
        return OapsClient.getDownloadForTask(context, QueryParamBuilder
                .buildParams(sourceKey, 4,
                        config));
    }

    /**
     * Reads every row, closes the cursor, and parses the rows into a map. An empty sourceKey
     * merges the whole map through cacheMap. Otherwise only the entry under sourceKey is cached,
     * although the full parsed map is still returned. A null cursor yields null and leaves the
     * cache unchanged.
     */
    public Map<String, DownloadInfo> parseCursor(String sourceKey, Cursor cursor) {
        Map<String, DownloadInfo> infoMap = null;
        if (cursor != null) {
            List<Map<String, Object>> result = OapsClient.readAllRows(cursor);
            // The rows are already read at this point, so a failed close is only logged and
            // parsing goes on.
            try {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Throwable e) {
                OapsLogger.logException(e);
            }
            infoMap = QueryParamBuilder.parseCardInfoList(result);
            if (TextUtils.isEmpty(sourceKey)) {
                cacheMap(infoMap);
            } else {
                cacheEntry(sourceKey, infoMap != null ? infoMap.get(sourceKey) : null);
            }
        }
        return infoMap;
    }

    public final Handler getHandler() {
        if (handler == null) {
            synchronized (LOCK) {
                if (handler == null) {
                    // The thread name includes hashCode so that threads from different instances
                    // can be told apart.
                    HandlerThread handlerThread = new HandlerThread("oaps_download" + hashCode());
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

    public final ContentObserver createObserver() {
        // Any previous observer is unregistered before a new one is built. The new observer is not
        // registered here, because the caller registers it.
        if (isObserverRegistered()) {
            appContext.getContentResolver().unregisterContentObserver(observer);
        }
        return new ContentObserver(getHandler()) {

            @Override
            public void onChange(boolean selfChange) {
                // A change with no URI triggers a full query.
                parseCursor(null, queryCursor(appContext, null));
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (OapsLogger.isDebugEnabled()) {
                    OapsLogger.debug("oaps_sdk_download", "download onchange: " + uri);
                }
                String sourceKey = null;
                try {
                    if (uri != null) {
                        List<String> paths = uri.getPathSegments();
                        if (paths != null) {
                            // For a path of two or more segments the second segment is the key,
                            // and a one-segment path uses that segment. An empty path, or a URI
                            // that fails to parse, leaves the key null and falls back to a full
                            // query.
                            if (paths.size() > 1) {
                                sourceKey = paths.get(1);
                            } else if (paths.size() > 0) {
                                sourceKey = paths.get(0);
                            }
                        }
                    }
                } catch (Throwable ignore) {
                    // unreadable uri: fall back to a full query
                }

                if (TextUtils.isEmpty(sourceKey)) {
                    parseCursor(null, queryCursor(appContext, null));
                } else {
                    parseCursor(sourceKey, queryCursor(appContext, sourceKey));
                }
            }
        };
    }

    public final void unregisterObserver() {
        if (isObserverRegistered()) {
            lastUri = null;
            appContext.getContentResolver().unregisterContentObserver(observer);
            observer = null;
            // The handler exists here because building the observer called getHandler. Quitting
            // the looper ends the thread, and nulling the field lets getHandler start a new one
            // later.
            handler.getLooper().quit();
            handler = null;
        }
    }

    public boolean isObserverRegistered() {
        return observer != null;
    }

    /**
     * Registers only when the response code is 1 and its content is a String URI. Returns true
     * only when registration succeeds.
     */
    public final boolean registerUriObserver(ExtraParams info, Cursor cursor) {
        ParamsHolder holder = ParamsHolder.create(OapsClient.readResponse(cursor));
        OapsLogger.debug("oaps_sdk_download", "req: " + info.getType() + " resp:" + holder.getCode() + "_" + holder.getContent());
        if (1 != holder.getCode()) {
            return false;
        }
        Object data = holder.getContent();
        if (data != null && data instanceof String) {
            String targetUri = (String) data;
            // && binds tighter than ||. A new URI that differs from lastUri triggers registration,
            // and so does a missing observer, even when the URI is empty or unchanged.
            if (!TextUtils.isEmpty(targetUri) && !targetUri.equals(lastUri) || observer == null) {
                observer = createObserver();
                try {
                    // Recorded before registering and cleared again when registration fails, so a
                    // later response retries.
                    lastUri = targetUri;
                    appContext.getContentResolver().registerContentObserver(Uri.parse(targetUri), true, observer);
                    return true;
                } catch (Throwable e) {
                    OapsLogger.logException(e);
                    lastUri = null;
                    observer = null;
                }
            }
        }
        return false;
    }

    @Override
    public void onResponse(Map<String, Object> request, Cursor response) {
        ExtraParams info = ExtraParams.create2(request);
        String key;
        switch (info.getType()) {
            case 1:
            case 2:
            case 3:
            case 7:
                registerUriObserver(info, response);
                break;
            case 6:
                OapsLogger.debug("oaps_sdk_download", "unregister: ");
                unregisterObserver();
                break;
            case 4:
                key = info.getPkg();
                if (OapsLogger.isDebugEnabled()) {
                    OapsLogger.debug("oaps_sdk_download", "query: " + key);
                }
                // The package from the request is the cache key. An empty package merges the whole
                // result.
                parseCursor(key, response);
                break;
            case 5:
                registerUriObserver(info, response);
                break;

        }
    }

    /**
     * Splits the incoming map into keys the cache already holds, which are updated, and new keys,
     * which are inserted. For example, a cache with {a} and input {a, b} updates a and inserts b.
     * Cached keys missing from the input are left untouched, and a null map does nothing.
     */
    public void cacheMap(Map<String, DownloadInfo> infoMap) {
        if (infoMap != null) {
            for (Map.Entry<String, DownloadInfo> suc : infoMap.entrySet()) {
                if (OapsLogger.isDebugEnabled()) {
                    OapsLogger.debug("oaps_sdk_download", "map cache: " + suc.getKey() + "_" + (suc.getValue() == null ? null : suc.getValue().toString()));
                }
            }
            Map<String, DownloadInfo> currentCache = DownloadTaskManager.getInstance().getAll();
            Map<String, DownloadInfo> insertInfos = new HashMap<>();
            Map<String, DownloadInfo> updateInfos = new HashMap<>();
            if (infoMap.size() > 0) {
                for (String key : infoMap.keySet()) {
                    if (currentCache != null && currentCache.containsKey(key)) {
                        updateInfos.put(key, infoMap.get(key));
                    } else {
                        insertInfos.put(key, infoMap.get(key));
                    }
                }
            }
            // Both calls are made even when their maps are empty.
            DownloadTaskManager.getInstance().updateAll(updateInfos);
            DownloadTaskManager.getInstance().putAll(insertInfos);
        }
    }

    public void cacheEntry(String sourceKey, DownloadInfo info) {
        if (OapsLogger.isDebugEnabled()) {
            OapsLogger.debug("oaps_sdk_download", "cache: " + sourceKey + "_" + (info == null ? null : info.toString()));
        }
        // A null entry is skipped, so whatever is cached under sourceKey stays.
        if (info != null) {
            DownloadTaskManager.getInstance().put(sourceKey, info);
        }
    }

    /**
     * Queries download info asynchronously.
     *
     * @param context          the context for query
     * @param downloadListener the listener for the response, nullable
     */
    public void queryAsync(Context context, String sourceKey, QueryResponseListener downloadListener) {
        // With no config, the listener is never called.
        if (config == null) {
            OapsLogger.error("oaps_sdk_download", "queryAsync mConfig is null!!");
            return;
        }

        Map<String, Object> request = QueryParamBuilder
                .buildParams(sourceKey, 4,
                        config);
        // Without a context, key or secret the listener is answered at once with a cursor carrying
        // the error code, and nothing is sent.
        if (context == null || TextUtils.isEmpty(config.getKey()) || TextUtils
                .isEmpty(config.getSecret())) {
            // The error cursor carries code -8, and its message includes the key and the secret.
            Map<String, Object> error = new HashMap<String, Object>();
            ParamsHolder.create(error)
                    .setCode(-8)
                    .setMessage("error: key: " + config.getKey() + " secret: " + config.getSecret());
            if (downloadListener != null) {
                downloadListener.onResponse(request, OapsClient.
                        toMatrixCursor(error));
            }
            return;
        }

        // The provider's answer goes to downloadListener. This class sees it only if it is itself
        // passed as the listener.
        OapsClient.insert(context, QueryParamBuilder
                .buildParams(sourceKey, 4,
                        config), downloadListener);
    }

    /**
     * Gets the single instance of this object.
     *
     * @return single instance of this object.
     */
    public static DownloadCacheManager getInstance(Context context) {
        // The context is used only on first creation, and later calls ignore their argument.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DownloadCacheManager(context);
                }
            }
        }
        return instance;
    }
}
