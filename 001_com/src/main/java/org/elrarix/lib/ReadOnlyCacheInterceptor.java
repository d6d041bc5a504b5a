/*
 * For requests tagged with X-Third-Party-Request: true, serves a cached copy once and then deletes
 * that cache entry, and otherwise fetches them from the network. A tagged request is first retried
 * as a cache-only request. A successful cached response is returned with a body that removes its
 * cache entry when its source is closed. On a cache miss or error, and for every untagged request,
 * the marker header is stripped. The request then runs on OkHttpManager's common client, with the
 * response marked no-store.
 */
package org.elrarix.lib;

import com.nearme.instant.game.utils.XGameLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ReadOnlyCacheInterceptor implements Interceptor {
    private static final String TAG = "ROCacheInterceptor";
    
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String xThirdPartyHeader = request.header("X-Third-Party-Request");
        if ("true".equals(xThirdPartyHeader)) {
            XGameLogger.d(TAG, "Processing third-party request: " + request.url());
            
            // onlyIfCached keeps this attempt off the network, and maxStale accepts entries up to
            // CacheConfig.getCacheMaxAge() seconds past expiry; the marker is removed so it is not
            // part of the proceeded request.
            Request cacheOnlyRequest = request.newBuilder()
                    .cacheControl(new CacheControl.Builder()
                        .maxStale(CacheConfig.getCacheMaxAge(), TimeUnit.SECONDS)
                        .onlyIfCached()
                    .build())
                    .removeHeader("X-Third-Party-Request")
                    .build();
            
            try {
                Response cacheResponse = chain.proceed(cacheOnlyRequest);
                if (cacheResponse.isSuccessful()) {
                    XGameLogger.d(TAG, "Cache hit for: " + request.url());
                    return wrapResponseToRemoveCacheAfterRead(cacheResponse, request.url().toString());
                } else {
                    // A non-successful cache answer, such as OkHttp's 504 for an only-if-cached
                    // miss, is closed before falling through to the network.
                    cacheResponse.close();
                }
            } catch (Exception e) {
                XGameLogger.d(TAG, "Cache miss for: " + request.url() + ", trying network");
            }
            
            XGameLogger.d(TAG, "Cache miss, making network request without caching for: " + request.url());
        }
        
        Request networkRequest = request.newBuilder()
                .removeHeader("X-Third-Party-Request")
                .build();
        
        try {
            // Runs as a new call on the common client instead of chain.proceed, so the remaining
            // interceptors of this chain are skipped for it.
            OkHttpClient noCacheClient = OkHttpManager.getInstance().getCommonClient();
            Response response = noCacheClient.newCall(networkRequest).execute();
            
            XGameLogger.d(TAG, "Network response (no-cache client) for: " + request.url() + 
                         " (status: " + response.code() + ")");
            
            return response.newBuilder()
                    .header("Cache-Control", "no-store")
                    .build();
        } catch (Exception e) {
            XGameLogger.e(TAG, "Network request failed for: " + request.url(), e);
            throw e;
        }
    }
    
    private void removeCacheEntry(String url) {
        OkHttpManager.getInstance().removeCache(url);
    }
    
    private Response wrapResponseToRemoveCacheAfterRead(Response response, String url) {
        ResponseBody originalBody = response.body();
        if (originalBody == null) {
            return response;
        }
        
        // Shared by every source created from this body, so the entry is removed at most once even
        // if close is called repeatedly.
        final AtomicBoolean cacheRemoved = new AtomicBoolean(false);
        
        ResponseBody wrappedBody = new ResponseBody() {
            @Override
            public MediaType contentType() {
                return originalBody.contentType();
            }
            
            @Override
            public long contentLength() {
                return originalBody.contentLength();
            }
            
            @Override
            public BufferedSource source() {
                return Okio.buffer(new ForwardingSource(originalBody.source()) {
                    @Override
                    public void close() throws IOException {
                        try {
                            super.close();
                        } finally {
                            // Removal runs in finally so the entry is deleted even when closing
                            // the underlying source throws.
                            if (cacheRemoved.compareAndSet(false, true)) {
                                XGameLogger.d(TAG, "Removing cache after read for: " + url);
                                removeCacheEntry(url);
                            }
                        }
                    }
                });
            }
        };
        
        return response.newBuilder()
                .body(wrappedBody)
                .build();
    }
}
