/*
 * Resolves a JS API method name to an executor holder and runs that executor on the thread chosen
 * by the holder's uiThread flag. The executor receives the JsApiContext, the parameters and the
 * callback. execute takes a raw string parameter, which JsApiDispatchTask parses later, and
 * schedules through ThreadScheduler.schedule. dispatchCall takes a ready JSONObject and uses
 * ThreadScheduler.scheduleNow. Both entry points share findExecutor and its cache.
 */
package app.core

import androidx.annotation.UiThread
import com.heytap.webpro.annotation.JsApi
import com.heytap.webpro.jsapi.AnnotationExecutorFactory
import com.heytap.webpro.jsapi.JsApiRegister
import org.json.JSONObject

/**
 * JSAPI 方法调度器：
 * - 先查方法缓存，再查注解执行器工厂（AnnotationExecutorFactory），最后查注册表（JsApiRegister）
 * - 从不缓存 null；都查不到返回 [NoOpJsApiExecutor] 兜底，保证可安全 execute
 */
class JsApiDispatcher(private val fragment: JsApiContext) {

    /**
     * Only successful lookups are stored here, so an unknown name goes through the full lookup
     * again on every call.
     */
    private val executors: MutableMap<String, JsApiExecutorHolder> = mutableMapOf()

    private val executorFactory = AnnotationExecutorFactory(fragment)

    @UiThread
    fun execute(methodName: String?, param: String?, callback: JsApiCallback) {
        // Without an activity nothing is resolved or scheduled, and the callback is never called.
        fragment.activity ?: return
        val xc = findExecutor(methodName)
        ThreadScheduler.schedule(
            xc.uiThread,
            JsApiDispatchTask(xc, this, methodName, param, callback)
        )
    }

    private fun findExecutor(methodName: String?): JsApiExecutorHolder {
        val key = methodName ?: ""
        // A null name skips the cache read but still goes through the annotation factory and the
        // registry.
        val cached = methodName?.let { executors[it] }
        if (cached != null) return cached

        val fromAnnotation = executorFactory.d(key)
        if (fromAnnotation != null) {
            executors[key] = fromAnnotation
            return fromAnnotation
        }

        val fromRegistry = createExecutorFromRegistry(key)
        if (fromRegistry != null) {
            executors[key] = fromRegistry
            return fromRegistry
        }

        // Setting uiThread = true sends the no-op executor to the UI thread.
        return JsApiExecutorHolder(NoOpJsApiExecutor(), uiThread = true)
    }

    private fun createExecutorFromRegistry(methodName: String): JsApiExecutorHolder? {
        val executorClass = JsApiRegister.getJsApiExecutor(methodName) ?: return null
        // Executor classes without @JsApi run on the UI thread by default.
        val annotation = executorClass.getAnnotation(JsApi::class.java)
        return try {
            // Only instantiation and access failures become null. newInstance needs an accessible
            // no-argument constructor.
            val executor = executorClass.newInstance() as JsApiExecutor? ?: return null
            JsApiExecutorHolder(executor, uiThread = annotation?.uiThread() ?: true)
        } catch (e: InstantiationException) {
            null
        } catch (e: IllegalAccessException) {
            null
        }
    }

    fun dispatchCall(methodName: String?, json: JSONObject?, callback: JsApiCallback) {
        val b = findExecutor(methodName)
        // The JSONObject is wrapped inside the runnable, and a null object becomes an empty
        // JsApiParams.
        ThreadScheduler.scheduleNow(b.uiThread, Runnable {
            val bu = b.executor
            val cu = fragment
            bu.execute(cu, json?.let { JsApiParams(it) } ?: JsApiParams(), callback)
        })
    }

    private class JsApiDispatchTask(
        private val executorHolder: JsApiExecutorHolder,
        private val dispatcher: JsApiDispatcher,
        private val methodName: String?,
        private val param: String?,
        private val callback: JsApiCallback
    ) : Runnable {
        override fun run() {
            val bu = executorHolder.executor
            val cu = dispatcher.fragment
            // Parsing runs on the scheduled thread. A null param or a null parse result becomes an
            // empty JsApiParams.
            val p = if (param != null) JsApiParams.parse(param) else null
            bu.execute(cu, p ?: JsApiParams(), callback)
        }
    }
}
