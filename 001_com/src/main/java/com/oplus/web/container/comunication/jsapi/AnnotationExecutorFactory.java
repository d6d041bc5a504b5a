package com.oplus.web.container.comunication.jsapi;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.data.ExecutorInfo;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

import java.lang.reflect.Method;

/**
 * Executors from the page fragment's own methods that carry a {@link JsApi} and take
 * (JsApiObject, IJsApiCallback).
 */
public class AnnotationExecutorFactory {
    private final IJsApiFragment fragment;

    public AnnotationExecutorFactory(IJsApiFragment fragment) {
        this.fragment = fragment;
    }

    /** Returns null when no method of the fragment answers the name. */
    public ExecutorInfo createJsApiExecutor(String name) {
        for (Class<?> cls = fragment.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                JsApi jsApi = method.getAnnotation(JsApi.class);
                Class<?>[] params = method.getParameterTypes();
                if (jsApi != null && name.equals(JsApiRegister.key(jsApi.product(), jsApi.method()))
                        && params.length == 2 && params[0] == JsApiObject.class
                        && params[1] == IJsApiCallback.class) {
                    return new ExecutorInfo(new AnnotationExecutor(fragment, method), jsApi.uiThread());
                }
            }
        }
        return null;
    }
}
