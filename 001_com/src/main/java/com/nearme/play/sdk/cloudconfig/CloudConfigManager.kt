/*
 * Builds a single TangramConfigCtrl client on demand and hands out observables for individual
 * cloud configs. Fetched values are routed into EngineConfigManager or into SharedPreferences.
 * init is synchronized and builds the client only while ctrl is null. Every public getter except
 * getProviderWhiteListConfig calls init first, so callers can use those getters without calling it
 * themselves. loadConfig pushes the network, cache whitelist and GLSurfaceView configs into
 * EngineConfigManager. updateCloudConfigData writes the desktop card whitelist into the
 * DesktopCardManager preferences and subscribes a closure to the token validation config.
 */
package com.nearme.play.sdk.cloudconfig

import com.heytap.common.LogLevel
import com.heytap.nearx.tangramconfig.DynamicAreaHost
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.IIdProvider
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.nearme.common.util.AppUtil
import com.nearme.common.util.DeviceUtil
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.cloudconfig.bean.AdExperienceConfigEntity
import com.nearme.play.sdk.cloudconfig.bean.BackgroundJumpWhitelistConfigEntity
import com.nearme.play.sdk.cloudconfig.bean.CacheConfigEntity
import com.nearme.play.sdk.cloudconfig.bean.CacheWhiteListEntity
import com.nearme.play.sdk.cloudconfig.bean.DesktopCardWLConfigEntity
import com.nearme.play.sdk.cloudconfig.bean.GLSurfaceViewCfgEntity
import com.nearme.play.sdk.cloudconfig.bean.LargeStorageWLConfigEntity
import com.nearme.play.sdk.cloudconfig.bean.LaunchGameFreqControlConfigEntity
import com.nearme.play.sdk.cloudconfig.bean.NetworkConfigEntity
import com.nearme.play.sdk.cloudconfig.bean.PerformanceConfigEntity
import com.nearme.play.sdk.cloudconfig.bean.ProviderWLConfigEntity
import com.nearme.play.sdk.cloudconfig.bean.QgMethodControlConfigEntity
import com.nearme.play.sdk.cloudconfig.dataservice.AdExperienceConfigDataService
import com.nearme.play.sdk.cloudconfig.dataservice.BackgroundJumpWhitelistConfigDataService
import com.nearme.play.sdk.cloudconfig.dataservice.CacheConfigDataService
import com.nearme.play.sdk.cloudconfig.dataservice.CacheWhiteListDataService
import com.nearme.play.sdk.cloudconfig.dataservice.DesktopCardWLConfigDataService
import com.nearme.play.sdk.cloudconfig.dataservice.GLSurfaceViewCfgDataService
import com.nearme.play.sdk.cloudconfig.dataservice.LargeStorageConfigDataService
import com.nearme.play.sdk.cloudconfig.dataservice.LaunchGameFreqControlConfigDataService
import com.nearme.play.sdk.cloudconfig.dataservice.NetworkConfigDataService
import com.nearme.play.sdk.cloudconfig.dataservice.PerformanceConfigDataService
import com.nearme.play.sdk.cloudconfig.dataservice.ProviderWLConfigDataService
import com.nearme.play.sdk.cloudconfig.dataservice.QgMethodControlConfigDataService
import com.nearme.play.sdk.cloudconfig.dataservice.TokenValidateConfigDataService
import com.nearme.play.sdk.network.extend.EngineConfigManager
import com.nearme.play.sdk.utils.PackageUtil
import com.nearme.play.sdk.utils.SPUtil
import com.oplus.nearx.track.internal.utils.ProcessUtil
import kotlin.math.abs

class CloudConfigManager {

    /**
     * Config codes handed to setDefaultConfigs when the client is built. They only take effect in
     * the first successful init, because later init calls skip the builder entirely.
     */
    private val mDefaultConfigList: ArrayList<String> = arrayListOf(
    "performance_config",
    "net_lib_config",
    "ad_experience_config",
    "desktop_card_white_list",
    "large_storage_wl",
    "qg_method_control_config",
    MMKV_FILE_NAME_LAUNCH_INTERCEPTOR

    )
    /**
     * Null until init builds it. Every data service in this class is created from this one
     * instance, and methods that reach it through ?. quietly do nothing while it is null.
     */
    private var ctrl: TangramConfigCtrl? = null

    /**
     * 获取或计算ADG INT，结果会缓存，同一设备下不变。
     * 基于 IMEI 替代标识的 hash 对 ADG_MODULO 取模得到。
     */
    private fun getAdgInt(): Int {
        // A missing context, a missing identifier or any exception yields INVALID_ADG_VALUE. That
        // value is never written to preferences, so a later computation tries again instead of
        // keeping the failure.
        try {
            val context = AppUtil.getAppContext() ?: return INVALID_ADG_VALUE
            val cached = SPUtil.getInt(context, SP_NAME, KEY_ADG_INT, INVALID_ADG_VALUE)
            // A computed bucket is a remainder by ADG_MODULO and so can never equal 100. That is
            // why INVALID_ADG_VALUE doubles as the "nothing cached yet" default for this read.
            if (cached != INVALID_ADG_VALUE) {
                QGLog.d(TAG, "getAdgInt: use cached value: $cached")
                return cached
            }

            val imeiStr = DeviceUtil.getIMEIInsteadID(context)
            if (imeiStr.isNullOrEmpty()) {
                QGLog.w(TAG, "getAdgInt: imeiInsteadID is null or empty")
                return INVALID_ADG_VALUE
            }
            // 确保非负：hash可能为负数，取绝对值避免负数取模结果为负
            val calculated = abs(imeiStr.hashCode()) % ADG_MODULO
            // Persisted under KEY_ADG_INT, so later processes read the cached bucket instead of
            // fetching and hashing the identifier again.
            SPUtil.putInt(context, SP_NAME, KEY_ADG_INT, calculated)
            QGLog.d(TAG, "getAdgInt: calculated and cached: $calculated")
            return calculated
        } catch (e: Exception) {
            QGLog.e(TAG, "getAdgInt error", e)
            return INVALID_ADG_VALUE
        }
    }

    private fun getDesktopCardWhiteList() {
        // Does nothing when ctrl is null. updateCloudConfigData calls init before this method to
        // make sure the client exists.
        ctrl?.let {
            val dataService = it.create(DesktopCardWLConfigDataService::class.java)
            dataService?.data?.subscribe {
                var list: List<DesktopCardWLConfigEntity>? = it
                // Only the first entry's all flag is stored, while every entry contributes its
                // package name. A null or empty list resets both keys to false and "", so an
                // earlier whitelist does not linger.
                if (list != null && list.isNotEmpty()) {
                    QGLog.d(TAG, "desktop card is all allowed:" + list[0].all)
                    SPUtil.putBoolean(
                        AppUtil.getAppContext(),
                        "DesktopCardManager",
                        "all",
                        list[0].all
                    )
                    var listStr = ""
                    // Appends each package followed by a comma, e.g. packages a and b give "a,b,",
                    // so a non-empty stored string always ends with a comma.
                    list.forEach { e -> listStr += "${e.gamePkg}," }
                    QGLog.d(TAG, "desktop card white list:$listStr")
                    SPUtil.putString(
                        AppUtil.getAppContext(),
                        "DesktopCardManager",
                        "gamePkg",
                        listStr
                    )
                } else {
                    QGLog.d(TAG, "desktop card white list:empty list")
                    SPUtil.putBoolean(
                        AppUtil.getAppContext(),
                        "DesktopCardManager",
                        "all",
                        false
                    )
                    SPUtil.putString(
                        AppUtil.getAppContext(),
                        "DesktopCardManager",
                        "gamePkg",
                        ""
                    )
                }
            }
        }
    }

    private fun updateTokenValidateConfig() {
        // Each value emitted by the token validation service is handled by
        // CloudConfigManagerUpdateTokenValidateConfigClosure. This method only subscribes, and it
        // is skipped while ctrl is null.
        ctrl?.create(TokenValidateConfigDataService::class.java)?.data?.subscribe(
            CloudConfigManagerUpdateTokenValidateConfigClosure
        )
    }

    //广告体验模式开关
    fun getAdExperienceControlConfig(): Observable<AdExperienceConfigEntity>? {
        // Calling init here builds the client on first use, so this getter returns a non-null
        // observable only after a successful build.
        init()
        return ctrl?.create(AdExperienceConfigDataService::class.java)?.getData()
    }

    //后台弹出白名单
    fun getBackgroundJumpWhitelistConfig(): Observable<BackgroundJumpWhitelistConfigEntity>? {
        init()
        // Unlike the ad experience service above, this service is created with an explicit config
        // code and the value 1. The getters that follow use the same pattern.
        return ctrl?.create(
            BackgroundJumpWhitelistConfigDataService::class.java,
            "background_jump_whitelist",
            1
        )?.getData()
    }

    //资源缓存配置
    fun getCacheConfig(): Observable<CacheConfigEntity>? {
        init()
        return ctrl?.create(
            CacheConfigDataService::class.java,
            "res_cache_config",
            1
        )?.getData()
    }

    //资源缓存白名单
    fun getCacheWhiteListConfig(): Observable<CacheWhiteListEntity>? {
        init()
        return ctrl?.create(
            CacheWhiteListDataService::class.java,
            "cache_wl_config",
            1
        )?.getData()
    }

    //GLSurfaceView配置
    fun getGLSurfaceViewConfig(): Observable<GLSurfaceViewCfgEntity>? {
        init()
        return ctrl?.create(
            GLSurfaceViewCfgDataService::class.java,
            "gl_surface_view_cfg",
            1
        )?.getData()
    }

    //大容量存储游戏白名单
    fun getGameStorageConfig(): Observable<List<LargeStorageWLConfigEntity>>? {
        init()
        return ctrl?.create(
            LargeStorageConfigDataService::class.java,
            "large_storage_wl",
            1
        )?.getData()
    }

    //启动游戏下发次数控制
    fun getLaunchGameFreqControlConfig(): Observable<LaunchGameFreqControlConfigEntity>? {
        init()
        return ctrl?.create(
            LaunchGameFreqControlConfigDataService::class.java,
            "launch_game_freq_control_config",
            1
        )?.getData()
    }

    //网络配置
    fun getNetworkConfig(): Observable<NetworkConfigEntity>? {
        init()
        return ctrl?.create(
            NetworkConfigDataService::class.java,
            "net_lib_config",
            1
        )?.getData()
    }

    //性能配置
    fun getPerformanceConfig(): Observable<PerformanceConfigEntity>? {
        init()
        return ctrl?.create(
            PerformanceConfigDataService::class.java,
            "performance_config",
            1
        )?.getData()
    }

    fun getProviderWhiteListConfig(): Observable<List<ProviderWLConfigEntity>>? {
        // There is no init call here, so this returns null until some other path has built the
        // client.
        return ctrl?.create(
            ProviderWLConfigDataService::class.java,
            "provider_calling_pkg_wl",
            1
        )?.getData()
    }

    //qg方法调用控制配置
    fun getQgMethodControlConfig():Observable<QgMethodControlConfigEntity>? {
        init()
        return ctrl?.create(
            QgMethodControlConfigDataService::class.java,
            "qg_method_control_config",
            1
        )?.getData()
    }

    /**
     * Synchronized so that concurrent first callers cannot build two clients. Once ctrl is set,
     * the null check turns every later call into a no-op.
     */
    @Synchronized
    fun init() {
        if (ctrl == null) {
            QGLog.i(TAG, "init cloud processName:${ProcessUtil.getProcessName()}")
            val context = AppUtil.getAppContext()
            // getAdgInt runs while the builder is assembled, so its preference read or identifier
            // hashing happens under this method's lock. The other three build-info strings are
            // empty.
            ctrl = TangramConfigCtrl.Builder()
                .productId("mdp_1389")
                .apiEnv(Env.RELEASE)
                .setBuildInfo(ApkBuildInfo("", "", "",getAdgInt()))
                .logLevel(LogLevel.LEVEL_VERBOSE)
                .areaHost(DynamicAreaHost())
                .setVersion(PackageUtil.getApkVersionCode(context))
                .setDefaultConfigs(mDefaultConfigList)
                .setProcessName(ProcessUtil.getProcessName())
                .setProvider(object : IIdProvider {
                    // GUID and IMEI are reported as empty strings. Only DUID, taken from VAID, and
                    // OUID, taken from OAID, carry device identifiers.
                    override fun getGuid(): String {
                        return ""
                    }

                    override fun getDuid(): String? {
                        val duid = DeviceUtil.getVAID()
                        QGLog.d(TAG, "duid:$duid")
                        return duid
                    }

                    override fun getOuid(): String? {
                        var ouid: String? = DeviceUtil.getOAID()
                        QGLog.d(TAG, "ouid:$ouid")
                        return ouid
                    }

                    override fun getImei(): String {
                        return ""
                    }
                })
                .build(context)
        }
    }

    /**
     * Each subscription is set to run on Scheduler.io() and forwards its entity to
     * EngineConfigManager. The surrounding try covers only exceptions thrown synchronously while
     * the subscriptions are being set up.
     */
    fun loadConfig() {
        try {
            //网络框架配置的游戏列表
            //网络配置
            getNetworkConfig()?.subscribeOn(Scheduler.io())?.subscribe({ networkConfigEntity ->
                QGLog.d(
                    TAG, "networkConfigEntity "
                            + "useOKHttp " + networkConfigEntity.useOkhttp + " "
                            + "gameList " + networkConfigEntity.gameList + " "
                            + "useCache " + networkConfigEntity.useCache + " "
                            + "minVersion " + networkConfigEntity.minVer
                )
                // Saves the four network fields together in a single call, so EngineConfigManager
                // receives one consistent snapshot of this config.
                EngineConfigManager.getInstance().saveNetConfig(
                    networkConfigEntity.useOkhttp,
                    networkConfigEntity.gameList,
                    networkConfigEntity.useCache,
                    networkConfigEntity.minVer
                )
            }, { throwable ->
                QGLog.d(TAG, "Network Config Error: $throwable")
            })

            //资源缓存白名单
            getCacheWhiteListConfig()?.subscribeOn(Scheduler.io())?.subscribe({ cacheWlCfgEntity ->
                QGLog.d(TAG, "getCacheWhiteList Success ${cacheWlCfgEntity.whiteList}")
                // Only the whiteList field of the entity is passed on.
                EngineConfigManager.getInstance().saveCacheWlConfig(cacheWlCfgEntity.whiteList)
            }, { throwable ->
                QGLog.d(TAG, "getCacheWhiteList Error: $throwable")
            })

            //GLSurfaceView配置
            getGLSurfaceViewConfig()?.subscribeOn(Scheduler.io())?.subscribe { glSurfaceViewCfgEntity ->
                QGLog.d(TAG, "getGLSurfaceViewConfig: $glSurfaceViewCfgEntity")
                // The whole entity is passed on, not individual fields.
                EngineConfigManager.getInstance().saveGLSurfaceViewConfig(glSurfaceViewCfgEntity)
            }
        } catch (e: Exception) {
            QGLog.d(TAG, "onCreate getNetworkConfig error:", e)
        }
    }

    /**
     * init must run first, because both updates reach the client through ctrl?. and would
     * otherwise do nothing.
     */
    fun updateCloudConfigData() {
        init()
        //更新云控桌面卡片白名单配置
        getDesktopCardWhiteList()
        //更新tokenValidate配置
        updateTokenValidateConfig()
    }

    companion object {
        /**
         * Created lazily on first access, synchronized on the lazy delegate itself.
         */
        val instance: CloudConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CloudConfigManager()
        }

        const val TAG = "CloudConfigManager"

        const val KEY_TOKEN_VALIDATE_ENABLE = "KEY_TOKEN_VALIDATE_ENABLE"

        /**
         * Also listed in mDefaultConfigList, so this name is used there as a default config code.
         */
        const val MMKV_FILE_NAME_LAUNCH_INTERCEPTOR = "launch_interceptor"
        
        /**
         * Preference file that, within this class, holds only the cached ADG bucket.
         */
        private const val SP_NAME = "cloud_config"
        private const val KEY_ADG_INT = "adg_int"
        /**
         * Remainders of non-negative hashes fall in the range 0 to 99.
         */
        private const val ADG_MODULO = 100
        /**
         * Equal to ADG_MODULO, so no remainder by ADG_MODULO can match it.
         */
        private const val INVALID_ADG_VALUE = 100
    }

}
