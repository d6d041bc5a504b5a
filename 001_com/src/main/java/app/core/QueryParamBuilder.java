/*
 * Builds the parameter maps for download-related requests and parses download status replies into
 * DownloadInfo objects. Each builder writes scheme, host and path through ParamsWriter into a new
 * or supplied map. It then adds request fields through ExtraParams or RedirectParams, which wrap
 * that same map. The path comes from buildPath or getPath, chosen by the config's version3 and
 * versioned flags. Cursor replies are routed to the shared DownloadCacheManager.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryParamBuilder {

    /**
     * Returns a callback that first hands every cursor reply to the cache manager. If there is no
     * listener it then closes the cursor; otherwise it passes the cursor on, and the listener
     * takes over closing it. The overload without parameters ignores its response.
     */
    public static ActionCallback createResponseCallback(Context appContext, QueryResponseListener listener) {
        final DownloadCacheManager cacheManager = DownloadCacheManager.getInstance(appContext);
        return new ActionCallback() {
            @Override
            public void onResponse(ActionResponse response) {
                // do nothing here
            }

            @Override
            public void onResponse(Map<String, Object> reqParams, Cursor data) {
                cacheManager.onResponse(reqParams, data);
                if (listener == null) {
                    // if no listener, close cursor
                    try {
                        // The null and isClosed checks avoid a second close, and a close error is
                        // only logged, so closing cannot throw out of the callback.
                        if(data != null && !data.isClosed()) {
                            data.close();
                        }
                    } catch (Throwable t) {
                        OapsLogger.logError(t);
                    }
                } else {
                    // notify listener
                    listener.onResponse(reqParams, data);
                }
            }
        };
    }

    /**
     * Reads the fields through CardInfoParams and returns null rather than a DownloadInfo whose
     * package name is null or empty.
     */
    public static DownloadInfo parseCardInfo(Map<String, Object> response) {
        CardInfoParams cardInfo = CardInfoParams.of(response);
        String pkg = cardInfo.getPkgName();
        int status = cardInfo.getStatus();
        long remainingTime = cardInfo.getRemainingTime();
        float progress = cardInfo.getProgress();
        long totalSize = cardInfo.getTotalSize();
        int errorCode = cardInfo.getErrorCode();
        String traceId = cardInfo.getTraceId();
        DownloadInfo d = new DownloadInfo(pkg, status, progress, remainingTime,
                totalSize, errorCode, traceId);
        return isValid(d) ? d : null;
    }

    /**
     * Maps the two flags to a path: (true, true) gives /dl/v3, (true, false) gives /dl/x3, (false,
     * true) gives /dl/v2 and (false, false) gives /dl/x.
     */
    public static String buildPath(boolean version3, boolean versioned) {
        if (version3) {
            return versioned ? "/dl/v3" : "/dl/x3";
        } else {
            return versioned ? "/dl/v2" : "/dl/x";
        }
    }

    /**
     * Returns null for a null config. The type is fixed at 5. Subject (when non-empty), flag and
     * count are written only for versioned configs, while channel and tag are written as given,
     * even when empty or null.
     */
    public static Map<String, Object> buildRequestParams(DownloadApiConfig config) {
        if(config == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        ParamsWriter writer = ParamsWriter.of(params);
        writer.setScheme("oaps");
        writer.setHost("mk");
        // set path
        writer.setPath(buildPath(config.isVersion3(), config.isVersioned()));
        // set request params
        ExtraParams request = ExtraParams.create2(params);
        request.setType(5);
        if(config.isVersioned()) {
            if(!TextUtils.isEmpty(config.getSubject())) {
                request.setSubject(config.getSubject());
            }
            request.setFlag(config.isFlagged());
            request.setCount(config.getCount());
        }
        request.setChannel(config.getChannel());
        request.setTag(config.getTag());
        return params;
    }

    /**
     * Writes into the request's own parameter map and returns that same map, so the request is
     * changed in place. A null config is accepted: the path falls back to /dl/v2 and channel, tag
     * and source are skipped, as is any of them that is empty.
     */
    public static Map<String, Object> fillRequestParams(DownloadRequest request, DownloadApiConfig config) {
        Map<String, Object> params = request.getParams();
        ParamsWriter writer = ParamsWriter.of(params);
        writer.setScheme("oaps");
        writer.setHost("mk");
        writer.setPath(getPath(config));
        ParamMap paramMap = ExtraParams.create2(params);
        String channel = config == null ? null : config.getChannel();
        String tag = config == null ? null : config.getTag();
        String source = config == null ? null : config.getSource();
        if(!TextUtils.isEmpty(channel)) {
            paramMap.setChannel(channel);
        }
        if(!TextUtils.isEmpty(tag)) {
            paramMap.setTag(tag);
        }
        if(!TextUtils.isEmpty(source)) {
            paramMap.setSource(source);
        }

        return params;
    }

    public static Map<String,Object> buildParams(String requestPkg, int type, DownloadApiConfig config) {
      return buildFullParams(requestPkg, null, type, null, null, config);
    }

    @Deprecated
    public static Map<String,Object> buildParamsWithSource(String requestPkg, int type, String source, DownloadApiConfig config) {
        return buildFullParams(requestPkg, null, type, source, null, config);
    }

    /**
     * The source argument is stored as the extra field, not as source; the source field comes only
     * from the config. Subject, channel, tag, config source, extra and trace id are written only
     * when non-empty, type and package always, and a null config gives the path /dl/v2.
     */
    @Deprecated
    public static Map<String, Object> buildFullParams(String requestPkg, String subject, int type,
            String source, String traceId, DownloadApiConfig config) {
        Map<String, Object> params = new HashMap<>();
        ParamsWriter writer = ParamsWriter.of(params);
        writer.setScheme("oaps");
        writer.setHost("mk");
        // set path
        writer.setPath(getPath(config));
        // set common params
        ExtraParams reqInfo = ExtraParams.create2(params);
        reqInfo.setType(type);
        if(!TextUtils.isEmpty(subject)) {
            reqInfo.setSubject(subject);
        }
        String channel = config == null ? null : config.getChannel();
        String tag = config == null ? null : config.getTag();
        String configSource = config == null ? null : config.getSource();
        if(!TextUtils.isEmpty(channel)) {
            reqInfo.setChannel(channel);
        }
        if(!TextUtils.isEmpty(tag)) {
            reqInfo.setTag(tag);
        }
        if(!TextUtils.isEmpty(configSource)) {
            reqInfo.setSource(configSource);
        }
        reqInfo.setPkg(requestPkg);

        if(!TextUtils.isEmpty(source)) {
            reqInfo.setExtra(source);
        }
        if(!TextUtils.isEmpty(traceId)) {
            reqInfo.setTraceId(traceId);
        }
        return params;
    }

    /**
     * Uses the fixed /dl/rdt path whatever the config. Channel, tag and package are written as
     * given; subject and source are written only when non-empty.
     */
    @Deprecated
    public static Map<String, Object> buildRdtParams(String requestPkg,
                                                     String subject,
                                                     String source,
                                                     String channel,
                                                     String tag) {
        Map<String, Object> params = new HashMap<>();
        ParamsWriter writer = ParamsWriter.of(params);
        writer.setScheme("oaps");
        writer.setHost("mk");
        // set path
        writer.setPath("/dl/rdt");
        // set request common params
        RedirectParams rdtParams = RedirectParams.create(params);
        rdtParams.setChannel(channel);
        rdtParams.setRequestPackage(requestPkg);
        if(!TextUtils.isEmpty(subject)) {
            rdtParams.setRedirectSubject(subject);
        }
        if(!TextUtils.isEmpty(source)) {
            rdtParams.setRedirectSource(source);
        }
        rdtParams.setTag(tag);

        return params;
    }

    /**
     * Returns null, not an empty map, for null or empty input. Invalid entries are skipped, and
     * when two entries share a package name the later one replaces the earlier.
     */
    public static Map<String, DownloadInfo> parseCardInfoList(List<Map<String, Object>> response) {
        if(response == null || response.isEmpty()) {
            return null;
        }

        Map<String, DownloadInfo> result = new HashMap<>();
        for(Map<String, Object> one : response) {
            DownloadInfo info = parseCardInfo(one);
            if(info != null) {
                result.put(info.getPkgName(), info);
            }
        }

        return result;
    }

    public static void notifyResponse(Context appContext, Map<String, Object> reqParams, Cursor response) {
        DownloadCacheManager.getInstance(appContext).onResponse(reqParams, response);
    }
    
    public static boolean isValid(DownloadInfo info) {
        if(info == null) {
            return false;
        }
        return !TextUtils.isEmpty(info.getPkgName());
    }

    /**
     * A null config maps to /dl/v2, the same path buildPath gives for a versioned config that is
     * not version3.
     */
    public static String getPath(DownloadApiConfig config) {
        if(config == null) {
            return "/dl/v2";
        }
        return buildPath(config.isVersion3(), config.isVersioned());
    }
}
