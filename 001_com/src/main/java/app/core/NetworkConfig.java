/*
 * Holds process-wide network settings (HTTP factory, downloader, listener and interceptor) in a
 * single lazily created instance. A Builder collects values, and build writes them into that
 * shared instance through configure, so every build changes the object that getInstance returns.
 * Each setter ignores null, so a value left unset on the builder keeps whatever was configured
 * before.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class NetworkConfig implements NetworkConfigProvider {

    public HttpFactory httpFactory;
    public NetworkConfigProvider.Listener listener;
    public NetworkConfigProvider.Interceptor interceptor;
    public Downloader downloader;

    private NetworkConfig() {
        // Starts with a DefaultHttpFactory, so getHttpFactory works even if build is never called.
        httpFactory = new DefaultHttpFactory();
    }

    public static final class Holder{
        public static final NetworkConfig instance = new NetworkConfig();

        private Holder() {
        }

        public static NetworkConfig getInstance() {
            return instance;
        }
    }
    public static NetworkConfig getInstance() {
        return Holder.getInstance();
    }

    public static class Builder {

        public HttpFactory httpFactory;
        public Downloader downloader;
        public NetworkConfigProvider.Listener listener;
        /**
         * Assigned only when a non-empty array is passed; null or empty input keeps the previous
         * array.
         */
        public NetworkConfigProvider.Interceptor[] interceptors;

        public Builder() {

        }

        public static Downloader getDownloader(Builder builder) {
            return builder.downloader;
        }

        public static HttpFactory getHttpFactory(Builder builder) {
            return builder.httpFactory;
        }

        public static NetworkConfigProvider.Listener getListener(Builder builder) {
            return builder.listener;
        }

        public static NetworkConfigProvider.Interceptor[] getInterceptors(Builder builder) {
            return builder.interceptors;
        }

        public Builder httpFactory(@NonNull HttpFactory factory) {
            this.httpFactory = factory;
            return this;
        }

        public Builder downloader(Downloader val) {
            this.downloader = val;
            return this;
        }

        public Builder interceptors(NetworkConfigProvider.Interceptor[] value) {
            if (value != null && value.length > 0) {
                interceptors = value;
            }
            return this;
        }

        public Builder listener(NetworkConfigProvider.Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns the singleton, not a new object. Calling build with two builders leaves the
         * second builder's non-null values over the first's.
         */
        public NetworkConfig build() {
            NetworkConfig config = NetworkConfig.getInstance();
            applyBuilder(config, this);
            return config;
        }
    }

    public static void applyBuilder(NetworkConfig networkConfig, Builder builder) {
        networkConfig.configure(builder);
    }

    @Override
    @NonNull
    public HttpFactory getHttpFactory() {
        // Throws NullPointerException with this message if the field is null; setHttpFactory alone
        // cannot cause this, since it ignores null.
        Objects.requireNonNull(httpFactory, "http factory must be not null!");
        return httpFactory;
    }

    @Override
    @Nullable
    public Downloader getDownloader() {
        return downloader;
    }

    @Override
    public NetworkConfigProvider.Listener getListener() {
        return listener;
    }

    @Override
    public NetworkConfigProvider.Interceptor getInterceptor() {
        return interceptor;
    }

    public final void configure(Builder builder) {
        setDownloader(Builder.getDownloader(builder));
        setHttpFactory(Builder.getHttpFactory(builder));
        setListener(Builder.getListener(builder));
        // Only one interceptor is stored, so each non-null element overwrites the previous one:
        // [a, b] keeps b, and [a, null] keeps a.
        if (Builder.getInterceptors(builder) != null) {
            for (NetworkConfigProvider.Interceptor interceptor : Builder.getInterceptors(builder)) {
                setInterceptor(interceptor);
            }
        }
    }

    public final void setHttpFactory(HttpFactory httpFactory) {
        if (null != httpFactory) {
            this.httpFactory = httpFactory;
        }
    }

    public final void setDownloader(Downloader downloader) {
        if (null != downloader) {
            this.downloader = downloader;
        }
    }

    public final void setInterceptor(NetworkConfigProvider.Interceptor interceptor) {
        if (null != interceptor) {
            this.interceptor = interceptor;
        }
    }

    public final void setListener(NetworkConfigProvider.Listener listener) {
        if (null != listener) {
            this.listener = listener;
        }
    }
}
