package com.platform.usercenter.common.net;

import android.content.Context;
import android.text.TextUtils;

import app.core.NetworkClient;

import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.common.util.AcLogUtil;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network setup of the account SDK: a subclass sets up each request's client (its header manager)
 * in setNetworkBuilder and says which environment the requests go to. The Retrofit of a host is
 * kept until reset() or the next init.
 */
public abstract class AcNetworkBase {
    private static final String TAG = "AcNetworkBase";
    /** Code of an answer that did not come from the server (no host, no connection, no body). */
    public static final int CODE_NETWORK_ERROR = -1;

    protected Context mContext;
    private boolean defaultEnv;
    private Retrofit retrofit;
    private String retrofitHost;

    public AcNetworkBase(Context context) {
        init(context);
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        reset();
    }

    public synchronized void reset() {
        retrofit = null;
        retrofitHost = null;
    }

    /** Whether the requests go to the overseas OnePlus environment by default. */
    public void setDefaultEnv(boolean isOverseaOp) {
        if (defaultEnv != isOverseaOp) {
            defaultEnv = isOverseaOp;
            reset();
        }
    }

    public boolean isOverseaOnePlus() {
        return defaultEnv;
    }

    /** Whether requests go through the dynamic-host (open) endpoints. */
    public boolean isOpen() {
        return false;
    }

    public NetworkClient.Builder setNetworkBuilder(String uri, NetworkClient.Builder builder) {
        return builder;
    }

    /**
     * The Retrofit for host (a base URL). The account server's own hosts are not in this build, so
     * with no host given there is none: null.
     */
    public synchronized Retrofit getRetrofit(String host) {
        if (TextUtils.isEmpty(host)) {
            AcLogUtil.e(TAG, "getRetrofit: no host");
            return null;
        }
        if (retrofit == null || !host.equals(retrofitHost)) {
            NetworkClient.Builder builder = setNetworkBuilder(host, new NetworkClient.Builder(mContext));
            if (builder == null) {
                return null;
            }
            retrofit = new Retrofit.Builder().baseUrl(host).client(builder.build().getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create()).build();
            retrofitHost = host;
        }
        return retrofit;
    }

    /** Runs call on this thread; a failed or empty answer comes back as CODE_NETWORK_ERROR. */
    public <T> CoreResponse<T> retrofitCallSync(Call<CoreResponse<T>> call, String traceId) {
        try {
            Response<CoreResponse<T>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
            return new CoreResponse<>(CODE_NETWORK_ERROR, "http " + response.code());
        } catch (Exception e) {
            AcLogUtil.e(TAG, "retrofitCallSync failed, traceId: " + traceId + ", " + e);
            return new CoreResponse<>(CODE_NETWORK_ERROR, String.valueOf(e.getMessage()));
        }
    }
}
