/*
 * Checks each IPC request against RateLimitManager before handing it down the interceptor chain,
 * and turns a refusal into MspRateLimitExceededException instead of proceeding.
 */
package com.heytap.mspsdk.ratelimit;

import com.heytap.mspsdk.interceptor.Chain;
import com.heytap.mspsdk.proxy.Interceptor;
import com.heytap.mspsdk.proxy.IpcCall;
import com.heytap.mspsdk.proxy.IpcRequest;

public class RateLimitInterceptor implements Interceptor {

    public static final String TAG = "RateLimitInterceptor";

    @Override
    public Object intercept(Chain<IpcRequest, Object, IpcCall> chain) {
        IpcCall call = chain.call();
        IpcRequest request = chain.request();
        // Only requests whose target is a Class are checked; any other target goes straight on.
        // Result -1 maps to error 3013 and -2 to 3014, while 0 and -3 both reach proceed.
        if (request.getTarget() instanceof Class) {
            Class<?> clazz = (Class<?>) request.getTarget();
            int result = RateLimitManager.getInstance().checkRateLimit(clazz, request.getServiceName(), request.getMethodId());
            if (result == -1) {
                throw new MspRateLimitExceededException(3013, "ipc call interval too short");
            } else if (result == -2) {
                throw new MspRateLimitExceededException(3014, "ipc rate limit exceeded in time window");
            }
        }
        return chain.proceed(request);
    }
}
