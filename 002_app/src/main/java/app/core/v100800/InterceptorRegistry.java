/*
 * Holds three static interceptor slots, one general and two for launching, shared globally; each
 * stays null until assigned.
 */
package app.core.v100800;

import com.nearme.instant.xcard.IInterceptor;
import com.nearme.instant.xcard.ILaunchInterceptor;
import com.nearme.instant.xcard.ILaunchInterceptorV1;

public final class InterceptorRegistry {
    public static IInterceptor ioInterceptor;
    public static ILaunchInterceptor launchInterceptor;
    public static ILaunchInterceptorV1 launchInterceptorV1;
}
