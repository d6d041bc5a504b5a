package app.core;

import java.lang.annotation.Annotation;

import okhttp3.Request;
import retrofit2.Invocation;

/**
 * Reads the annotations of the Retrofit service method that made a request (BaseInterceptor's NoIntercept).
 */
public final class RequestAnnotations {
    private RequestAnnotations() {
    }

    /** The method's annotation of the given type; null for a request that no Retrofit method made. */
    public static <T extends Annotation> T find(Request request, Class<T> type) {
        Invocation invocation = request.tag(Invocation.class);
        return invocation == null ? null : invocation.method().getAnnotation(type);
    }
}
