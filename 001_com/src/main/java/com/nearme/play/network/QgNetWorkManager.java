/*
 * Process-wide holder of the NetworkClient and of the QgNetworkModule that wraps its engine; it is
 * also the serialize provider handed to that client. init stores a platform code and a trace id
 * and builds the client once. The IRequest overloads then add common headers to the caller's map
 * before passing the call to QgNetworkModule. Until a build succeeds, every request method does
 * nothing, and the synchronous one returns null.
 */
package com.nearme.play.network;

import app.core.NetworkClient;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.request.IRequest;
import com.nearme.play.utils.AppUtil;
import com.nearme.transaction.TransactionEndListener;
import com.nearme.transaction.TransactionEndUIListener;

import java.util.HashMap;

public class QgNetWorkManager implements NetworkClient.SerializeProvider {
    private static final String TAG = "QgNetWorkManager";
    public static final String HEADER_TRACE_ID = "traceId";
    NetworkClient mNetWorkInner;
    private boolean mHasInit = false;
    private String instantPlatCode;
    private String traceId;
    private QgNetworkModule innerEngine;
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static QgNetWorkManager mInstance;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized QgNetWorkManager getInstance() {
        if (mInstance == null) {
            mInstance = new QgNetWorkManager();
        }
        return mInstance;
    }

    public void init(Context context, String instantPlatCode, String traceId) {
        // Each value is kept from the first call that supplies a non-empty one. For example,
        // init(ctx, "A", "t1") followed by init(ctx, "B", "t2") keeps "A" and "t1".
        if (TextUtils.isEmpty(this.instantPlatCode) && !TextUtils.isEmpty(instantPlatCode)) {
            this.instantPlatCode = instantPlatCode;
        }
        if (TextUtils.isEmpty(this.traceId) && !TextUtils.isEmpty(traceId)) {
            this.traceId = traceId;
        }
        if (!mHasInit) {
            // initNetwork returns null when the build fails; init is then left to a later call.
            NetworkClient network = initNetwork(context);
            if (network != null) {
                mNetWorkInner = network;
                innerEngine = new QgNetworkModule(network.getNetworkEngine());
                // Set only once both the client and the engine exist, so hasInit and
                // getNetworkInner agree with innerEngine being non-null.
                mHasInit = true;
            }
        }
    }

    @Nullable
    public NetworkClient getNetworkInner() {
        if (mHasInit) {
            return mNetWorkInner;
        } else {
            return null;
        }
    }

    private NetworkClient initNetwork(Context context) {
        NetworkClient network;
        try {
            // The manager registers itself as the serializer, so the client's serialisation calls
            // reach serialize and deserialize below.
            NetworkClient.Builder builder = new NetworkClient.Builder(context).setFeatureEnabled(true).setSerializeProvider(this);
            builder.setOptionEnabled(true);
            network = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            network = null;
        }
        return network;
    }

    public <T> void request(IRequest request, TransactionEndUIListener<T> listener) {
        request(request, null, listener);
    }

    public <T> void request(IRequest request, HashMap<String, String> headers,
                            final TransactionEndUIListener<T> listener) {
        if (innerEngine != null) {
            // When the caller passes a map, initCommonHeaders modifies that map in place.
            if (headers == null) headers = new HashMap<>();
            initCommonHeaders(headers);
            innerEngine.request(null, request, headers, listener);
        }
    }

    public <T> void request(IRequest request, HashMap<String, String> headers,
                            final TransactionEndListener<T> listener) {
        if (innerEngine != null) {
            if (headers == null) headers = new HashMap<>();
            initCommonHeaders(headers);
            innerEngine.request(null, request, headers, listener);
        }
    }

    public <T> T request(IRequest request, HashMap<String, String> headers)
            throws BaseDALException {
        T result = null;
        if (innerEngine != null) {
            if (headers == null) headers = new HashMap<>();
            initCommonHeaders(headers);
            result = innerEngine.request(null, request, headers);
        }
        return result;
    }

    /**
     * This overload skips initCommonHeaders, so the common headers are not added to a BaseRequest.
     */
    public <T> void request(BaseRequest<T> request, final TransactionEndListener<T> endListener) {
        if (innerEngine != null) {
            innerEngine.request(request, endListener);
        }
    }

    /**
     * instPlatCode is overwritten whenever a platform code is stored. traceId is added only if the
     * caller has not already supplied one, so a per-request trace id wins over the stored one. The
     * SDK version headers are fixed strings, and the host headers are read from AppUtil's
     * application context on every call.
     */
    private void initCommonHeaders(HashMap<String, String> headers) {
        if (!TextUtils.isEmpty(instantPlatCode)) {
            headers.put("instPlatCode", instantPlatCode);
        }
        if (!headers.containsKey(HEADER_TRACE_ID) && !TextUtils.isEmpty(traceId)) {
            headers.put(HEADER_TRACE_ID, traceId);
        }
        headers.put("sdkVerName", "1.2.14-dynamic");
        headers.put("sdkVerCode", "10200");
        headers.put("hostPackage", AppUtil.getAppContext().getPackageName());
        headers.put("hostVerName", AppUtil.getAppVersionName(AppUtil.getAppContext()));
        headers.put("hostVerCode", AppUtil.getAppVersionCode(AppUtil.getAppContext()) + "");
    }

    public boolean hasInit() {
        return mHasInit;
    }

    /****
     * 公共接口
     ***/
    @Override
    public <T> byte[] serialize(T obj) {
        return ProtoStuffSerializeTool.getDefault().serialize(obj);
    }

    @Override
    public <T> T deserialize(byte[] data, Class<T> clazz, T newInstance) {
        return ProtoStuffSerializeTool.getDefault().deserialize(data, clazz, newInstance);
    }
}
