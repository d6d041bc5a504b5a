/*
 * Builds parameter maps that describe an "oaps" request and either checks whether the request can
 * be served or dispatches it. The map's scheme is the source, its host is the type ("gc", "mk",
 * "mk_op", ...) and its path is the action. Builder fills one shared map through several wrapper
 * views, and build turns it into an AppJumper whose execute calls launchWithValues. The checks
 * first require the app for the host to be installed. They then ask a provider and treat code 1 in
 * the first returned row as success.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppJumper {

    public static final String SOURCE_OAPS = "oaps";
    public static final String TYPE_GC = "gc";
    public static final String TYPE_MK = "mk";
    public static final String TYPE_INSTANT = "instant";
    public static final String PATH_HOME = "/home";
    public static final String PATH_DETAIL = "/dt";
    public static final String PATH_DETAIL_DETAIL = "/dtd";
    public static final String PATH_SEARCH = "/search";
    public static final String PATH_SEARCH_DETAIL = "/searchd";
    public static final String PATH_VIP = "/vip";
    public static final String PATH_WELFARE = "/welfare";
    public static final String PATH_APP = "/app";
    public Context context;
    public Map<String, Object> params;
    public ActionCallback callback;
    /**
     * values is the ContentValues sent with the provider insert. Builder.build never leaves it
     * null, but the public constructors accept whatever is passed.
     */
    public ContentValues values;

    public AppJumper(Context context, Map<String, Object> params, ActionCallback callback, ContentValues values) {
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.values = values;
    }

    public static String getVersion() {
        return "3.1.9";
    }

    public static boolean isAppInstalled(Context context, String str) {
        return AppInstallChecker.isPackageEnabled(context, str);
    }

    public static Map<String, Object> parseParams(String str) {
        return ParamsParser.parse(str);
    }

    public static void log(String str, String str2) {
        OapsLogger.log(str, str2);
    }

    public static void logWithTag(String str, String str2, String str3) {
        OapsLogger.log(str, str2 + " " + str3);
    }

    public static boolean isOapsSupported(Context context, String str) {
        HashMap<String, Object> hashMap = new HashMap<>();
        ParamsWriter.of(hashMap).setScheme(SOURCE_OAPS).setHost(str).setPath("/cta");
        if (TYPE_GC.equals(str)) {
            if (!isAppInstalled(context, PackageNameConstants.getGameCenterPackage())) {
                return false;
            }
        } else if (TYPE_MK.equals(str)) {
            if (!isAppInstalled(context, PackageNameConstants.getMarketPackage()) && !isAppInstalled(context, PackageNameConstants.getMarketPackageAlt())) {
                return false;
            }
        } else if ("mk_op".equals(str) && !isAppInstalled(context, PackageNameConstants.getMkOpPackage())) {
            return false;
        }
        if (!SupportChecker.isSupported(context, hashMap)) {
            return false;
        }
        Cursor query = OapsClient.queryProvider(context, Uri.parse(UrlBuilder.buildUrl(context, hashMap)));
        if (query != null) {
            try {
                List<Map<String, Object>> rows = OapsClient.readAllRows(query);
                // The cursor is closed here and again in finally. closeCursor ignores an already
                // closed cursor, so the second call does nothing.
                closeCursor(query);
                return 1 == ParamsHolder.create(OapsClient.firstRowResponse(rows)).getCode();
            } catch (Exception e) {
                return false;
            } finally {
                closeCursor(query);
            }
        }
        return false;
    }

    /**
     * Closes only a non-null cursor that is still open and swallows any failure from close, so
     * callers may call it more than once.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Every setter writes into the single params map through a wrapper view, so a later setter
     * overwrites an earlier value for the same key. setUri and putAllParams merge whole maps over
     * what is already there.
     */
    public static class Builder {
        public Context context;
        public Map<String, Object> params;
        public ActionCallback callback;
        public ContentValues values;

        public Builder() {
            params = new HashMap<>();
        }

        /**
         * The Void argument only selects this constructor; builder() passes null.
         */
        public Builder(Void marker) {
            this();
        }

        /**
         * Parsed keys replace keys already set, and setters called after this can replace them
         * again, so call order decides the final values.
         */
        public Builder setUri(String str) {
            params.putAll(ParamsParser.parse(str));
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCallback(ActionCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The source is stored as the scheme. setPackageName stores the host and setAction stores
         * the path; the launch and check methods read these back as type and action.
         */
        public Builder setSource(String str) {
            ParamsWriter.of(params).setScheme(str);
            return this;
        }

        public Builder setType(String str) {
            ParamMap.wrapMap(params).setType(str);
            return this;
        }

        public Builder setPackageName(String str) {
            ParamsWriter.of(params).setHost(str);
            return this;
        }

        public Builder setAction(String str) {
            ParamsWriter.of(params).setPath(str);
            return this;
        }

        /**
         * The raw bytes go under "byd" in the ContentValues for the insert, and their MD5 hex goes
         * into the map so both travel together. Calling this again replaces the ContentValues,
         * discarding anything put there before.
         */
        public Builder setPayload(byte[] bArr) {
            this.values = new ContentValues();
            this.values.put("byd", bArr);
            ParamsHolder.create(params).setBydMd5(AppInstallChecker.md5Hex(bArr));
            return this;
        }

        public Builder setTarget(String str) {
            ParamMap.wrapMap(params).setTarget(str);
            return this;
        }

        public Builder setShowNotification(int i) {
            ParamMap.wrapMap(params).put("showNoti", i);
            return this;
        }

        public Builder setTag(int i) {
            ParamMap.wrapMap(params).put("tag", i);
            return this;
        }

        public Builder setPageId(String str) {
            ParamMap.wrapMap(params).setPageId(str);
            return this;
        }

        public Builder setReferrer(String str) {
            ParamMap.wrapMap(params).setReferrer(str);
            return this;
        }

        public Builder setClientTraceId(String str) {
            ParamMap.wrapMap(params).put("clientTraceId", str);
            return this;
        }

        public Builder setFlagOne() {
            ParamMap.wrapMap(params).setFlag("1");
            return this;
        }

        public Builder setTransferStatData(String str) {
            ParamMap.wrapMap(params).put("transferStatData", str);
            return this;
        }

        public Builder setTpType(int i) {
            ParamMap.wrapMap(params).put("tp", i);
            return this;
        }

        public Builder setChannelPackage(String str) {
            ParamMap.wrapMap(params).put("chpkg", str);
            return this;
        }

        public Builder setAdPosition(String str) {
            ParamMap.wrapMap(params).put("adpos", str);
            return this;
        }

        public Builder setAdContent(String str) {
            ParamMap.wrapMap(params).put("adcontent", str);
            return this;
        }

        public Builder setAdId(int i) {
            ParamMap.wrapMap(params).put("adid", i);
            return this;
        }

        public Builder setCardId(String str) {
            ParamMap.wrapMap(params).setCardId(str);
            return this;
        }

        public Builder setPosition(String str) {
            ParamMap.wrapMap(params).put("p", str);
            return this;
        }

        public Builder setEventId(String str) {
            LaunchRequestParams.fromMap(params).setEventId(str);
            return this;
        }

        public Builder setLaunchSource(String str) {
            AdRequestParams.create(params).setPkg(str);
            return this;
        }

        public Builder setTimestamp(long j) {
            AdRequestParams.create(params).setTimestamp(j);
            return this;
        }

        public Builder setExtra(String str) {
            RequestParams2.fromMap(params).setMessage(str);
            return this;
        }

        public Builder setMd5(String str) {
            ParamMap.wrapMap(params).put("md5", str);
            return this;
        }

        public Builder setSessionId(String str) {
            AdRequestParams.create(params).setDld(str);
            return this;
        }

        /**
         * Direct launch needs two flags that live under different wrappers: atd through
         * AdRequestParams and ad through LaunchRequestParams.
         */
        public Builder enableDirectLaunch() {
            AdRequestParams.create(params).setAtd(true);
            LaunchRequestParams.fromMap(params).setAd(true);
            return this;
        }

        public Builder setSourceType(int i) {
            ParamsCounter.of(params).setSourceType(i);
            return this;
        }

        public Builder putAllParams(Map<String, Object> map) {
            params.putAll(map);
            return this;
        }

        /**
         * Only values is defaulted; context and callback may still be null. The map is handed over
         * by reference, so builder calls made after build also change the built AppJumper's
         * params.
         */
        public AppJumper build() {
            if (this.values == null) {
                this.values = new ContentValues();
            }
            return new AppJumper(context, params, callback, values, null);
        }
    }

    public AppJumper(Context context, Map map, ActionCallback actionCallback, ContentValues contentValues, Void builderMarker) {
        this(context, map, actionCallback, contentValues);
    }

    public static Builder builder() {
        return new Builder(null);
    }

    /**
     * Synchronous variant that returns the response instead of using a callback. If the provider
     * query yields a cursor, its response is returned. Otherwise CompatLauncher is tried:
     * "/deskdown" and "/predown" use launchDownload and every other path uses launch. The result
     * is code 1 with "call success", or code -8 with a failure message.
     */
    @Deprecated
    public static Map<String, Object> launchCompat(Context context, Map<String, Object> params) {
        Cursor query = OapsClient.queryWithParams(context, params);
        if (query != null) {
            return OapsClient.readResponse(query);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // The negated test sends every path except the two download paths to the ordinary launch.
        if (!("/deskdown".equals(ParamMap.wrapMap(params).getPath()) || "/predown".equals(ParamMap.wrapMap(params).getPath()))) {
            if (CompatLauncher.launch(context, params)) {
                ParamsHolder.create(hashMap).setCode(1).setMessage("call success");
                return hashMap;
            }
        } else if (CompatLauncher.launchDownload(context, params)) {
            ParamsHolder.create(hashMap).setCode(1).setMessage("call success");
            return hashMap;
        }
        ParamsHolder.create(hashMap).setCode(-8).setMessage("fail: fail to launch by compatibility way");
        return hashMap;
    }

    public void execute() {
        launchWithValues(this.context, this.params, this.callback, this.values);
    }

    public static void launch(Context context, Map<String, Object> params, ActionCallback callback) {
        launchWithValues(context, params, callback, new ContentValues());
    }

    /**
     * Chooses one of three routes. On API 29 and up, if PermissionChecker refuses the host and
     * path, the map is converted and launched through CompatLauncher. The callback then gets the
     * converted params with a one-row cursor holding code 1 or -8. Otherwise, if SupportChecker
     * accepts the map, it is inserted with contentValues and observed; if it refuses, the map is
     * launched directly. Below API 29 the permission check is skipped.
     */
    public static void launchWithValues(Context context, Map<String, Object> map, ActionCallback actionCallback, ContentValues contentValues) {
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT && !PermissionChecker.isAllowed(context, ParamsWriter.of(map).getHost(), ParamsWriter.of(map).getPath())) {
            Map<String, Object> compatParams = OapsClient.toCompatParams(map);
            boolean launched = CompatLauncher.launch(context, compatParams);
            if (actionCallback != null) {
                HashMap<String, Object> hashMap = new HashMap<>();
                if (launched) {
                    ParamsHolder.create(hashMap).setCode(1).setMessage("call success");
                } else {
                    ParamsHolder.create(hashMap).setCode(-8).setMessage("fail: fail to launch by compatibility way");
                }
                actionCallback.onResponse(compatParams, OapsClient.toMatrixCursor(hashMap));
            }
        } else if (SupportChecker.isSupported(context, map)) {
            OapsClient.insertAndObserve(context, map, actionCallback, contentValues);
        } else {
            OapsClient.launchDirectly(context, map, actionCallback);
        }
    }

    public static boolean canLaunchUri(Context context, String uri) {
        return canLaunchParams(context, ParamsParser.parse(uri));
    }

    public static boolean canLaunchAction(Context context, String type, String action) {
        HashMap<String, Object> map = new HashMap<>();
        ParamsWriter.of(map).setScheme(SOURCE_OAPS).setHost(type).setPath(action);
        return canLaunchParams(context, map);
    }

    public static boolean canLaunchPackage(Context context, String type, String action, String packageName) {
        HashMap<String, Object> params = new HashMap<>();
        ParamMap.wrapMap(params).setTarget(packageName).setScheme(SOURCE_OAPS).setHost(type).setPath(action);
        return canLaunchParams(context, params);
    }

    public static boolean canLaunchParams(Context context, Map<String, Object> map) {
        String type = ParamsWriter.of(map).getHost();
        if (TYPE_GC.equals(type)) {
            if (!isAppInstalled(context, PackageNameConstants.getGameCenterPackage())) {
                return false;
            }
        } else if (TYPE_MK.equals(type)) {
            if (!isAppInstalled(context, PackageNameConstants.getMarketPackage()) && !isAppInstalled(context, PackageNameConstants.getMarketPackageAlt())) {
                return false;
            }
        } else if ("mk_op".equals(type) && !isAppInstalled(context, PackageNameConstants.getMkOpPackage())) {
            return false;
        }
        String path = ParamsWriter.of(map).getPath();
        if (!SupportChecker.isSupported(context, map)) {
            return FallbackLauncher.canLaunch(context, path);
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.putAll(map);
        ParamsWriter.of(hashMap).setTargetPath(path).setScheme(SOURCE_OAPS).setHost(type).setPath("/support");
        Cursor cursor = OapsClient.queryWithParams(context, hashMap);
        if (cursor != null) {
            try {
                List<Map<String, Object>> rows = OapsClient.readAllRows(cursor);
                closeCursor(cursor);
                return 1 == ParamsHolder.create(OapsClient.firstRowResponse(rows)).getCode();
            } catch (Exception e) {
                return false;
            } finally {
                closeCursor(cursor);
            }
        } else if (TYPE_GC.equals(type)) {
            return FallbackLauncher.canLaunch(context, path);
        } else {
            if (TYPE_MK.equals(type)) {
                return MkFallbackLauncher.canLaunch(context, path);
            }
            if ("mk_op".equals(type)) {
                return MkOpFallbackLauncher.canLaunch(context, path);
            }
            return false;
        }
    }
}
