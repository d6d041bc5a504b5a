package app.core;

import com.platform.usercenter.network.NetworkModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder class for constructing interceptor lists for network requests.
 */
public final class InterceptorListBuilder {

    /**
     * Builds list of pre-interceptors.
     * 
     * @param helper The interceptor insert helper
     * @return Empty list
     */
    public static List buildPreInterceptors(NetworkModule.InterceptorInsertHelper helper) {
        // Each call returns a new mutable list, so callers may add to it without affecting later
        // builds; the helper argument is not read.
        return new ArrayList();
    }

    /**
     * Builds list of post-interceptors.
     * 
     * @param helper The interceptor insert helper
     * @return Empty list
     */
    public static List buildPostInterceptors(NetworkModule.InterceptorInsertHelper helper) {
        // A fresh empty list is returned on every call; the helper is ignored here.
        return new ArrayList();
    }

    /**
     * Builds list of custom interceptors.
     * 
     * @param helper The interceptor insert helper
     * @return Empty list
     */
    public static List buildCustomInterceptors(NetworkModule.InterceptorInsertHelper helper) {
        // No custom interceptors are contributed; the result is empty but mutable.
        return new ArrayList();
    }
}
