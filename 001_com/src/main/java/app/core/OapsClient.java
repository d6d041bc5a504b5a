/*
 * Sends requests to a content provider at a URL that UrlBuilder builds from a parameter map. It
 * turns provider cursors into maps and maps back into one-row cursors. Callers set the shared
 * static identity with setConfig or setAppIdentity; buildParams then copies each request map and
 * adds that identity and the fixed version fields. Queries return the provider's cursor or null.
 * insertAndObserve registers a ProviderObserver on the URL before inserting, so the answer reaches
 * the listener through a ResponseDispatcher, and on failure a coded error map goes to that same
 * dispatcher.
 */
package app.core;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.core.v100800.ProviderObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OapsClient {

    /**
     * Shared, process-wide identity that buildParams and buildBaseParams read on every request.
     * Until setConfig runs these stay null and no identity is added.
     */
    public static String appId = null;
    public static String appSecret = null;
    public static String platform = null;


    /**
     * The arguments come secret first, then id, which is not the field order. Swapping them at a
     * call site stores the secret as appId.
     */
    public static void setConfig(String appSecret, String appId, String platform) {
        OapsClient.appSecret = appSecret;
        OapsClient.appId = appId;
        OapsClient.platform = platform;

    }

    /**
     * 外部接入 无法设置平台
     */
    public static void setAppIdentity(String appId, String appSecret) {
        // Passes null for platform, so buildParams adds appId and appSecret but never a platform
        // or the OS flag.
        setConfig(appSecret, appId, null);
    }

    public static Cursor queryWithParams(Context context, Map<String, Object> params) {
        // buildParams returns a new map, so the caller's map is not changed. The result is null
        // when the provider cannot be reached.
        params = buildParams(context, params);
        Uri uriData = Uri.parse(UrlBuilder.buildUrl(context, params));
        return queryProvider(context, uriData);
    }



    public static Cursor getDownloadForTask(Context context, Map<String, Object>  map) {
        String url = UrlBuilder.buildUrl(context, buildParams(context, map));
        Uri uriData = Uri.parse(url);
        Cursor cursor = queryProvider(context, uriData);


        // The package and type are read from the caller's original map, not the built one, and are
        // used only for the debug log. The cursor is returned untouched.
        String name = ExtraParams.create2(map).getPkg();
        int type = ExtraParams.create2(map).getType();

        if (OapsLogger.isDebug()) {
            OapsLogger.d("oaps_sdk_download", "request: " + name + "_" + type
                    + " cursor: "  + cursor);
        }


        return cursor;
    }

    public static Cursor queryProvider(Context context, Uri uriData) {
        Cursor cursor = null;
        ContentProviderClient client = null;
        try {
            // acquireUnstableContentProviderClient returns null when no provider matches the URI.
            // The query then throws, the throwable is logged, and null is returned.
            client = context.getContentResolver().
                    acquireUnstableContentProviderClient(uriData);

            cursor = client.query(uriData, null, null, null, null);
        } catch (Throwable throwable) {
            OapsLogger.logError(throwable);
        } finally {

            // The client is released whenever it was acquired, whether or not the query succeeded.
            // The returned cursor stays open, and the caller must close it, as readResponse does.
            if (client != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.release();
                } else {
                    client.release();
                }
            }
        }
        return cursor;
    }

    /**
     * Queries uriData exactly as passed, with the same acquire, log and release handling as
     * queryProvider.
     */
    public static Cursor queryUri(Context context, Map<String, Object> params, Uri uriData) {
        Cursor cursor = null;
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().
                    acquireUnstableContentProviderClient(uriData);

            cursor = client.query(uriData, null, null, null, null);
        } catch (Throwable throwable) {
            OapsLogger.logError(throwable);
        } finally {

            if (client != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.release();
                } else {
                    client.release();
                }
            }
        }
        return cursor;
    }

    public static void insertAndObserve(Context context, Map<String, Object> map,
                                        QueryResponseListener listener, ContentValues cv) {

        // A null listener is replaced by a DefaultResultListener, so the dispatcher always has a
        // target.
        if (listener == null) {
            listener = new DefaultResultListener();
        }


        ResponseDispatcher responseDispatcher = new ResponseDispatcher(context, listener);
        ProviderObserver providerObserver = null;
        ContentProviderClient client = null;
        try {

            Map<String, Object> params = buildParams(context, map);
            Uri uriData = Uri.parse(UrlBuilder.buildUrl(context, params));
            providerObserver = new ProviderObserver(context, params, responseDispatcher, uriData);

            ContentResolver contentResolver = context.getContentResolver();

            // The observer is registered before the insert, so a change notified during the insert
            // is not missed. This method unregisters it only on failure.
            contentResolver.registerContentObserver(uriData, false, providerObserver);

            client = contentResolver.acquireUnstableContentProviderClient(uriData);


            client
                    .insert(uriData, cv);

        } catch (Throwable throwable) {
            OapsLogger.logError(throwable);
            Map<String, Object> result = new HashMap<>();
            // An IllegalArgumentException whose message contains "unknown url" in any case gives
            // code -9. Any other throwable gives -4, including the one raised when no client could
            // be acquired.
            if (throwable instanceof IllegalArgumentException && throwable.getMessage().toLowerCase().contains("Unknown URL".toLowerCase())) {
                ParamsHolder.create(result).setCode(-9).setMessage("error: unknown url");
            } else {
                ParamsHolder.create(result).setCode(-4).setMessage("error: fail access provider");
            }
            // The error reaches the listener through the dispatcher with the caller's original
            // map, not the built params.
            responseDispatcher.onResponse(map, toMatrixCursor(result));

            // providerObserver is null when the failure came before it was built, and in that case
            // nothing was registered.
            if (providerObserver != null) {
                context.getContentResolver().unregisterContentObserver(providerObserver);
            }
        } finally {
            if (client != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.release();
                } else {
                    client.release();
                }
            }
        }

    }

    /** A launch without the store's provider (AppJumper): AppJumper.launchCompat's answer goes to the callback. */
    public static void launchDirectly(Context context, Map<String, Object> map, QueryResponseListener callback) {
        Map<String, Object> result = AppJumper.launchCompat(context, map);
        if (callback != null) {
            callback.onResponse(map, toMatrixCursor(result));
        }
    }

    /** The params of a compatibility launch: the request's own, copied. */
    public static Map<String, Object> toCompatParams(Map<String, Object> map) {
        return new HashMap<>(map);
    }

    public static void insert(Context context, Map<String, Object> map, QueryResponseListener listener) {
        // Inserts empty ContentValues; the request content is carried in the URL built from map.
        insertAndObserve(context, map, listener, new ContentValues());
    }

    public static Map<String, Object> buildBaseParams(Map<String, Object> map) {

        // Works on a copy, so the caller's map is left as passed. Unlike buildParams, it adds only
        // appSecret, never appId or platform.
        Map<String, Object> params = new HashMap<>();
        if (map != null) {
            params.putAll(map);
        }

        ParamsBuilder builder = ParamsBuilder.from(params);
        if (!TextUtils.isEmpty(appSecret)) {
            builder.setAppSecret(appSecret);
        }
        builder.setVersion("3.1.9");
        builder.setVersionCode(319);
        return params;
    }

    public static Map<String, Object> buildParams(Context context, Map<String, Object> map) {

        Map<String, Object> params = new HashMap<>();
        if (map != null) {
            params.putAll(map);
        }

        ParamsBuilder builder = ParamsBuilder.from(params);


        // appId and appSecret are added only together, when both are non-empty; for example, appId
        // set with an empty appSecret adds neither. The platform also needs both, and only the
        // value "android" adds the OS flag "1".
        if (!TextUtils.isEmpty(appId)) {
            if (!TextUtils.isEmpty(appSecret)) {
                builder.setAppId(appId).setAppSecret(appSecret);
                if (!TextUtils.isEmpty(platform)) {
                    builder.setPlatform(platform);
                    if ("android".equals(platform)) {
                        builder.setOsFlag("1");
                    }
                }
            }

        }

        // The version fields are set on every request, whatever identity was configured.
        builder.setVersion("3.1.9");
        builder.setVersionCode(319);

        return params;
    }

    public static Map<String, Object> readResponse(Cursor cursor) {
        Map<String, Object> result = new HashMap<>();
        // Prefilled with code -8 and its message, so a null, empty or unreadable cursor still
        // yields a complete answer. Entries from the first row then overwrite any default with the
        // same key, and later rows are ignored.
        ParamsHolder.create(result).setCode(-8).setMessage("error: remote no support");
        try {
            List<Map<String, Object>> list = readAllRows(cursor);
            if (list != null && list.size() > 0) {
                Map<String, Object> map = list.get(0);
                if (map != null && !map.isEmpty()) {
                    result.putAll(map);
                }
            }

        } catch (Throwable e) {
            OapsLogger.logError(e);
        } finally {
            // The cursor is closed here whether reading succeeded or not, so callers must not use
            // it afterwards. A failure to close is only logged.
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Throwable e) {
                OapsLogger.logError(e);
            }
        }
        return result;
    }

    public static Map<String, Object> firstRowResponse(List<Map<String, Object>> list) {
        Map<String, Object> result = new HashMap<>();
        // Applies the same defaults as readResponse, but to rows that were already read. There is
        // no cursor to close here.
        ParamsHolder.create(result).setCode(-8).setMessage("error: remote no support");
        if (list != null && list.size() > 0) {
            Map<String, Object> map = list.get(0);
            if (map != null && !map.isEmpty()) {
                result.putAll(map);
            }
        }

        return result;
    }

    public static void notifyUnsupported(Context context, Map<String, Object> map, QueryResponseListener callback) {
        HashMap<String, Object> result = new HashMap<>();
        // Only the code is set, with no message. callback is passed on as given, without the
        // default listener that insertAndObserve substitutes for null.
        ParamsHolder.create(result).setCode(-9);
        new ResponseDispatcher(context, callback).onResponse(map, toMatrixCursor(result));
    }

    public static List<Map<String, Object>> readAllRows(Cursor cursor) {

        List<Map<String, Object>> list = new ArrayList<>();

        try {
            // A null cursor or one with no rows gives an empty list. The cursor is not closed
            // here.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Map<String, Object> map = readRow(cursor);
                        list.add(map);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Throwable e) {
            // If reading fails partway, the error is logged and the rows read so far are returned.
            OapsLogger.logError(e);
        }

        return list;
    }

    public static Map<String, Object> readRow(Cursor cursor) {

        Map<String, Object> params = new HashMap<>();
        for (String columnName : cursor.getColumnNames()) {
            int index = cursor.getColumnIndex(columnName);
            int columnType = cursor.getType(index);

            // FIELD_TYPE_NULL matches no case, so null columns are left out of the map. For
            // example, a string column name "a", an integer column size 5 and a null icon give
            // {name="a", size=5L}.
            switch (columnType) {
                case Cursor.FIELD_TYPE_BLOB:
                    params.put(columnName, cursor.getBlob(index));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    params.put(columnName, cursor.getDouble(index));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    params.put(columnName, cursor.getString(index));
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    params.put(columnName, cursor.getLong(index));
                    break;

            }
        }
        return params;

    }

    public static MatrixCursor toMatrixCursor(Map<String, Object> map) {
        MatrixCursor mc;
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        List<String> columns = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            Object object = entry.getValue();
            // Only non-null Integer, Float, String or Byte[] values become columns. Values of any
            // other type, such as Long or Boolean, are dropped.
            if (object != null) {
                if (object instanceof Integer
                        || object instanceof Float
                        || object instanceof String
                        || object instanceof Byte[]) {
                    columns.add(entry.getKey());
                    args.add(entry.getValue());
                }
            }
        }

        // Columns follow the map's iteration order and always form exactly one row. An empty map
        // gives a cursor with no columns and one empty row.
        mc = new MatrixCursor(columns.toArray(new String[columns.size()]));
        mc.addRow(args.toArray(new Object[args.size()]));
        return mc;
    }


}
