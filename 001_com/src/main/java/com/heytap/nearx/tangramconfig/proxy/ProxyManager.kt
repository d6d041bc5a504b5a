/*
 * Builds dynamic proxies for config service interfaces and holds the registries used while those
 * proxies are parsed and called. On each proxy call, the interface method is turned into a
 * ServiceMethod the first time, cached per Method, and then invoked with the proxy's configId and
 * the call's arguments. Methods declared by Object are answered by the handler itself instead.
 * Interfaces assignable to FileService are not proxied and get the one lazily built
 * FileServiceImpl. A service's config id and type come from registerConfigInfo or from its
 * ConfigParser and are cached on first lookup, so a parser or info registered after that lookup
 * has no effect for that class.
 */
package com.heytap.nearx.tangramconfig.proxy

import app.core.TrackLogger
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.anotation.AnnotationParser
import com.heytap.nearx.tangramconfig.api.ConfigParser
import com.heytap.nearx.tangramconfig.api.FileService
import com.heytap.nearx.tangramconfig.api.IConfigParserRegister
import com.heytap.nearx.tangramconfig.impl.FileServiceImpl
import com.heytap.nearx.tangramconfig.util.configError
import com.heytap.nearx.tangramconfig.util.validateServiceInterface
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 为配置服务接口创建动态代理，
 * 并管理参数注解解析器与配置解析器的注册
 */
class ProxyManager(private val cloudConfigCtrl: TangramConfigCtrl) :
    ConfigParser, IConfigParserRegister {

    /**
     * Parsing is done once per interface method; later calls reuse the parsed adapter and
     * parameters.
     */
    private val serviceMethodCache = ConcurrentHashMap<Method, ServiceMethod<*>>()

    /**
     * Kept in registration order, because parseParamsHandler takes the first parser that supports
     * an annotation; copy-on-write lets that iteration run while another thread registers.
     */
    private val parameterAnnotationHandlers = CopyOnWriteArrayList<AnnotationParser>()

    /**
     * The first parser registered for a class stays; later registrations for it are skipped.
     */
    private val configParserMap = ConcurrentHashMap<Class<*>, ConfigParser>()

    /**
     * Resolved (configId, configType) per service class, and clear() does not empty it, so
     * resolved ids outlive a clear.
     */
    private val configServiceCache = ConcurrentHashMap<Class<*>, Pair<String, Int>>()

    /**
     * Synchronized so that two threads calling the same method for the first time parse it once,
     * since the get and the put are separate steps.
     */
    @Synchronized
    private fun loadServiceMethod(method: Method): ServiceMethod<Any> {
        var result: ServiceMethod<Any>? = serviceMethodCache[method] as ServiceMethod<Any>?
        if (result == null) {
            result = ServiceMethod.parseAnnotations(cloudConfigCtrl, method)
            serviceMethodCache[method] = result
        }
        return result
    }

    /**
     * fileService and configServiceCache are kept, so file access and already resolved config ids
     * survive.
     */
    fun clear() {
        serviceMethodCache.clear()
        parameterAnnotationHandlers.clear()
        configParserMap.clear()
    }

    override fun configInfo(service: Class<*>): Pair<String, Int> {
        if (configServiceCache.containsKey(service)) {
            return configServiceCache[service]!!
        } else {
            // With no parser registered for the class, ConfigParser.DEFAULT decides the id and
            // type.
            val parser = configParserMap[service] ?: ConfigParser.DEFAULT
            val configInfo = parser.configInfo(service)
            configServiceCache[service] = configInfo
            return configInfo
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <T> newProxy(service: Class<T>, configId: String? = null, configType: Int = 1): T {
        validateServiceInterface(service)
        // Every FileService request shares one FileServiceImpl, and configId has no effect on it.
        if (FileService::class.java.isAssignableFrom(service)) {
            return fileService as T
        } else {
            return Proxy.newProxyInstance(
                service.classLoader,
                arrayOf<Class<*>>(service),
                object : InvocationHandler {
                    // Stands in for the null args that reflection passes to methods without
                    // parameters.
                    private val emptyArgs = arrayOfNulls<Any>(0)
                    @Throws(Throwable::class)
                    override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any? {

                        @Suppress("UNCHECKED_CAST")
                        return if (method.declaringClass == Any::class.java) {
                            method.invoke(this, *(args ?: emptyArgs))
                        } else loadServiceMethod(method).invoke(configId, args ?: emptyArgs as Array<Any>)
                    }
                }) as T
        }
    }

    /**
     * Created on the first FileService request, not when the manager is built.
     */
    internal val fileService: FileServiceImpl by lazy {
        FileServiceImpl(cloudConfigCtrl, cloudConfigCtrl.logger)
    }

    fun <H> parseParamsHandler(
        method: Method,
        position: Int,
        type: Type,
        annotations: Array<Annotation>,
        annotation: Annotation
    ): ParameterHandler<H>? {
        // Returns null when no registered parser supports the annotation, and the caller decides
        // what that means.
        val parser = parameterAnnotationHandlers.firstOrNull {
            it.isSupport(annotation)
        }
        return if (parser != null)
            parser.parseParamAnnotationHandler<H>(cloudConfigCtrl, method, position, type, annotations, annotation) as ParameterHandler<H>
        else null
    }

    fun registerAnnotationParser(annotationParser: AnnotationParser) {
        if (!parameterAnnotationHandlers.contains(annotationParser)) {
            parameterAnnotationHandlers.add(annotationParser)
        }
    }

    /**
     * Only the first registration for a class counts; a repeat is logged with the stored pair and
     * not applied. An entry made here also stops any ConfigParser from being consulted for that
     * class.
     */
    fun registerConfigInfo(service: Class<*>, configId:String, configType:Int = 0) {
        if (!configServiceCache.containsKey(service)) {
            configServiceCache[service] = Pair(configId, configType)
        } else {
            cloudConfigCtrl.logger.log("ProxyManager", "you have already registered $service, ${configServiceCache[service]}")
        }
    }

    override fun registerConfigParser(
        configParser: ConfigParser?,
        apiEnv: Env,
        logger: TrackLogger,
        vararg clazz: Class<*>
    ) {
        // Only a custom parser is checked: every class it serves must yield a non-empty config
        // code, otherwise configError is called with the env and logger.
        configParser?.let {
            clazz.forEach {
                if (configParser.configInfo(it).first.isNullOrEmpty()) {
                    configError(
                        "custom configParser ${it.name} configCode must not be null or empty !!!",
                        apiEnv, logger
                    )
                }
            }
        }

        // A null parser maps the class to ConfigParser.DEFAULT, and classes already mapped are
        // left alone.
        clazz.filter {
            !configParserMap.containsKey(it)
        }.forEach {
            configParserMap[it] = configParser ?: ConfigParser.DEFAULT
        }

    }


}
