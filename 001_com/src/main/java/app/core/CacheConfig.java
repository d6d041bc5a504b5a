/*
 * Bundles a network fetcher, a cache-directory provider and a boolean flag into an immutable
 * object, assembled through the nested Builder. Builder setters return the builder for chaining.
 * build copies the current field values into a new CacheConfig, so later builder changes do not
 * reach configs already built. Through its setters a builder accepts one cache provider, given
 * either as a directory or as another provider.
 */
package app.core;

import com.airbnb.lottie.network.LottieNetworkCacheProvider;
import com.airbnb.lottie.network.LottieNetworkFetcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class CacheConfig {

    @Nullable
    public final LottieNetworkFetcher strategy;

    @Nullable
    public final LottieNetworkCacheProvider cacheProvider;

    public final boolean enabled;

    /**
     * Stores the arguments as given: both references may be null, and nothing is validated here.
     */
    public CacheConfig(@Nullable LottieNetworkFetcher strategy, @Nullable LottieNetworkCacheProvider cacheProvider, boolean enabled) {
        this.strategy = strategy;
        this.cacheProvider = cacheProvider;
        this.enabled = enabled;
    }

    public static final class Builder {

        @Nullable
        public LottieNetworkFetcher strategy;

        @Nullable
        public LottieNetworkCacheProvider cacheProvider;

        /**
         * Lottie's systrace markers (its LottieConfig's third setting, which Lottie.initialize hands to
         * L.setTraceEnabled) stay off unless setEnabled(true) is called.
         */
        public boolean enabled = false;


        @NonNull
        public CacheConfig build() {
            return new CacheConfig(strategy, cacheProvider, enabled);
        }

        @NonNull
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @NonNull
        public Builder setCacheDir(@NonNull File cacheDir) {
            // setCacheDir and setCacheProvider share this guard, so calling either one after one
            // of them has already run throws IllegalStateException.
            if (this.cacheProvider != null) {
                throw new IllegalStateException("There is already a cache provider!");
            }
            this.cacheProvider = new LottieNetworkCacheProvider() {
                @Override
                @NonNull
                public File getCacheDir() {
                    // The directory check runs on every getCacheDir call, not when the builder is
                    // set up, so a path that is not a directory fails only when the cache is used.
                    if (!cacheDir.isDirectory()) {
                        throw new IllegalArgumentException("cache file must be a directory");
                    }
                    return cacheDir;
                }
            };
            return this;
        }

        @NonNull
        public Builder setCacheProvider(@NonNull final LottieNetworkCacheProvider cacheProvider) {
            if (this.cacheProvider != null) {
                throw new IllegalStateException("There is already a cache provider!");
            }
            // The caller's provider is wrapped rather than stored, so each getCacheDir asks it
            // again and applies the same directory check to whatever it returns.
            this.cacheProvider = new LottieNetworkCacheProvider() {
                @Override
                @NonNull
                public File getCacheDir() {
                    File cacheDir = cacheProvider.getCacheDir();
                    if (!cacheDir.isDirectory()) {
                        throw new IllegalArgumentException("cache file must be a directory");
                    }
                    return cacheDir;
                }
            };
            return this;
        }

        @NonNull
        public Builder setStrategy(@NonNull LottieNetworkFetcher strategy) {
            // Unlike the cache provider, the fetcher has no guard: repeated calls replace it and
            // the last one wins.
            this.strategy = strategy;
            return this;
        }
    }
}
