/*
 * Retries a request when the connection fails with a DNS lookup error, a socket error or a socket
 * timeout. It makes at most MAX_RETRY_COUNT attempts with growing pauses between them. Any
 * response ends the loop, whatever its status code, and any other IOException escapes at once.
 * When every attempt fails, an IOException wrapping the last failure is thrown.
 */
package org.elrarix.lib;

import android.os.SystemClock;

import com.nearme.instant.game.utils.XGameLogger;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    private static final String TAG = "RetryInterceptor";
    private static final int MAX_RETRY_COUNT = 4;
    /**
     * Entry n-1 is the pause before attempt n (counted from 0), so the array needs MAX_RETRY_COUNT
     * - 1 entries; the pauses total 1 + 3 + 6 = 10 seconds in the worst case.
     */
    private static final long[] RETRY_DELAYS_MS = {1000, 3000, 6000};
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException lastException = null;
        Response lastResponse = null;
        for (int attempt = 0; attempt < MAX_RETRY_COUNT; attempt++){
            try {
                if (attempt > 0) {
                    long delayMs = RETRY_DELAYS_MS[attempt - 1];
                    XGameLogger.w(TAG, "Retry attempt " + attempt + " (delay=" + delayMs + "ms) for " + request.url());
                    // SystemClock.sleep blocks the thread running this chain and ignores
                    // interrupts.
                    SystemClock.sleep(delayMs);
                }
                Response response = chain.proceed(request);
                XGameLogger.d(TAG, "Request successful on attempt " + (attempt + 1) + " for " + request.url() + ", code=" + response.code());
                return response;
            }catch (UnknownHostException e){
                lastException = e;
                if (lastResponse != null) {
                    lastResponse.close();
                }
                XGameLogger.w(TAG, "UnknownHostException (DNS failed) on attempt " + (attempt + 1) + " for " + request.url() + ": " + e.getMessage());
                // Example: a failure on attempt index 1 logs 4 - 1 - 1 = 2 remaining attempts;
                // after index 3 the loop ends.
                if (attempt < MAX_RETRY_COUNT - 1) {
                    XGameLogger.i(TAG, "Will retry (DNS may recover), remaining attempts: " + (MAX_RETRY_COUNT - 1 - attempt));
                }else{
                    XGameLogger.e(TAG,"All retry attempts exhausted for " + request.url());
                }
            }catch (SocketException e){
                lastException = e;
                if (lastResponse != null) {
                    lastResponse.close();
                }
                
                XGameLogger.w(TAG, "SocketException (connection interrupted) on attempt " + (attempt + 1) + " for " + request.url() + ": " + e.getMessage());
                
                if (attempt < MAX_RETRY_COUNT - 1) {
                    XGameLogger.i(TAG,"Will retry (connection may recover), remaining attempts: " + (MAX_RETRY_COUNT - 1 - attempt));
                } else {
                    XGameLogger.e(TAG,"All retry attempts exhausted for " + request.url());
                }
            }catch (SocketTimeoutException e){
                lastException = e;
                if (lastResponse != null) {
                    lastResponse.close();
                }
                
                XGameLogger.w(TAG, "SocketTimeoutException (timeout) on attempt " + (attempt + 1) + " for " + request.url() + ": " + e.getMessage());
                
                if (attempt < MAX_RETRY_COUNT - 1) {
                    XGameLogger.i(TAG, "Will retry (network may improve), remaining attempts: " + (MAX_RETRY_COUNT - 1 - attempt));
                } else {
                    XGameLogger.e(TAG, "All retry attempts exhausted for " + request.url());
                }
            }
        }
        // Reaching here means all four attempts threw one of the caught types, so lastException
        // holds the final one and is kept as the cause.
        if (lastException != null) {
            throw new IOException("Request failed after " + MAX_RETRY_COUNT + " attempts (1 original + " + (MAX_RETRY_COUNT - 1) + " retries): " + lastException.getMessage(), lastException);
        }
        throw new IOException("Request failed without exception");

    }
}
