/*
 * Resolves a JS API method name to an executor and dispatches calls to it through the thread pool,
 * on the UI thread or off it as the resolved ExecutorInfo says. Lookup tries the annotation
 * factory first, then the class registry, and finally falls back to an executor that reports the
 * call as unsupported. Whatever is found is cached per name for the lifetime of this manager.
 */
package com.oplus.web.container.comunication.jsapi;

import androidx.annotation.UiThread;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.data.ExecutorInfo;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.webcontainer.basic.utils.ThreadPool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsApiManager {
    private static final String UNSUPPORTED_OPERATION_METHOD_NAME = "";

    private final IJsApiFragment fragment;

    private final AnnotationExecutorFactory annotationFactory;

    private final Map<String, ExecutorInfo> jsApiExecutors = new HashMap<>();

    public JsApiManager(IJsApiFragment fragment) {
        this.fragment = fragment;
        annotationFactory = new AnnotationExecutorFactory(fragment);
    }

    /**
     * A null name is treated as the empty string so it still has a cache key. Unresolved names are
     * cached as well, so each name is looked up only once.
     */
    private ExecutorInfo executorInfo(String methodName) {
        if (methodName == null) {
            methodName = "";
        }
        ExecutorInfo info = jsApiExecutors.get(methodName);
        if (info == null) {
            info = annotationFactory.createJsApiExecutor(methodName);
            if (info == null) {
                info = newInstance(methodName);
            }
            if (info == null) {
                // The fallback is flagged to run on the UI thread.
                info = new ExecutorInfo(new UnsupportedOperationExecutor(), true);
            }
            jsApiExecutors.put(methodName, info);
        }
        return info;
    }

    private ExecutorInfo newInstance(String methodName) {
        Class<?> executorClz = JsApiRegister.getInstance().getJsApiExecutor(methodName);
        if (executorClz != null) {
            JsApi jsApi = executorClz.getAnnotation(JsApi.class);
            IJsApiExecutor executor;
            try {
                executor = (IJsApiExecutor) executorClz.newInstance();
                // A class without the JsApi annotation defaults to running on the UI thread.
                return new ExecutorInfo(executor, jsApi == null || jsApi.uiThread());
            } catch (InstantiationException | IllegalAccessException e) {
                // A failed instantiation returns null here, which makes the caller fall back to
                // the unsupported executor.
                e.printStackTrace();
            }
        }
        return null;
    }

    @UiThread
    public void execute(String methodName, String param, IJsApiCallback callback) {
        // Calls that arrive after the fragment has lost its activity are dropped, and the callback
        // is never invoked.
        if (fragment.getActivity() != null) {
            ExecutorInfo info = executorInfo(methodName);
            ThreadPool.execute(info.isUiThread(),
                    () -> info.getExecutor().execute(fragment,
                            param != null ? JsApiObject.parse(param) : new JsApiObject(), callback));
        }
    }

    /**
     * Unlike execute, this does not check for an activity. A null JSON object becomes an empty
     * parameter object.
     */
    public void post(String methodName, JSONObject jsonObject, IJsApiCallback callback) {
        ExecutorInfo info = executorInfo(methodName);
        ThreadPool.post(info.isUiThread(),
                () -> info.getExecutor().execute(fragment,
                        jsonObject != null ? new JsApiObject(jsonObject) : new JsApiObject(), callback));
    }
}
