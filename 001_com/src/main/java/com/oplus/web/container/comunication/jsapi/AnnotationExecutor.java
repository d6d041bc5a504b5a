/*
 * Wraps one reflected method on a target object as an executor. It ignores the fragment and calls
 * the method with the parameter object and the callback, so the method must accept exactly those
 * two arguments in that order.
 */
package com.oplus.web.container.comunication.jsapi;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AnnotationExecutor implements IJsApiExecutor {
    private final Method method;
    private final Object any;

    public AnnotationExecutor(Object any, Method method) {
        this.any = any;
        this.method = method;
    }

    @Override
    public void execute(IJsApiFragment fragment, JsApiObject param, IJsApiCallback callback) {
        try {
            method.setAccessible(true);
            method.invoke(any, param, callback);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // An inaccessible method and an exception thrown inside the method are both reported
            // through the callback as an illegal invocation instead of propagating.
            JsApiResponse.invokeIllegal(callback);
        }
    }
}
