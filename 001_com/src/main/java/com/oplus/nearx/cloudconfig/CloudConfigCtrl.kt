/*
 * Builds a per-product cloud configuration controller and keeps at most one live instance per
 * build key in the weakly referenced ccMap, so a repeated build returns the cached instance.
 * Builder gathers settings, then build() either merges them into a cached controller or constructs
 * a new one, registers its runtime components and parsers, and finally calls init(), which
 * finishes setup on the IO scheduler. Service proxies from create() reach entity providers through
 * newEntityProvider, which caches one provider per config id and rebuilds it when the gateway
 * reports a different storage type. Update checks are skipped without network and throttled
 * against lastCheckUpdateTime. Converters and adapters are found by scanning ordered factory
 * lists, where the first non-null result wins.
 */
package com.oplus.nearx.cloudconfig

import android.content.Context
import com.oplus.common.LogLevel
import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.anotation.AnnotationParser
import com.oplus.nearx.cloudconfig.api.AreaCode
import com.oplus.nearx.cloudconfig.api.AreaHost
import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.api.DefaultStatisticHandler
import com.oplus.nearx.cloudconfig.api.EntityAdapter
import com.oplus.nearx.cloudconfig.api.EntityConverter
import com.oplus.nearx.cloudconfig.api.EntityProvider
import com.oplus.nearx.cloudconfig.api.ExceptionHandler
import com.oplus.nearx.cloudconfig.api.ICloudConfig
import com.oplus.nearx.cloudconfig.api.ICloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.IConfigStateListener
import com.oplus.nearx.cloudconfig.api.IHardcodeSources
import com.oplus.nearx.cloudconfig.api.StatisticHandler
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.CoreEntity
import com.oplus.nearx.cloudconfig.bean.QueryBuilder
import com.oplus.nearx.cloudconfig.datasource.DataSourceManager
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.device.ApkBuildInfo
import com.oplus.nearx.cloudconfig.device.BuildKey
import com.oplus.nearx.cloudconfig.device.MatchConditions
import com.oplus.nearx.cloudconfig.device.buildCustomParams
import com.oplus.nearx.cloudconfig.impl.EntitiesAdapterImpl
import com.oplus.nearx.cloudconfig.impl.EntityConverterImpl
import com.oplus.nearx.cloudconfig.impl.EntityDBProvider
import com.oplus.nearx.cloudconfig.impl.EntityFileProvider
import com.oplus.nearx.cloudconfig.impl.EntityPluginFileProvider
import com.oplus.nearx.cloudconfig.impl.FileServiceImpl
import com.oplus.nearx.cloudconfig.impl.FixedAreaCodeHost
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.cloudconfig.proxy.ParameterHandler
import com.oplus.nearx.cloudconfig.proxy.ProxyManager
import com.oplus.nearx.cloudconfig.retry.DefaultRetryPolicy
import com.oplus.nearx.cloudconfig.retry.IRetryPolicy
import com.oplus.nearx.cloudconfig.util.LogUtils
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.INetworkCallback
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min

/**
 * The constructor is private, so instances come only from Builder.build, which also registers the
 * components that the other methods look up through getComponent.
 */
class CloudConfigCtrl private constructor(
	context: Context,
	apiEnv: Env,
	logger: Logger,
	statisticRatio: Int,
	providerFactory: EntityProvider.Factory<*>,
	entityConverterFactory: EntityConverter.Factory,
	adapterFactories: CopyOnWriteArrayList<EntityAdapter.Factory>,
	localConfigs: MutableList<IHardcodeSources>,
	defaultConfigs: List<Class<*>>,
	productId: String,
	configRootDir: String,
	matchConditions: MatchConditions,
	fireUntilFetched:Boolean=false,
	networkChangeUpdateSwitch: Boolean = false

) : ICloudConfigCtrl,
	ICloudConfig {

	val context: Context = context
	private val apiEnv: Env = apiEnv
	val logger: Logger = logger
	private val providerFactory: EntityProvider.Factory<*> = providerFactory
	private val entityConverterFactory: EntityConverter.Factory = entityConverterFactory
	private val adapterFactories: CopyOnWriteArrayList<EntityAdapter.Factory> = adapterFactories
	internal val localConfigs: MutableList<IHardcodeSources> = localConfigs
	internal val defaultConfigs: List<Class<*>> = defaultConfigs

	private val productId: String = productId

	internal val matchConditions: MatchConditions = matchConditions

	/**
	 * 是否是拉取到最新配置在进行发放
	 */
	val fireUntilFetched: Boolean = fireUntilFetched
	internal val networkChangeUpdateSwitch: Boolean = networkChangeUpdateSwitch
	/**
	 * Declared nullable but always assigned in init to a list holding only the core entity
	 * converter factory.
	 */
	private val converterFactories: List<EntityConverter.ConverterFactory>?
	private val proxyManager: ProxyManager = ProxyManager(this)
	/**
	 * Maps an interface class to the implementation registered for it; getComponent returns null
	 * when nothing was registered, which makes isNetworkAvailable report false.
	 */
	private val runtimeComponents = NearXServiceManager()
	/**
	 * One provider per config id; newEntityProvider replaces the entry when it is called with
	 * newEntity set to true.
	 */
	private val configsCache = ConcurrentHashMap<String, EntityProvider<out Any?>>()
	internal val dirConfig: DirConfig =
		DirConfig(context, apiEnv, productId, configRootDir, matchConditions.toString(), logger, networkChangeUpdateSwitch)
	internal val dataSourceManager: DataSourceManager
	/**
	 * Starts at 0, so the first interval check always passes; only a data source check that
	 * returns true moves it forward.
	 */
	private var lastCheckUpdateTime: Long = 0
	/**
	 * Set to true from the IO thread at the end of init(); until then newEntityProvider and
	 * preloadIfConfigUnExists skip preloading.
	 */
	private val isInitialized = AtomicBoolean(false)

	/**
	 * dataSourceManager receives this while the constructor is still running, so it is created
	 * after the field initializers above it, including dirConfig.
	 */
	init {
		converterFactories =
			listOf(EntityConverterImpl.coreEntityFactory)
		dataSourceManager =
			DataSourceManager.create(this, productId, statisticRatio, dirConfig, matchConditions)
	}

	fun from(configCode: String): QueryBuilder{
		return QueryBuilder.from(this, configCode)
	}

	fun regionCode():String{
		return matchConditions.regionAuto
	}

	fun getStatisticMap(): Map<String, String> {
		return matchConditions.toMap()
	}

	/**
	 * 获取配置描述信息
	 */
	@JvmName("innerConfigInfo")
	fun innerConfigInfo(service: Class<*>): Pair<String, Int> {
		return proxyManager.configInfo(service)
	}

	/**
	 * Turns each service class into its config id through the proxy manager, hands the ids to the
	 * data source manager, then asks for an update that is still subject to network and interval
	 * checks; a null or empty array does nothing.
	 */
	private fun appendDefaultConfigs(configs: Array<out Class<*>>?) {
		if (configs.isNullOrEmpty()) {
			return
		}
		dataSourceManager.onConfigBuild(configs.map { service -> innerConfigInfo(service).first })
		checkUpdate()
	}



	override fun <T> regComponent(clazz: Class<T>, impl: T) {
		runtimeComponents.registerService(clazz, impl)
	}

	override fun <T> getComponent(clazz: Class<T>): T? {
		return runtimeComponents.getService<T>(clazz)
	}

	/**
	 * AreaHost is attached on the calling thread, and the rest runs on the IO scheduler. If the
	 * data source manager reports that it is already initializing, the listener attach and the
	 * default configs are skipped, but the flag is still set.
	 */
	private fun init() {
		getComponent(AreaHost::class.java)?.onAttach(this)
		Scheduler.executeIO {
			val initializing = dataSourceManager.initializing()
			if (initializing) {
				error("has been initialized..", "INIT")
				isInitialized.set(true)
			} else {
				dataSourceManager.stateListener.attachContext(context)
				appendDefaultConfigs(defaultConfigs.toTypedArray())
				isInitialized.set(true)
			}
		}
	}

	/**
	 * 添加自定义类业务解析器
	 *
	 * @param configParser [ConfigParser]
	 * @param clazz [Class]
	 */
	fun registerConfigParser(configParser: ConfigParser? = null, vararg clazz: Class<*>) {
		// Passing ConfigParser.DEFAULT or null registers nothing.
		if (configParser != null && configParser != ConfigParser.DEFAULT) {
			proxyManager.registerConfigParser(configParser, apiEnv, logger, *clazz)
		}
	}

	@Deprecated(" use registerConfigParser", ReplaceWith(" use registerConfigParser"))
	fun registerModuleParser(configParser: ConfigParser? = null, vararg clazz: Class<*>) {
		registerConfigParser(configParser, *clazz)
	}

	/**
	 * A factory already in the list is ignored; an index at or past the end appends, and a
	 * negative index is clamped to 0. Example: with one factory present, index 5 appends it, while
	 * index -3 puts it first, so nextEntityAdapter tries it before the default one.
	 */
	fun appendEntityAdapter(
		index: Int,
		entityAdapterFactory: EntityAdapter.Factory
	) {
		if (adapterFactories.contains(entityAdapterFactory)) {
			return
		}
		if (index >= adapterFactories.size) {
			adapterFactories.add(entityAdapterFactory)
		} else {
			adapterFactories.add(max(0, index), entityAdapterFactory)
		}

	}

	/**
	 * 添加本地硬编码类配置
	 * @param iSource [IHardcodeSources] 包含本地硬编码实例
	 */
	fun appendHardcodeSource(
		iSource: IHardcodeSources
	): CloudConfigCtrl {
		// Adds to the same list object the Builder passed into the constructor.
		localConfigs.add(iSource)
		return this
	}

	/**
	 * The public form always applies the minimum interval, because retryState is false.
	 */
	override fun checkUpdate(): Boolean = checkUpdate(false)

	/**
	 * 检查网关配置更新
	 *
	 * @param retryState 是否为重试，重试时不受最小更新间隔限制
	 * @return 是否成功发起更新检查
	 */
	internal fun checkUpdate(retryState: Boolean): Boolean {
		// Network is tested first, so an offline call returns false without logging a throttle
		// warning. Example: a check 60 s after the last successful one fails, since 60000 is not
		// above 120000, unless retryState is true.
		if (isNetworkAvailable() && isMinCheckUpdateInterval(retryState)) {
			if (innerForceUpdate()) {
				return true
			}
		}
		return false
	}

	@JvmName("innerForceUpdate")
	private fun innerForceUpdate(keyList: List<String> = CopyOnWriteArrayList()):Boolean{
		val check = dataSourceManager.checkUpdate(context, keyList)
		if (check){
			lastCheckUpdateTime = System.currentTimeMillis()
		}
		return check
	}

	/**
	 * @return [Boolean] 当前网络是否可用
	 */
	fun isNetworkAvailable(): Boolean = getComponent(INetworkCallback::class.java)?.isNetworkAvailable() ?: false

	/**
	 * 表示匹配条件维度发生变化
	 */
	@Synchronized
	override fun notifyConditionDimenChanged(type: Int) {
		dataSourceManager.changeConditions(type)
		checkUpdate()
	}

	/**
	 * Both error overloads log at warn level, not error level.
	 */
	private fun error(msg: Any, tag: String = "CloudConfig") = logger.w(tag, msg.toString())
	private fun error(msg: String) = logger.w("CloudConfig", msg)

	private fun print(msg: Any, tag: String = "CloudConfig") = logger.d(tag, msg.toString())

	override fun conditions() = dataSourceManager.matchConditionsMap()

	fun configStateListener(): IConfigStateListener {
		return dataSourceManager.stateListener
	}

	internal fun <T> newEntityConverter(
		type: Type,
		annotations: Array<out Annotation>
	): EntityConverter<CoreEntity, T>? {
		return entityConverterFactory.entityConverter(type, annotations, this)
	}

	/**
	 * An empty configId is only logged: the config info is not registered, but a proxy is still
	 * returned.
	 */
	fun <T> create(service: Class<T>, configId: String, configType: Int = 0): T {
		if (configId.isNotEmpty()) {
			proxyManager.registerConfigInfo(service, configId, configType)
		} else {
			logger.e("Create","create方法中配置项config_code 参数没有设置，请检查设置...")
		}
		return proxyManager.newProxy(service, configId, configType)
	}

	internal fun <H> parseParamsHandler(
		method: Method,
		parameterIndex: Int,
		parameterType: Type,
		parameterAnnotations: Array<Annotation>,
		annotation: Annotation
	): ParameterHandler<H>? {
		return proxyManager.parseParamsHandler(
			method,
			parameterIndex,
			parameterType,
			parameterAnnotations,
			annotation
		)
	}

	internal fun isInitialized() = isInitialized.get()

	/**
	 * Returns the cached provider unless newEntity is set or no entry exists. Otherwise it builds
	 * one from the trace, subscribes it to the trace's state changes, registers it with the file
	 * service and stores it. The given type is written to the trace only while the trace's
	 * configType is still 0.
	 */
	internal fun newEntityProvider(
		moduleId: String,
		type: Int,
		newEntity: Boolean = false
	): EntityProvider<out Any?>? {
		return if (newEntity || !configsCache.containsKey(moduleId)) {
			val trace = trace(moduleId)
			if (trace.configType == 0) {
				trace.configType = type
			}
			// Preloading waits until init() has finished.
			if (isInitialized() && trace.needPreload()) {
				preloadIfConfigUnExists(moduleId)
			}
			providerFactory.newEntityProvider(
				context, trace
			).also { provider ->
				// 配置状态变化时通知对应的数据提供者
				trace.registerObserver { state ->
					print("config($moduleId) type:$type state changed:$state", "ConfigState")
					provider.onConfigChanged(trace)
				}
				proxyManager.fileService.watch(provider)
				configsCache[moduleId] = provider
			}
		} else {
			configsCache[moduleId]
		}
	}

	fun trace(configId: String): ConfigTrace {
		return dataSourceManager.stateListener.trace(configId)
	}

	/**
	 * 返回该配置对应的数据提供者是否已初始化
	 */
	@Deprecated(
		message = "this api will not support anymore",
		replaceWith = ReplaceWith("this api will not support anymore")
	)
	fun isModuleInitialized(service: Class<*>): Boolean {
		return configsCache[innerConfigInfo(service).first]?.hasInit() ?: false
	}

	/**
	 * Does nothing before init() completes; the current network state is passed along for the data
	 * source manager to use.
	 */
	internal fun preloadIfConfigUnExists(configId: String) {
		if (!isInitialized()) {
			return
		}
		val hasNetWork = isNetworkAvailable()
		dataSourceManager.preloadIfConfigUnExists(context, configId, hasNetWork)
	}

	fun <In : Any, Out> entityConverter(
		inType: Type,
		outType: Type
	): EntityConverter<In, Out>? {
		return nextEntityConverter(null, inType, outType)
	}

	private fun <In : Any, Out> nextEntityConverter(
		skipPast: EntityConverter.ConverterFactory?,
		inType: Type,
		outType: Type
	): EntityConverter<In, Out> {
		// indexOf(null) is -1 when the list holds no null, so start is 0 for a plain lookup; with
		// skipPast set, scanning resumes after it. Example: with one factory and skipPast being
		// that factory, start is 1, the loop is empty and the exception lists it under Skipped.
		val start = (converterFactories?.indexOf(skipPast) ?: -1) + 1
		for (i in start until (converterFactories?.size ?: 0)) {
			val converter =
				converterFactories?.get(i)?.createConverter(this, inType, outType) as? EntityConverter<In, Out>
			if (converter != null) {
				return converter
			}
		}

		// Reached only when no factory produced a converter; the message names every factory that
		// was skipped and every one that was tried.
		val builder = StringBuilder(
			"Could not locate converter from "
		)
			.append(inType)
			.append(" to ")
			.append(outType)
			.append(".\n")
		if (skipPast != null) {
			builder.append("  Skipped:")
			for (i in 0 until start) {
				builder.append("\n   * ").append(converterFactories?.get(i)?.javaClass?.name)
			}
			builder.append('\n')
		}
		builder.append("  Tried:")
		for (i in start until (converterFactories?.size ?: 0)) {
			builder.append("\n   * ").append(converterFactories?.get(i)?.javaClass?.name)
		}
		throw IllegalArgumentException(builder.toString())
	}

	private fun nextEntityAdapter(
		skipPast: EntityAdapter.Factory?,
		returnType: Type,
		annotations: Array<out Annotation>
	): EntityAdapter<*, *> {
		if (returnType == null) throw IllegalArgumentException("returnType == null")
		if (annotations == null) throw IllegalArgumentException("annotations == null")

		// Same resume rule as nextEntityConverter: scanning starts at 0 for a null skipPast, or
		// right after the given factory.
		val start = adapterFactories.indexOf(skipPast) + 1
		for (i in start until adapterFactories.size) {
			val adapter = adapterFactories[i].get(returnType, annotations, this)
			if (adapter != null) {
				return adapter
			}
		}

		val builder = StringBuilder(
			"Could not locate call adapter for "
		)
			.append(returnType)
			.append(".\n")
		if (skipPast != null) {
			builder.append("  Skipped:")
			for (i in 0 until start) {
				builder.append("\n   * ").append(adapterFactories[i].javaClass.name)
			}
			builder.append('\n')
		}
		builder.append("  Tried:")
		for (i in start until adapterFactories.size) {
			builder.append("\n   * ").append(adapterFactories[i].javaClass.name)
		}
		throw IllegalArgumentException(builder.toString())
	}

	/**
	 * destroy removes this instance from ccMap, so a later build with the same key makes a new one.
	 */
	override fun destroy() {
		// Clears local state first; the ccMap removal matches by identity and uses remove(key,
		// value), so an entry that already points to a newer instance is kept.
		configsCache.clear()
		proxyManager.clear()
		dataSourceManager.destroy()
		ccMap.entries.filter { it.value.get() === this }.forEach { ccMap.remove(it.key, it.value) }
	}

	override fun recordCustomEvent(
		context: Context,
		categoryId: String,
		eventId: String,
		map: Map<String, String>
	) {
		// Does nothing when no StatisticHandler is registered; Builder.build always registers one,
		// falling back to DefaultStatisticHandler.
		getComponent(StatisticHandler::class.java)?.recordCustomEvent(
			context,
			20246,
			categoryId,
			eventId,
			map
		)
	}

	fun entityAdapter(returnType: Type, annotations: Array<out Annotation>): EntityAdapter<*, *> {
		return nextEntityAdapter(null, returnType, annotations)
	}

	@Deprecated(
		" use create(FileService::class.java)",
		replaceWith = ReplaceWith(" use create(FileService::class.java), this method will be remove on 2.4.0")
	)
	override fun fileService(): FileServiceImpl {
		return proxyManager.fileService
	}

	override fun debuggable(): Boolean {
		return apiEnv.isDebug()
	}

	override fun <T> create(service: Class<T>): T {
		return proxyManager.newProxy(service)
	}

	fun registerAnnotationParser(annotationParser: AnnotationParser) {
		proxyManager.registerAnnotationParser(annotationParser)
	}

	@Synchronized
	override fun notifyProductUpdated(newVersion: Int) {
		print("notify Update :productId $productId, new version $newVersion")
		if (isNetworkAvailable().not() || isMinGatewayRequestInterval().not()) return
		if (newVersion > dirConfig.productVersion()) {
			innerForceUpdate()
		}
	}
	/**
	 * A retry bypasses the window; otherwise more than 120000 ms must have passed since the last
	 * successful check.
	 */
	private fun isMinCheckUpdateInterval(retryState: Boolean) =
		if (System.currentTimeMillis() - lastCheckUpdateTime > MIN_UPDATE_INTERVAL || retryState) {
			true
		} else {
			error(
				"you has already requested in last ${MIN_UPDATE_INTERVAL / 1000} seconds [Gateway version checker] from CheckUpdate",
				"Update($productId)"
			)
			false
		}

	private fun isMinGatewayRequestInterval() =
		if (System.currentTimeMillis() - lastCheckUpdateTime > MIN_REQUEST_INTERVAL_GATEWAY) {
			true
		} else {
			error(
				"you has already requested in last 90 seconds [Gateway version checker] form Gateway",
				"Update($productId)"
			)
			false
		}
	override fun productVersion() = productId to dirConfig.productVersion()
	/**
	 * Types 1, 2 and 3 correspond to the DB, file and plugin file provider classes. If the cached
	 * provider already has the matching class nothing happens; otherwise a new provider is forced
	 * and replaces it. Any other type is only logged.
	 */
	override fun onConfigItemChecked(configType: Int, configId: String, version: Int) {
		print(
			"onConfigChecked: NetWork configType:$configType, configId:$configId, version:$version",
			"ConfigState"
		)
		when (configType) {
			1 -> {
				val oldProvider = configsCache[configId]
				if (oldProvider is EntityDBProvider) {
					return
				}
				newEntityProvider(configId, 1, true)
			}

			2 -> {
				val oldProvider = configsCache[configId]
				if (oldProvider is EntityFileProvider) {
					return
				}
				newEntityProvider(configId, 2, true)
			}
			3 -> {
				val oldProvider = configsCache[configId]
				if (oldProvider is EntityPluginFileProvider) {
					return
				}
				newEntityProvider(configId, 3, true)
			}
			else -> print(
				"NewWork excation configType：$configType,configId:$configId,version:$version", "ConfigCheck"
			)
		}
	}

	override fun onUnexpectedException(msg: String, throwable: Throwable) {
		getComponent(ExceptionHandler::class.java)?.onUnexpectedException(msg, throwable)
	}

	/**
	 * Collects settings for build(); setters can be called in any order, apart from apiEnv, which
	 * raises logLevel as a side effect.
	 */
	class Builder {
		private var areaHost: AreaHost? = null
		private var assetConfigs: Array<out String>? = null
		private var defaultModule: Array<out Class<*>>? = null
		private var exceptionHandler: ExceptionHandler? = null
		private var fireUntilFetched: Boolean = false
		private var logHooker: Logger.ILogHook? = null
		private var mIRetryPolicy: IRetryPolicy? = null
		private var statisticHandler: StatisticHandler? = null
		private var networkChangeUpdateSwitch: Boolean = false
		private var apiEnv: Env = Env.RELEASE
		private var logLevel: LogLevel = LogLevel.LEVEL_ERROR
		private var areaCode: AreaCode = AreaCode.CN
		private var productId: String = ""
		private var configDir: String = ""
		private var localConfigs: CopyOnWriteArrayList<IHardcodeSources> = CopyOnWriteArrayList()
		/**
		 * Sampling ratio forwarded to DataSourceManager.create; statisticHandler clamps it to the
		 * range 1 to 100.
		 */
		private var statisticRatio: Int = 100
		private var configParser: ConfigParser = ConfigParser.DEFAULT
		private var dataProviderFactory: EntityProvider.Factory<*> = EntityProvider.DEFALUT
		private var entityConverterFactory: EntityConverter.Factory = EntityConverterImpl.DEFAULT
		/**
		 * Starts with EntitiesAdapterImpl.FACTORY, so factories added later are tried after it
		 * unless appendEntityAdapter inserts them at a lower index.
		 */
		private var entityAdaptFactories: CopyOnWriteArrayList<EntityAdapter.Factory> =
			CopyOnWriteArrayList<EntityAdapter.Factory>().apply {
				add(EntitiesAdapterImpl.FACTORY)
			}
		private var apkBuildInfo: ApkBuildInfo = ApkBuildInfo()
		private var httpClient: ICloudHttpClient = ICloudHttpClient.DEFAULT
		private var networkCallback: INetworkCallback = INetworkCallback.DEFAULT

		/**
		 * 已存在相同实例时，检查并提示本次配置与已缓存实例的差异
		 */
		private fun mergeInstance(ctrl: CloudConfigCtrl) {
			if (apiEnv.ordinal != ctrl.apiEnv.ordinal) {
				ctrl.error("you have set different apiEnv with same cloudInstance[$productId], current env is ${ctrl.apiEnv}")
			}
			if (httpClient != ctrl.getComponent(ICloudHttpClient::class.java)) {
				ctrl.error("you have reset httpClient with cloudInstance[$productId]")
			}
			val exceptionHandler = this.exceptionHandler
			if (exceptionHandler != null && exceptionHandler != ctrl.getComponent(ExceptionHandler::class.java)) {
				ctrl.error("you have reset ExceptionHandler with cloudInstance[$productId]")
			}
			val statisticHandler = this.statisticHandler
			if (statisticHandler != null && statisticHandler != ctrl.getComponent(StatisticHandler::class.java)) {
				ctrl.error("you have reset StatisticHandler with cloudInstance[$productId]")
			}
			val mIRetryPolicy = this.mIRetryPolicy
			if (mIRetryPolicy != null && mIRetryPolicy != ctrl.getComponent(IRetryPolicy::class.java)) {
				ctrl.error("you have reset IRetryPolicy with cloudInstance[$productId]")
			}
			if (networkCallback != ctrl.getComponent(INetworkCallback::class.java)) {
				ctrl.error("you have reset INetworkCallback with cloudInstance[$productId]")
			}
			if (dataProviderFactory != ctrl.providerFactory) {
				ctrl.error("you have set different dataProviderFactory with same cloudInstance[$productId]..")
			}
			if (entityConverterFactory != ctrl.entityConverterFactory) {
				ctrl.error("you have set different entityConverterFactory with same cloudInstance[$productId]..")
			}
			// Compares the lists by their elements, so a fresh Builder holding only the default
			// factory matches a controller built the same way.
			if (entityAdaptFactories != ctrl.adapterFactories) {
				ctrl.error("you have set different entityAdaptFactories with same cloudInstance[$productId]..")
			}
			logHooker?.let {
				ctrl.logger.setLogHook(it)
			}
			if (configParser != ConfigParser.DEFAULT) {
				val defaultModule = this.defaultModule
				if (defaultModule != null && defaultModule.isNotEmpty()) {
					ctrl.registerConfigParser(configParser, *defaultModule)
				}
			}
			// Runs appendDefaultConfigs on the cached instance, which can trigger an update check
			// when the builder named default classes.
			ctrl.appendDefaultConfigs(defaultModule)
			ctrl.logger.i("CloudConfig", "use cached cloudConfig Instance...")
		}

		fun addAdapterFactory(factory: EntityAdapter.Factory): Builder {
			entityAdaptFactories.add(factory)
			return this
		}

		/**
		 * A debug environment sets verbose logging; a later logLevel call overrides it.
		 */
		fun apiEnv(env: Env): Builder {
			apiEnv = env
			if (env.isDebug()) {
				logLevel(LogLevel.LEVEL_VERBOSE)
			}
			return this
		}

		fun build(context: Context): CloudConfigCtrl {
			// A blank id fails fast with IllegalArgumentException before any logger or instance is
			// created.
			require(!productId.isBlank()) { "ensure you have set correct product id before use configs!" }
			val logger = Logger(logLevel, "NearX.CloudConfig($productId).${if (apiEnv.isDebug()) "D" else "R"}")
			logHooker?.let {
				logger.setLogHook(it)
			}
			// Attaches this logger to LogUtils on every build, including builds that return a
			// cached instance.
			LogUtils.attach(logger)
			// With no explicit host, debug environments use the environment's test update URL and
			// release environments use the host of areaCode.
			if (areaHost == null) {
				areaHost = if (apiEnv.isDebug()) {
					FixedAreaCodeHost(apiEnv.testUpdateUrl())
				} else {
					areaCode.areaHost()
				}
			}
			if (assetConfigs != null) {
				// Each asset name becomes a source that opens and fully reads the asset every time
				// sourceBytes is called; the stream is closed by use.
				localConfigs.addAll(assetConfigs?.map { configName ->
					object : IHardcodeSources {
						override fun sourceBytes(): ByteArray =
							context.assets.open(configName).use { stream -> stream.readBytes() }
					}
				}?.toMutableList() ?: CopyOnWriteArrayList())
			}
			val key = apkBuildInfo.buildKey(productId)
			val cachedCtrl = ccMap[key]?.get()
			// A key whose weak reference has been cleared falls through and builds a new instance
			// that replaces the entry.
			if (ccMap[key] != null && cachedCtrl != null) {
				mergeInstance(cachedCtrl)
				return cachedCtrl
			}
			// The controller keeps the application context, not the passed context.
			val ctrl = CloudConfigCtrl(
				context.applicationContext,
				apiEnv,
				logger,
				statisticRatio,
				dataProviderFactory,
				entityConverterFactory,
				entityAdaptFactories,
				localConfigs,
				defaultModule?.toMutableList() ?: CopyOnWriteArrayList(),
				productId,
				configDir,
				apkBuildInfo.buildCustomParams(context, logger),
				fireUntilFetched,
				networkChangeUpdateSwitch
			)
			// Stored weakly, so the map alone does not keep the controller alive.
			ccMap[key] = WeakReference(ctrl)
			val statisticHandler = this.statisticHandler ?: DefaultStatisticHandler(context.applicationContext, logger)
			ctrl.regComponent(StatisticHandler::class.java, statisticHandler)
			exceptionHandler?.let {
				ctrl.regComponent(ExceptionHandler::class.java, it)
			}
			ctrl.regComponent(ICloudHttpClient::class.java, httpClient)
			areaHost?.let {
				ctrl.regComponent(AreaHost::class.java, it)
			}
			// A DefaultRetryPolicy is registered when none was set, so a retry policy lookup
			// always finds one.
			ctrl.regComponent(IRetryPolicy::class.java, mIRetryPolicy ?: DefaultRetryPolicy())
			ctrl.regComponent(INetworkCallback::class.java, networkCallback)
			val defaultModule = this.defaultModule
			if (defaultModule != null && defaultModule.isNotEmpty()) {
				ctrl.registerConfigParser(configParser, *defaultModule)
			}
			// Runs last because init() reads the AreaHost registered just above.
			ctrl.init()
			return ctrl
		}

		fun configUpdateUrl(url: String): Builder {
			areaHost = FixedAreaCodeHost(url)
			return this
		}

		/**
		 * A null parser keeps whichever parser was set earlier, while the classes always replace
		 * the previous ones.
		 */
		fun defaultConfigs(configParser: ConfigParser? = null, vararg clazz: Class<*>): Builder {
			defaultModule = clazz
			if (configParser != null) {
				this.configParser = configParser
			}
			return this
		}

		fun executorService(executorService: ExecutorService): Builder {
			// Sets the executor on the shared Scheduler rather than on this builder.
			Scheduler.ioExecutor(executorService)
			return this
		}

		fun hardcodeConfigs(vararg configs: IHardcodeSources): Builder {
			localConfigs.addAll(configs)
			return this
		}

		fun defaultConfigs(vararg clazz: Class<*>): Builder {
			defaultModule = clazz
			return this
		}

		@JvmOverloads
		fun statisticHandler(statisticHandler: StatisticHandler, sampleRatio: Int = 100): Builder {
			this.statisticHandler = statisticHandler
			// Clamps the ratio into 1..100; for example 0 becomes 1, 250 becomes 100 and 40 stays
			// 40.
			statisticRatio = min(max(1, sampleRatio), 100)
			return this
		}

		fun areaCode(areaCode: AreaCode): Builder {
			this.areaCode = areaCode
			return this
		}

		fun areaHost(areaHost: AreaHost): Builder {
			this.areaHost = areaHost
			return this
		}

		fun configDir(dir: String): Builder {
			configDir = dir
			return this
		}

		fun convertFactory(factory: EntityConverter.Factory): Builder {
			entityConverterFactory = factory
			return this
		}

		fun entityProviderFactory(factory: EntityProvider.Factory<*>): Builder {
			dataProviderFactory = factory
			return this
		}

		fun exceptionHandler(exceptionHandler: ExceptionHandler): Builder {
			this.exceptionHandler = exceptionHandler
			return this
		}

		fun fireUntilFetched(): Builder {
			fireUntilFetched = true
			return this
		}

		/**
		 * Only the names are stored; build() turns them into hardcode sources backed by the
		 * context's assets.
		 */
		fun localAssetConfigs(vararg localConfigs: String): Builder {
			assetConfigs = localConfigs
			return this
		}

		fun logHook(hook: Logger.ILogHook): Builder {
			logHooker = hook
			return this
		}

		fun logLevel(logLevel: LogLevel): Builder {
			this.logLevel = logLevel
			return this
		}

		fun networkCallback(networkCallback: INetworkCallback): Builder {
			this.networkCallback = networkCallback
			return this
		}

		fun productId(productId: String): Builder {
			this.productId = productId
			return this
		}

		fun setBuildInfo(params: ApkBuildInfo): Builder {
			apkBuildInfo = params
			return this
		}

		fun setHttpClient(client: ICloudHttpClient): Builder {
			httpClient = client
			return this
		}

		fun setNetWorkChangeUpdate(): Builder {
			networkChangeUpdateSwitch = true
			return this
		}

		fun setRetryPolicy(mIRetryPolicy: IRetryPolicy): Builder {
			this.mIRetryPolicy = mIRetryPolicy
			return this
		}
	}

	companion object {
		/**
		 * Both are milliseconds compared against System.currentTimeMillis: 90 s for gateway pushes
		 * and 120 s for ordinary update checks.
		 */
		const val MIN_REQUEST_INTERVAL_GATEWAY = 90000
		const val MIN_UPDATE_INTERVAL = 120000

		/**
		 * Keyed by the BuildKey from apkBuildInfo.buildKey(productId); the weak references let an
		 * unused controller be collected, after which the next build creates a new one.
		 */
		internal val ccMap: ConcurrentHashMap<BuildKey, WeakReference<CloudConfigCtrl>> by lazy {
			ConcurrentHashMap<BuildKey, WeakReference<CloudConfigCtrl>>()
		}
	}
}
