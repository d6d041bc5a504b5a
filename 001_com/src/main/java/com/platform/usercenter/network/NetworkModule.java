package com.platform.usercenter.network;

import com.platform.usercenter.basic.core.mvvm.calladapter.LiveDataCallAdapterFactory;
import com.platform.usercenter.network.header.IBizHeaderManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The user-center SDKs' network set-up: one Retrofit on the server URL its caller hands in, with the
 * caller's first and last interceptors, Gson bodies and LiveData calls.
 */
public class NetworkModule {
    private final Builder mBuilder;
    private Retrofit mRetrofit;

    private NetworkModule(Builder builder) {
        mBuilder = builder;
    }

    public synchronized Retrofit provideNormalRetrofit() {
        if (mRetrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            List<Interceptor> interceptors = new ArrayList<>(mBuilder.mFirstInterceptors);
            interceptors.addAll(mBuilder.mLastInterceptors);
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    client.addInterceptor(interceptor);
                }
            }
            mRetrofit = new Retrofit.Builder().baseUrl(mBuilder.mBaseUrl).client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(LiveDataCallAdapterFactory.create()).build();
        }
        return mRetrofit;
    }

    /**
     * What app.core.InterceptorListBuilder builds its interceptor lists for.
     */
    public interface InterceptorInsertHelper {
    }

    public static class Builder {
        private final String mBaseUrl;
        private final List<Interceptor> mFirstInterceptors = new ArrayList<>();
        private final List<Interceptor> mLastInterceptors = new ArrayList<>();
        // Kept for the SDK's header interceptors; the header names it fills are not in this tree.
        private IBizHeaderManager mBizHeaderManager;
        private boolean mIsDebug;

        public Builder(String baseUrl) {
            mBaseUrl = baseUrl;
        }

        public Builder setBizHeaderManager(IBizHeaderManager bizHeaderManager) {
            mBizHeaderManager = bizHeaderManager;
            return this;
        }

        public Builder setFirstInterceptorList(List<? extends Interceptor> interceptors) {
            mFirstInterceptors.clear();
            mFirstInterceptors.addAll(interceptors);
            return this;
        }

        public Builder setLastInterceptorList(List<? extends Interceptor> interceptors) {
            mLastInterceptors.clear();
            mLastInterceptors.addAll(interceptors);
            return this;
        }

        public Builder setIsDebug(boolean isDebug) {
            mIsDebug = isDebug;
            return this;
        }

        public NetworkModule build() {
            return new NetworkModule(this);
        }
    }
}
