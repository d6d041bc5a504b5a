/*
 * Holds one shared network manager that builds an engine wrapper on first init and sends requests
 * through it. Each request gets common plat-code and trace-id headers, and bodies are serialized
 * through ProtoStuffSerializeTool. init must run before any request does anything; getInstance
 * runs it on demand. When shared preferences hold per-domain or per-path sampling rates, init also
 * sets up NetStatManager so that sampled call stats reach NetStatHelper.stat. Request methods do
 * nothing, or return null, while the engine is missing.
 */
package com.nearme.play.sdk.common;

import app.core.NetworkManager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.netcallstat.NetCallStatCallback;
import com.nearme.instant.game.netcallstat.NetStatManager;
import com.nearme.instant.game.util.VersionUtil;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;
import com.nearme.network.request.IRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.network.GameHeadInterceptor;
import com.nearme.play.sdk.network.ProtoStuffSerializeTool;
import com.nearme.play.sdk.network.extend.QgNetworkModule;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.transaction.ITagable;
import com.nearme.transaction.TransactionEndListener;
import com.nearme.transaction.TransactionEndUIListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:网络请求
 */
public class QgNetWorkManager implements NetworkManager.Serializer {
    public static final String HEADER_TRACE_ID = "traceId";
    private static final String TAG = "QgNetWorkManager";
    private static QgNetWorkManager mInstance = null;
    NetworkManager mNetWorkInner; // 网络引擎
    private QgNetworkModule innerEngine;

    private boolean mHasInit = false;

    private String traceId;
    private String instantPlatCode;
    /**
     * Null means the preference has not been read yet; an empty string means it was read but
     * nothing was stored.
     */
    private String sampleCfgStr = null;
    private Map<String, Double> domainSampleRate;
    private Map<String, Double> pathSampleRate;

    /**
     * Lazily creates the singleton, and on each call re-runs init until it succeeds. The fallback
     * init passes the game version as the plat code and an empty trace id. Synchronized so that
     * concurrent first calls share one instance.
     */
    public static synchronized QgNetWorkManager getInstance() {
        if (mInstance == null) {
            mInstance = new QgNetWorkManager();
        }
        if (!mInstance.hasInit()) {
            mInstance.init(AppUtil.getAppContext(), VersionUtil.getGameVersion(AppUtil.getAppContext(), false), "");
        }
        return mInstance;
    }

    private String getNetSampleRateCfg() {
        return SPUtil.getString(AppUtil.getAppContext(), NetStatHelper.SP_NAME_NET_SAMPLE_RATE, NetStatHelper.SP_NET_SAMPLE_RATE_KEY, "");
    }

    /**
     * instPlatCode overwrites any caller value whenever it is non-empty. The trace id is added
     * only when the caller did not supply one, so a caller's traceId wins. For example, with
     * {traceId=abc} and a stored "t1", the header keeps "abc".
     */
    private void initCommonHeaders(HashMap<String, String> header) {
        if (!TextUtils.isEmpty(instantPlatCode)) {
            header.put("instPlatCode", instantPlatCode);
        }
        if (!header.containsKey(HEADER_TRACE_ID) && !TextUtils.isEmpty(traceId)) {
            header.put(HEADER_TRACE_ID, traceId);
        }
    }


    private NetworkManager initNetwork(Context mContext) {
        NetworkManager networkAdapterManager = null;
        try {
            // Registering this object as the serializer means the engine calls serialize and
            // deserialize here, and both hand the work to ProtoStuffSerializeTool.
            NetworkManager.Builder builder = new NetworkManager.Builder(mContext).setDebug(true).setSerializer(this);
            builder.setKeepAlive(true);
            networkAdapterManager = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkAdapterManager;
    }

    /**
     * Reads the nested object under key and converts each entry to a double. For example,
     * {"domain":{"a.com":0.5}} with key "domain" gives {a.com=0.5}, while key "path" gives an
     * empty map. A JSON error stops the loop and returns the entries collected so far.
     */
    private Map<String, Double> parseFromJson(String cfgStr, String key) {
        Map<String, Double> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(cfgStr);
            JSONObject jsonObject = object.optJSONObject(key);
            if (jsonObject == null) {
                return map;
            }
            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String kk = keysItr.next();
                map.put(kk, jsonObject.getDouble(kk));
            }
        } catch (JSONException e) {
            QGLog.w("network", "parseFromJson: " + e);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialize(byte[] bytes, Class<T> clazz, T t) {
        return ProtoStuffSerializeTool.getDefault().deserialize(bytes, clazz, t);
    }

    /**
     * Returns null while the engine is missing, so callers must handle a null response.
     */
    public NetworkResponse execute(Request request) throws BaseDALException {
        if (innerEngine != null) {
            return innerEngine.execute(request);
        }
        return null;
    }

    @Nullable
    public NetworkManager getNetworkInner() {
        // Returns null until init has completed.
        return mHasInit ? mNetWorkInner : null;
    }

    public void init(Context context, String instantPlatCode, String traceId) {
        // Later calls change only the trace id, and only when the stored one is non-null, differs
        // and the new one is non-empty. A stored "t1" with "" stays "t1"; with "t2" it becomes
        // "t2". A stored null is never replaced here, only by updateTraceId. The plat code passed
        // in is ignored.
        if (mHasInit) {//如果初始化过了,更新下 traceId
            if (this.traceId != null && !this.traceId.equals(traceId)) {//traceId 变化了
                if (!TextUtils.isEmpty(traceId)) {
                    this.traceId = traceId;
                }
            }
            return;
        }
        // From this point the first call fixes the plat code and trace id used for common headers
        // and builds the engine from the inner manager's HTTP config.
        this.instantPlatCode = instantPlatCode;
        this.traceId = traceId;
        mNetWorkInner = initNetwork(context);
        innerEngine = new QgNetworkModule(mNetWorkInner.getHttpConfig());
        innerEngine.setInterceptor(new GameHeadInterceptor());
        // The flag is set before the sampling setup below, so a later call never repeats that
        // setup.
        mHasInit = true;

        // The preference is read at most once for each instance, because every later init returns
        // early.
        if (sampleCfgStr == null) {
            sampleCfgStr = getNetSampleRateCfg();
            QGLog.d(TAG, "init: sampleCfgStr " + sampleCfgStr);
            if (!TextUtils.isEmpty(sampleCfgStr)) {
                domainSampleRate = parseFromJson(sampleCfgStr, "domain");
                pathSampleRate = parseFromJson(sampleCfgStr, "path");
                QGLog.d(TAG, "init: domain: " + domainSampleRate + ", path： " + pathSampleRate);
            }
        }

        // When both maps are null or empty, stats are not configured and the engine gets no custom
        // event factory.
        if ((pathSampleRate == null || pathSampleRate.isEmpty())
                && (domainSampleRate == null || domainSampleRate.isEmpty())) //新用户没有这个key ,使用默认
        {
            return;
        }

        // Configures the NetStatManager singleton with the context, both ratio maps and a callback
        // that forwards each stat map to NetStatHelper.stat. Its event factory is then installed
        // on the engine.
        NetStatManager instance = NetStatManager.INSTANCE;
        instance.getConfig().setContext(context).setPathSampleRatio(pathSampleRate)
                .setDomSampleRatio(domainSampleRate)
                .setCallback(new NetCallStatCallback() {
                    @Override
                    public void stat(Map<String, String> map) {
                        NetStatHelper.stat(map);
                    }
                }).configure();
        innerEngine.setCustomEvtFactory(instance.getEvtFactory());
    }

    /**
     * Passes a null header; the overload it calls replaces that with an empty map, so the common
     * headers are still added.
     */
    public <T> void request(IRequest request, TransactionEndUIListener<T> listener) {
        request(request, null, listener);
    }

    @Override
    public <T> byte[] serialize(T t) {
        return ProtoStuffSerializeTool.getDefault().serialize(t);
    }

    public <T> void request(IRequest request, TransactionEndListener<T> listener) {
        request(request, null, listener);
    }

    /**
     * Synchronous variant: it passes a null tag to the engine and returns null when the engine is
     * missing.
     */
    public <T> T request(IRequest request, HashMap<String, String> header) throws BaseDALException {
        if (innerEngine != null) {
            if (header == null) {
                header = new HashMap<>();
            }
            initCommonHeaders(header);
            return this.innerEngine.request(null, request, header);
        }
        return null;
    }

    public <T> void request(IRequest request, HashMap<String, String> header, TransactionEndUIListener<T> listener) {
        if (innerEngine != null) {
            if (header == null) {
                header = new HashMap<>();
            }
            initCommonHeaders(header);
            innerEngine.request(null, request, header, listener);
        }
    }

    public <T> void request(IRequest request, HashMap<String, String> header, TransactionEndListener<T> listener) {
        if (innerEngine != null) {
            if (header == null) {
                header = new HashMap<>();
            }
            initCommonHeaders(header);
            innerEngine.request(null, request, header, listener);
        }
    }

    public <T> void request(ITagable tag, IRequest request, HashMap<String, String> header,
                            TransactionEndListener<T> listener) {
        if (innerEngine != null) {
            if (header == null) {
                header = new HashMap<>();
            }
            initCommonHeaders(header);
            innerEngine.request(tag, request, header, listener);
        }
    }

    /**
     * This path skips initCommonHeaders, so neither the plat code nor the trace id header is
     * added.
     */
    public <T> void request(BaseRequest<T> request, TransactionEndListener<T> listener) {
        if (innerEngine != null) {
            innerEngine.request(request, listener);
        }
    }

    public boolean hasInit() {
        return mHasInit;
    }


    /**
     * Takes effect on the next request's headers; null or empty stops the instPlatCode header from
     * being sent.
     */
    public void updatePlatCode(@Nullable String code) {
        instantPlatCode = code;
    }

    /**
     * A null or empty value stops the trace id from being added, unless the caller supplies one in
     * the header.
     */
    public void updateTraceId(@Nullable String traceId) {
        this.traceId = traceId;
    }


}
