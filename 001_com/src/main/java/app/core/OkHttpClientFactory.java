/*
 * Creates OkHttp client builders that come with a disk cache, fixed timeouts and a request
 * interceptor, and supplies a context wrapper around an Application. createBuilder gives back the
 * builder without building it, after a flavor-specific hook has adjusted it, so callers can add
 * more settings before build().
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.nearme.instant.runtime.FlavorDifference;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class OkHttpClientFactory {
    public static final String TAG = "OkHttpClientBuilderFac";
    public static final String CACHE_DIR_NAME = "http";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the largest size the cache may grow to.
     */
    public static final int CACHE_SIZE_BYTES = 5 * 1024 * 1024;

    public static class ApplicationContextWrapper extends ContextWrapper {
        public Application mApplication;

        public ApplicationContextWrapper(Application base) {
            super(base);
            mApplication = base;
        }

        @Override
        public Context getApplicationContext() {
            // Falls back to the Application itself when it reports no application context.
            return mApplication.getApplicationContext() != null ? mApplication.getApplicationContext() : mApplication;
        }
    }

    public static OkHttpClient.Builder createBuilder(Context context) {
        // The cache lives in an "http" folder under the context's cache directory, and each call
        // makes a new Cache object for that same folder.
        File cacheDirectory = new File(context.getCacheDir(), CACHE_DIR_NAME);
        Cache cache = new Cache(cacheDirectory, CACHE_SIZE_BYTES);
        // Every builder gets its own Dispatcher, so clients from separate calls do not share
        // request limits.
        Dispatcher dispatcher = new Dispatcher();

        // Connect, read and write timeouts are each 30 * 1000 = 30,000 ms, which is 30 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .cache(cache)
                .addInterceptor(new RequestInterceptor())
                .dispatcher(dispatcher);

        // The flavor hook runs last, so it can override any of the settings above.
        FlavorDifference.configTapHttpClient(builder);
        return builder;
    }
}
