/*
 * Turns a map of server-delivered string settings into the app's runtime configuration. The
 * companion object Parser holds the key names, and its applyConfig reads every key from the map,
 * parses the numeric, JSON and flag values, and hands the results mostly to the ConfigManager
 * singleton, with a few going to MMKVUtil, PkgWhiteListConfig, SignatureUtils2 and
 * PushContentProvider. Each numeric or JSON parse has its own try/catch, so one bad value is
 * logged and skipped without stopping the rest. The nested SwitchBits object decodes a bit field
 * carried under the "switch" key, and registerCommaSeparated fans a comma-separated push whitelist
 * out into one WhiteListIconTask per entry.
 */
package com.nearme.instant.config

import android.os.Build
import android.text.TextUtils
import app.core.DeviceUtils
import app.core.PkgWhiteListConfig
import app.core.PlatformApiWrapper
import app.core.SignatureUtils2
import app.core.TaskExecutor
import app.core.WhiteListIconTask
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.push.PushContentProvider
import org.brivirel.bridge.storage.MMKVUtil
import org.brivirel.common.json.JSONObject

/**
 * Holds no instance state. Every member is reached through the companion object Parser or the
 * nested SwitchBits object, so callers use ConfigKeys.applyConfig(...) and ConfigKeys.SwitchBits
 * directly.
 */
class ConfigKeys {

    /**
     * Decodes a Long bit field whose bit positions are counted from 1, so index 1 is the lowest
     * bit.
     */
    object SwitchBits {

        /*
         * 总开关
         */
        const val SWITCH_KEY = "switch"

        // default index
        const val DEFAULT_INDEX = 1

        /**
         * 对应下标开关是否开启
         *
         * @param switch 开关值
         * @param index  下标
         * @return true 开启，false 关闭
         */
        fun isBitSet(switch: Long, index: Int): Boolean {
            // The subtraction binds tighter than the infix calls, and shr and and run left to
            // right, so this reads ((switch shr (index - 1)) and 1L) == 1L. Example: switch 5
            // (binary 101) gives true for index 1 and index 3, and false for index 2. An index of
            // 0 shifts by -1, which the JVM masks to a shift of 63, so the sign bit is tested.
            return switch shr index - 1 and 1L == 1L
        }

        /**
         * 对应下标开关是否开启,下标为负数时默认开启
         *
         * @param sw 开关值
         * @param index  下标
         * @return true 开启，false 关闭
         */
        fun isBitSetOrDefault(sw: Long, index: Int): Boolean {
            // A negative index returns true without reading sw. Zero and positive indexes go to
            // isBitSet, so DEFAULT_INDEX 1 tests the lowest bit; for example, sw 6 (binary 110)
            // gives false.
            return if (index >= 0) isBitSet(sw, index) else true
        }
    }

    /**
     * Named companion, so its members can also be reached as ConfigKeys.Parser. The constants
     * below are the exact map keys that applyConfig looks up, so editing one of these strings
     * changes which server entry is read.
     */
    companion object Parser {
        /**
         * Tag used for every log line written by applyConfig and its helpers.
         */
        const val LOG_TAG = "ConfigParser"

        // 配置项
        const val UPD_STG = "upd.stg"
        const val OFF_PKG = "off.pkg"
        const val UPGRADE_IGNORE_CALLINGPKGS = "upgrade.ignore.callingpkgs"
        /**
         * Parsed as a Long interval in applyConfig. A missing or empty value skips the setter, and
         * a non-numeric one is only logged.
         */
        const val UPD_INV = "upd.inv"
        /**
         * applyInterceptorHost stores either INT_HOST_LIST or INT_HOST, never both, depending on
         * the installed version of the local service package.
         */
        const val INT_HOST = "int.host"
        const val INT_HOST_LIST = "int.host.list"
        const val DP_LIST = "dp.list"
        /**
         * WXP_EAB and SHR_EAB count as enabled unless the value is exactly "0", so a missing key
         * leaves both on.
         */
        const val WXP_EAB = "wxp.eab"
        const val SHR_EAB = "shr.eab"

        const val HEYTAP_SWAN = "heytapSwan"
        /**
         * Parsed as an Int and stored only when the value is non-empty and numeric.
         */
        const val QUICKAPP_ALARM_INTERVAL = "quickapp.alarm.interval"
        const val SHORTCUT_ATTRIBUTION_WHITE = "shortcut.attribution.white"
        const val URL_TYPE = "url.type"// 原生应用启动 or web 应用启动类型
        const val SECONDARY_PAGE_MENUBAR_SHOW = "secondary.page.menubar.show"
        const val MENUBAR_TOOLTIP_CONTENT = "menubar.tooltip.content"
        const val CHANNEL_MANAGER_SETTINGS = "channel.manager.settings"//渠道管理配置

        // 白名单相关
        const val CARD_WHITELIST = "card.whitelist"//卡片白名单
        const val CARD_WHITELIST_WITH_SIGN = "card.whitelist.with.sign"//卡片白名单
        const val PUSH_WL = "push.wl"
        /**
         * PUSH_WL is applied below Android 13 (API 33) and PUSH_WL13 from Android 13 on, so each
         * run uses only one of the two.
         */
        const val PUSH_WL13 = "push.wl13"
        const val SIGN_WL = "sign.wl"
        const val DP_REJECT = "dp.reject"//deeplink黑名单
        const val LS_REJECT = "ls.reject"//ls 黑名单
        /**
         * Applied only when the key exists in the map, so an absent key never reaches the setter.
         */
        const val SO_CHECK_STG = "so.check.stg"//so 告警阈值
        const val PLATFORM_UPGRADE_STG = "platform.upgrade.stg"

        const val GP_RATE = "gp.rate"//游戏参数采集频率
        const val VERSIONCODE = "versioncode"

        /**
         * 配置器相关配置项
         */
        const val CFG_STG = "cfg.stg"//配置文件更新规则
        /**
         * Parsed as an Int. Negative values are refused with an error log, while zero and above
         * are stored.
         */
        const val SELF_INV = "self.inv"//self升级规则

        // 性能调优配置项
        const val PERF_FPS = "perf.fps"
        /**
         * PERF_MEM, PERF_THREAD and PERF_STORAGE are on only for the exact value "1", while
         * PERF_FPS and PERF_JS are on unless the value is "0".
         */
        const val PERF_MEM = "perf.mem"
        const val PERF_MEM_INTERVAL = "perf.mem.interval"
        const val PERF_MEM_GRAY_RELEASE_SAMPLE = "perf.mem.gray.release.sample"
        const val PERF_MEM_RELEASE_SAMPLE = "perf.mem.release.sample"
        const val PERF_JS = "perf.js"
        const val PERF_THREAD = "perf.thread"
        const val PERF_THREAD_GRAY_RELEASE_SAMPLE = "perf.thread.gray.release.sample"
        const val PERF_THREAD_INTERVAL = "perf.thread.interval"
        const val IMEI_TAIL = "imei.tail"
        const val PERF_STORAGE = "perf.storage"
        /**
         * SNAPSHOT is on unless the value is "0". SNAP_RATE falls back to 100 when its key is
         * absent.
         */
        const val SNAPSHOT = "snapshot"
        const val SNAP_RATE = "snap.rate"

        const val WEBVIEW_SCHEME_WL = "webview_scheme.wl"
        const val WEBVIEW_SSL_ERROR_WL = "webview_ssl_error.wl"
        const val WEBVIEW_HTTP_ERROR_WL = "webview_http_error.wl"

        const val BIOMETRIVERIFY_PKG_WHITE = "biometriverify.pkg.white"
        const val LIVENESS_PKG_WHITE = "liveness.pkg.white"
        const val MENUBAR_SHOW_LIST_BLACK = "menubar.show.list.black"
        const val NEARME_MENUBAR_HIDE_ITEM_WHITE_LIST = "nearme.menubar.hide.item.white.list"
        const val SHORTCUT_CONTROL = "shortcut.control"
        const val CARD_PACKAGE_LIST = "card.packageList"
        /**
         * Unlike most flags here, this one is off when the key is missing and on for any present
         * value other than "0".
         */
        const val BAIDU_SHORTCUT_ENABLE = "baidu.shortcut.enable"
        const val URL_DP_BLACK_LIST = "url_dp_black_list"
        const val JUMP_CONTROL = "jump_control"
        const val ON_STACK_WHITE_LIST = "on_stack_white_list"

        const val ADS_BOX = "ads.box"
        const val HAP_URL_REDIRECT_PKG_LIST = "hap.url.redirect.pkg.list"
        const val NFC_REDIRECT_CONFIG = "nfc.redirect.config"
        const val SHORTCUT_API_LIMIT = "shortcut.api.limit"
        const val NAVIGATE_APP_WHITE_LIST = "navigate.app.white.list"
        const val GRAY_MODE = "gray.mode" //灰度模式
        const val THIRDPART_ADLIST = "thirdpart.adlist"
        const val PUSH_ENABLE_PKG_LIST = "push_enable_pkg_list"

        /**
         * 最新使用数据服务端缓存最大间隔时长
         */
        const val LATEST_USE_DATA_CACHE_MAX_INTERVAL = "lastest-use-data.cache.max-interval"
        /**
         * Passed on as raw text, and only when non-empty; no numeric check is made here.
         */
        const val RECENT_USAGE_TIME = "recent.usage.time"

        const val STATS = "stats" //上报配置

        /**
         * 下载任务网络提示开关
         */
        const val DOWNLOAD_TASK_NETWORK_PROMPT_ENABLE = "download.task.network.prompt.enable"

        /**
         * 系统权限相关配置
         */
        const val QA_PERMISSION_WL = "qa.permission.wl"

        /**
         * 共享存储目录写入白名单
         */
        const val SHARED_STORAGE_WRITER_WHITE_LIST = "shared.storage.writer.white.list"

        const val H5PAY_VERIFY_PKG_WHITE = "h5pay_verify_pkg_white"
        /**
         * On only for the exact value "1", so a missing key turns verification off.
         */
        const val H5PAY_VERIFY_SWITCH = "h5pay_verify_switch"
        const val ONELINK_DISABLE = "onelink_disable"
        /**
         * Stored through MMKVUtil rather than ConfigManager, as are LAUNCH_RPK_CALLER_WHITELIST,
         * WEB_WHITE_HOSTS and BACK_PRESS_CONFIG.
         */
        const val H5PAY_URL = "h5pay_url"
        const val BACK_PRESS_CONFIG = "backPressConfig"
        const val RES_FILTER = "res_filter"
        const val CUSTOM_PERMISSION_DESC_WHITELIST = "custom.permission.desc.whitelist"

        // 支持的跳转控制
        const val JUMP_CONTROL_CONFIGURE = "jump.control.configure"

        // url打开的白名单
        const val FINCLIP_SCHEMES = "finclip.schemes"
        /**
         * 打开web页面的重定向白名单
         */
        const val WEB_REDIRECTION_WHITE = "web.redirection.white"

        /**
         * 关注按钮开关
         */
        const val SUBSCRIBE_BTN_WHITE = "subscribe.btn.white"

        /**
         * Applied only when the key is present in the map.
         */
        const val EXTRACT_LOCATION_FREQUENCY = "extract_location_frequency"

        //种子用户白名单
        const val SEEDING_SHAREDATA_WHITE = "seeding.sharedata.white"

        //minor mode
        const val MINOR_MODE_WHITELIST = "minor.mode.whitelist"
        /**
         * Only one of CARD_FADE_HOST_FULL and CARD_FADE_HOST_LIGHT is stored: LIGHT on devices
         * that DeviceUtils reports as low-memory, FULL otherwise.
         */
        const val CARD_FADE_HOST_FULL = "card.fade.host.full"
        const val CARD_FADE_HOST_LIGHT = "card.fade.host.light"
        const val CARD_FADE_RPK_BLACK = "card.fade.rpk.black"
        const val CARD_FADE_RAM_WHITE = "card.fade.ram.white"
        const val CARD_FADE_ANDROID_WHITE = "card.fade.android.white"
        const val CARD_FADE_DEVICE_BLACK = "card.fade.device.black"

        // 启动调用方白名单，存入MMKV
        const val LAUNCH_RPK_CALLER_WHITELIST = "launch.rpk.caller.whitelist"

        const val WEB_WHITE_HOSTS = "web.white.hosts"

        /**
         * Applies one fetched configuration map in a fixed order. It first marks the fetch in
         * MMKV, then parses the numeric and JSON entries one by one, logs the raw values, and
         * finally hands every value to its store. Keys read through configMap[...] yield null when
         * absent, and most setters below are still called with that null, whereas the
         * containsKey-guarded blocks near the end skip their setter entirely. interceptorEnabled
         * is passed unchanged to applyInterceptorHost. A badly formatted number in any parsed
         * entry is caught and logged here.
         */
        fun applyConfig(configMap: Map<String, String>, interceptorEnabled: Boolean) {
            // All lookups happen up front, so the parse blocks, the debug log dump and the setters
            // all use the same local values.
            val updateStrategy = configMap[UPD_STG]
            val offlinePkg = configMap[OFF_PKG]
            val upgradeBlackPkgs = configMap[UPGRADE_IGNORE_CALLINGPKGS]
            val interceptorHost = configMap[INT_HOST]
            val interceptorHostList = configMap[INT_HOST_LIST]
            val allowList = configMap[DP_LIST]
            val wxPayEnable = configMap[WXP_EAB]
            val shareEnable = configMap[SHR_EAB]
            val dpRejectList = configMap[DP_REJECT]
            val lsRejectList = configMap[LS_REJECT]
            val pushWhiteList = configMap[PUSH_WL]
            val pushWhiteListAboveT = configMap[PUSH_WL13]
            val cardWhiteList = configMap[CARD_WHITELIST]
            val cardWhiteListWithSign = configMap[CARD_WHITELIST_WITH_SIGN]
            val resourceFilter = configMap[RES_FILTER]
            val signWhiteList = configMap[SIGN_WL]
            val configStragegy = configMap[CFG_STG]
            val selfUpdateStragetagy = configMap[SELF_INV]
            val fpsEnable = configMap[PERF_FPS]
            val memEnable = configMap[PERF_MEM]
            val memInterval = configMap[PERF_MEM_INTERVAL]
            val memGrayReleaseSample = configMap[PERF_MEM_GRAY_RELEASE_SAMPLE]
            val memReleaseSample = configMap[PERF_MEM_RELEASE_SAMPLE]
            val jsEnable = configMap[PERF_JS]
            val threadEnable = configMap[PERF_THREAD]
            val threadGrayReleaseSample = configMap[PERF_THREAD_GRAY_RELEASE_SAMPLE]
            val threadCheckInterval = configMap[PERF_THREAD_INTERVAL]
            val perfImeiTail = configMap[IMEI_TAIL]
            val perfStorage = configMap[PERF_STORAGE]
            val snapshotEnabledStr = configMap[SNAPSHOT]
            val snapshotRateStr = configMap[SNAP_RATE]
            val webviewSchemeWhiteListStr = configMap[WEBVIEW_SCHEME_WL]
            val webviewSSLErrorWhiteListStr = configMap[WEBVIEW_SSL_ERROR_WL]
            val webviewHttpErrorWhiteListStr = configMap[WEBVIEW_HTTP_ERROR_WL]
            val biometriverifyPkgWhiteListStr = configMap[BIOMETRIVERIFY_PKG_WHITE]
            val livenessPkgWhiteListStr = configMap[LIVENESS_PKG_WHITE]
            val menubarShowListBlackStr = configMap[MENUBAR_SHOW_LIST_BLACK]
            val shortcutBlackListStr = configMap[SHORTCUT_CONTROL]
            val cardPkgListStr = configMap[CARD_PACKAGE_LIST]
            val baiduShortcutEnable = configMap[BAIDU_SHORTCUT_ENABLE]
            val urlAndDpBlackListStr = configMap[URL_DP_BLACK_LIST]
            val pushEnablePkgstg = configMap[PUSH_ENABLE_PKG_LIST]
            val jumpControlStr = configMap[JUMP_CONTROL]
            val miniServiceCacheControl = configMap[LATEST_USE_DATA_CACHE_MAX_INTERVAL]
            val recentUsageTime = configMap[RECENT_USAGE_TIME]

            val heyTapSwan = configMap[HEYTAP_SWAN]
            val onStackWhiteList = configMap[ON_STACK_WHITE_LIST]
            val adsBoxStr = configMap[ADS_BOX]
            val menubarHideItemWhiteList = configMap[NEARME_MENUBAR_HIDE_ITEM_WHITE_LIST]
            val hapUrlRedirectPkgList = configMap[HAP_URL_REDIRECT_PKG_LIST]
            val nfcRedirectConfig = configMap[NFC_REDIRECT_CONFIG]
            val shortcutApiLimit = configMap[SHORTCUT_API_LIMIT]
            val navigateAppWhiteList = configMap[NAVIGATE_APP_WHITE_LIST]
            val grayModeConfig = configMap[GRAY_MODE]
            val thirdPartAdList = configMap[THIRDPART_ADLIST]

            val stat = configMap[STATS]

            val updIntervel = configMap[UPD_INV]
            val permissionWhiteList = configMap[QA_PERMISSION_WL]
            val channelManagerSettings = configMap[CHANNEL_MANAGER_SETTINGS]
            val networkPromptEnableStr = configMap[DOWNLOAD_TASK_NETWORK_PROMPT_ENABLE]
            val sharedStorageWhiteList = configMap[SHARED_STORAGE_WRITER_WHITE_LIST]
            val h5payVerifyPkgWhite = configMap[H5PAY_VERIFY_PKG_WHITE]
            val h5payVerifySwitch = configMap[H5PAY_VERIFY_SWITCH]
            val h5payUrl = configMap[H5PAY_URL]
            val backPressConfig = configMap[BACK_PRESS_CONFIG]
            val onelinkDisableStr = configMap[ONELINK_DISABLE]
            val menubarTooltipContent = configMap[MENUBAR_TOOLTIP_CONTENT]
            val permissionDescWhitelist = configMap[CUSTOM_PERMISSION_DESC_WHITELIST]
            val jumpControlConfigure = configMap[JUMP_CONTROL_CONFIGURE]
            val finclipSchemesStr = configMap[FINCLIP_SCHEMES]
            val webRedirectWhites = configMap[WEB_REDIRECTION_WHITE]
            val subscribeBtnWhiteListStr = configMap[SUBSCRIBE_BTN_WHITE]
            val minorModeWhitelist = configMap[MINOR_MODE_WHITELIST]
            val cardFadeHostFull = configMap[CARD_FADE_HOST_FULL]
            val cardFadeHostLight = configMap[CARD_FADE_HOST_LIGHT]
            val cardFadeRpkBlack = configMap[CARD_FADE_RPK_BLACK]
            val cardFadeRamWhite = configMap[CARD_FADE_RAM_WHITE]
            val cardFadeAndroidWhite = configMap[CARD_FADE_ANDROID_WHITE]
            val cardFadeDeviceBlack = configMap[CARD_FADE_DEVICE_BLACK]
            val launchRpkWhiteList = configMap[LAUNCH_RPK_CALLER_WHITELIST]

            val webWhiteHosts = configMap[WEB_WHITE_HOSTS]


            // Written before any parsing, so the flag is set even when later entries fail to
            // parse.
            MMKVUtil.getInstance().defaultMMKV.encode(
                "key_process_config_fetch", true)
            // TextUtils.isEmpty is true for both null and "", so a missing or blank entry skips
            // the JSON parse entirely.
            if (!TextUtils.isEmpty(jumpControlConfigure)) {
                try {
                    // Any parse error is caught by the broad Exception handler below before either
                    // setter runs, so a malformed object leaves both setters uncalled.
                    val jumpControl = JSONObject(jumpControlConfigure)
                    val url = jumpControl.optString("url")
                    val interval: Long = jumpControl.optLong("update_interval")
                    LogUtility.i(LOG_TAG, "jumpControlConfigure , url : " + url + " , updateInterval : "
                            + interval)
                    ConfigManager.getInstance().setJumpControlConfigureUrl(url)
                    ConfigManager.getInstance().setJumpControlConfigureUpdateInterval(interval)
                } catch (e: Exception) {
                    LogUtility.e(LOG_TAG, e.message)
                }
            }

            try {
                if (!TextUtils.isEmpty(updIntervel)) {
                    // The !! is needed because Kotlin cannot smart-cast through TextUtils.isEmpty;
                    // the check above already rules out null. A value of "3600" becomes 3600L,
                    // while "1h" throws NumberFormatException and is only logged.
                    val interval = updIntervel!!.toLong()
                    LogUtility.d(LOG_TAG, "upd.inv : $interval")
                    ConfigManager.getInstance().setUpdateInterval(AppUtil.getAppContext(), interval)
                }
            } catch (e: NumberFormatException) {
                LogUtility.e(LOG_TAG, e.message)
            }

            // 定时任务轮询间隔，服务端可配置
            val quickAppAlarmInterval = configMap[QUICKAPP_ALARM_INTERVAL]
            try {
                if (!TextUtils.isEmpty(quickAppAlarmInterval)) {
                    // Same pattern as above, but Integer.parseInt gives an Int. For example, "30"
                    // is stored as 30, while "30.5" is logged and dropped.
                    val interval = Integer.parseInt(quickAppAlarmInterval)
                    LogUtility.d(LOG_TAG, "quickapp.alarm.interval : $interval")
                    ConfigManager.getInstance().setQuickappAlarmInterval(AppUtil.getAppContext(), interval)
                }
            } catch (e: NumberFormatException) {
                LogUtility.e(LOG_TAG, e.message)
            }

            // 游戏参数采集速率设置项
            val gpRate = configMap[GP_RATE]
            try {
                if (!TextUtils.isEmpty(gpRate)) {
                    val rate = Integer.parseInt(gpRate)
                    LogUtility.d(LOG_TAG, "game sample Rate : $rate")
                    ConfigManager.getInstance().setGamePerformanceCollectorRate(rate)
                }
            } catch (e: NumberFormatException) {
                LogUtility.e(LOG_TAG, e.message)
            }

            // 原生应用启动 or web 应用启动类型
            val urlTypeStr = configMap[URL_TYPE]
            if (!TextUtils.isEmpty(urlTypeStr)) {
                try {
                    // The value is stored as a plain Int code, and no range check is made here.
                    val urlLoadingType = Integer.parseInt(urlTypeStr)
                    LogUtility.i(LOG_TAG, "urlLoadingType : $urlLoadingType")
                    ConfigManager.getInstance().setUrlLoadingType(urlLoadingType)
                } catch (e: NumberFormatException) {
                    LogUtility.e(LOG_TAG, e.message)
                }
            }
            // 快应用菜单栏展示逻辑
            val menubarShow = configMap[SECONDARY_PAGE_MENUBAR_SHOW]
            if (!TextUtils.isEmpty(menubarShow)) {
                try {
                    // As with the URL type, any integer is accepted and passed on without a range
                    // check.
                    val menubarShowType = Integer.parseInt(menubarShow)
                    LogUtility.i(LOG_TAG, "menubarShow : $menubarShowType")
                    ConfigManager.getInstance().setMenubarShow(menubarShowType)
                } catch (e: NumberFormatException) {
                    LogUtility.e(LOG_TAG, e.message)
                }
            }
            // 自升级间隔
            if (!TextUtils.isEmpty(selfUpdateStragetagy)) {
                try {
                    val selfUpdateInterval = Integer.parseInt(selfUpdateStragetagy)
                    LogUtility.d(LOG_TAG, "selfUpdateInterval: $selfUpdateStragetagy")
                    // Zero is accepted and only negative values are refused; for example, "-1" is
                    // logged as an error and nothing is stored.
                    if (selfUpdateInterval >= 0) {
                        ConfigManager.getInstance().setSelfUpdateInterval(selfUpdateInterval)
                    } else {
                        LogUtility.e(
                            LOG_TAG, "selfUpdateInterval: interval can not negative")
                    }
                } catch (e: NumberFormatException) {
                    LogUtility.e(LOG_TAG, e.message)
                }
            }

            // 快照采样率
            var snapRate: String? = null
            try {
                snapRate = snapshotRateStr
                // An absent SNAP_RATE key sets the rate to 100. A present but non-numeric value
                // throws from parseInt, is logged, and leaves the rate untouched; for example,
                // "50" sets 50 and "abc" sets nothing.
                if (null != snapRate) {
                    PkgWhiteListConfig.setSnapRate(Integer.parseInt(snapRate))
                } else {
                    PkgWhiteListConfig.setSnapRate(100)
                }
            } catch (e: NumberFormatException) {
                LogUtility.e(LOG_TAG, "parse snapshotRateConfig failed : $snapRate")
            }
            // The dump below only writes debug logs and changes no state before the setters run.
            LogUtility.d(LOG_TAG, "updateStrategy:$updateStrategy")
            LogUtility.d(LOG_TAG, "offlinePkg:$offlinePkg")
            LogUtility.d(LOG_TAG, "upgradeBlackPkgs:$upgradeBlackPkgs")
            LogUtility.d(LOG_TAG, "interceptorHost:$interceptorHost")
            LogUtility.d(LOG_TAG, "interceptorHostList:$interceptorHostList")
            LogUtility.d(LOG_TAG, "allowList:$allowList")
            LogUtility.d(LOG_TAG, "wxPayEnable:$wxPayEnable")
            LogUtility.d(LOG_TAG, "shareEnable:$shareEnable")
            LogUtility.d(LOG_TAG, "dpRejectList:$dpRejectList")
            LogUtility.d(LOG_TAG, "lsRejectList:$lsRejectList")
            LogUtility.d(LOG_TAG, "pushWhiteList:$pushWhiteList")
            LogUtility.d(LOG_TAG, "pushWhiteListAboveT:$pushWhiteListAboveT")
            LogUtility.d(LOG_TAG, "cardWhiteList:$cardWhiteList")
            LogUtility.d(LOG_TAG, "cardWhiteListWithSign:$cardWhiteListWithSign")
            LogUtility.d(LOG_TAG, "resourceFilter:$resourceFilter")
            LogUtility.d(LOG_TAG, "signWhiteList: $signWhiteList")
            LogUtility.d(LOG_TAG, "configStrategy:$configStragegy")
            LogUtility.d(LOG_TAG, "selfUpdateStrategy:$selfUpdateStragetagy")
            LogUtility.d(LOG_TAG, "fpsEnable:$fpsEnable")
            LogUtility.d(LOG_TAG, "memEnable: $memEnable")
            LogUtility.d(LOG_TAG, "memInterval: $memInterval")
            LogUtility.d(LOG_TAG, "memGrayReleaseSample: $memGrayReleaseSample")
            LogUtility.d(LOG_TAG, "memReleaseSample: $memReleaseSample")
            LogUtility.d(LOG_TAG, "jsEnable:$jsEnable")
            LogUtility.d(LOG_TAG, "threadEnable:$threadEnable")
            LogUtility.d(LOG_TAG, "threadGrayReleaseSample:$threadGrayReleaseSample")
            LogUtility.d(LOG_TAG, "threadCheckInterval:$threadCheckInterval")
            LogUtility.d(LOG_TAG, "perfImeiTail:$perfImeiTail")
            LogUtility.d(LOG_TAG, "perfStorage:$perfStorage")
            LogUtility.d(LOG_TAG, "snapshotEnabled: $snapshotEnabledStr")
            LogUtility.d(LOG_TAG, "snapshotRate: $snapRate")
            LogUtility.d(LOG_TAG, "webviewSchemeWhiteList: $webviewSchemeWhiteListStr")
            LogUtility.d(LOG_TAG, "webviewSSLErrorWhiteList: $webviewSSLErrorWhiteListStr")
            LogUtility.d(LOG_TAG, "webviewHttpErrorWhiteList: $webviewHttpErrorWhiteListStr")
            LogUtility.d(LOG_TAG, "biometriverifyPkgWhiteList: $biometriverifyPkgWhiteListStr")
            LogUtility.d(LOG_TAG, "livenessPkgWhiteList: $livenessPkgWhiteListStr")
            LogUtility.d(LOG_TAG, "menubarShowBlacklist: $menubarShowListBlackStr")
            LogUtility.d(LOG_TAG, "shortcutBlackList: $shortcutBlackListStr")
            LogUtility.d(LOG_TAG, "cardPackageList:" + cardPkgListStr)
            LogUtility.d(LOG_TAG, "baiduShortcutEnable:" + baiduShortcutEnable)
            LogUtility.d(LOG_TAG, "urlAndDpBlackList:" + urlAndDpBlackListStr)
            LogUtility.d(LOG_TAG, "pushEnablePkgList:" + pushEnablePkgstg)
            LogUtility.d(LOG_TAG, "jump_control:" + jumpControlStr)
            LogUtility.d(LOG_TAG, "heyTapSwan:" + heyTapSwan)
            LogUtility.d(LOG_TAG, "on_stack_white_list:" + onStackWhiteList)
            LogUtility.d(LOG_TAG, "adsBox:" + adsBoxStr)
            LogUtility.d(LOG_TAG, "menubarHideItemWhiteList:" + menubarHideItemWhiteList)
            LogUtility.d(LOG_TAG, "hapUrlRedirectPkgList:" + hapUrlRedirectPkgList)
            LogUtility.d(LOG_TAG, "shortcutApiLimit:$shortcutApiLimit")
            LogUtility.d(LOG_TAG, "navigateAppWhiteList:$navigateAppWhiteList")
            LogUtility.d(LOG_TAG, "grayModeConfig:$grayModeConfig")
            LogUtility.d(LOG_TAG, "thirdPartAdList:$thirdPartAdList")

            LogUtility.d(LOG_TAG, "stat:$stat")

            LogUtility.d(LOG_TAG, "permissionWhiteList: " + permissionWhiteList)
            LogUtility.d(LOG_TAG, "networkPromptEnableStr: $networkPromptEnableStr")
            LogUtility.d(LOG_TAG, "sharedStorageWhiteList: $sharedStorageWhiteList")
            LogUtility.d(LOG_TAG, "h5payVerifyPkgWhite: $h5payVerifyPkgWhite")
            LogUtility.d(LOG_TAG, "h5payVerifySwitch: $h5payVerifySwitch")
            LogUtility.d(LOG_TAG, "onelinkDisable: $onelinkDisableStr")
            LogUtility.d(LOG_TAG, "menubarTooltipContent: $menubarTooltipContent")
            LogUtility.d(LOG_TAG, "permissionDescWhitelist: $permissionDescWhitelist")
            LogUtility.d(LOG_TAG, "menubarTooltipContent:$menubarTooltipContent")
            LogUtility.d(LOG_TAG, "finclipSchemes:$finclipSchemesStr")
            LogUtility.d(LOG_TAG, "webRedirectWhites:$webRedirectWhites")
            LogUtility.d(LOG_TAG, "minorModeWhitelist: $minorModeWhitelist")
            LogUtility.d(LOG_TAG, "cardFadeHostFull: $cardFadeHostFull")
            LogUtility.d(LOG_TAG, "cardFadeHostLight: $cardFadeHostLight")
            LogUtility.d(LOG_TAG, "cardFadeRpkBlack: $cardFadeRpkBlack")
            LogUtility.d(LOG_TAG, "cardFadeRamWhite: $cardFadeRamWhite")
            LogUtility.d(LOG_TAG, "cardFadeAndroidWhite: $cardFadeAndroidWhite")
            LogUtility.d(LOG_TAG, "cardFadeDeviceBlack: $cardFadeDeviceBlack")
            LogUtility.d(LOG_TAG, "launchRpkWhiteList: $launchRpkWhiteList")
            LogUtility.d(LOG_TAG, "webWhiteHosts: $webWhiteHosts")

            // Sets the initialized flag only when it is not already set; later calls find it set
            // and skip the setter.
            if (!PlatformApiWrapper.isInitialized()) {
                PlatformApiWrapper.setInitialized(true)
            }

            ConfigManager.getInstance().setConfigStrategy(configStragegy)

            // offlinePkg, upgradeBlackPkgs and allowList turn a missing key into an empty string
            // before storing, unlike most setters here, which receive null.
            ConfigManager.getInstance().setOfflinePkgs(AppUtil.getAppContext(), offlinePkg ?: "")

            ConfigManager.getInstance().setUpgradeBlackPkgs(AppUtil.getAppContext(), upgradeBlackPkgs ?: "")

            // Resolves which interceptor host value to store; this step reads the installed
            // package version and may store nothing.
            applyInterceptorHost(interceptorHost, interceptorHostList, interceptorEnabled)
            ConfigManager.getInstance().setDeepLinkAllowList(AppUtil.getAppContext(), allowList ?: "")
            // These flags are on unless the value is exactly "0", so a missing key counts as
            // enabled, because null != "0" is true.
            ConfigManager.getInstance().setWxNativePayEnable("0" != wxPayEnable)
            ConfigManager.getInstance().setShareEnable("0" != shareEnable)
            ConfigManager.getInstance().setDeepLinkRejectList(dpRejectList)
            ConfigManager.getInstance().setLocalServiceRejectList(lsRejectList)

            //push 白名单配置 针对Android 13以下及以上配置不同的白名单
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                registerCommaSeparated(pushWhiteList)
                applyPushWhiteList(pushWhiteList)
            } else {
                registerCommaSeparated(pushWhiteListAboveT)
                applyPushWhiteList(pushWhiteListAboveT)
            }
            ConfigManager.getInstance().setCardWhiteList(cardWhiteList)
            ConfigManager.getInstance().setCardWhiteListWithSign(cardWhiteListWithSign)
            ConfigManager.getInstance().setResourceFilter(resourceFilter)
            SignatureUtils2.setWhiteList(signWhiteList)
            // Two flag styles sit side by side. fps and js use "0" != x and are on by default,
            // while mem and thread use "1" == x and are off by default, so for a missing key fps
            // is true and mem is false.
            ConfigManager.getInstance().setFpsEnable("0" != fpsEnable)
            ConfigManager.getInstance().setMemEnable("1" == memEnable)
            ConfigManager.getInstance().setMemInterval(memInterval)
            ConfigManager.getInstance().setMemGrayReleaseSample(memGrayReleaseSample)
            ConfigManager.getInstance().setMemReleaseSample(memReleaseSample)
            ConfigManager.getInstance().setJsEnable("0" != jsEnable)
            ConfigManager.getInstance().setThreadEnable("1" == threadEnable)
            ConfigManager.getInstance().setTreadCheckInterval(threadCheckInterval)
            ConfigManager.getInstance().setTreadGrayReleaseSample(threadGrayReleaseSample)
            ConfigManager.getInstance().setImeiTail(perfImeiTail)
            ConfigManager.getInstance().setWebViewSchemeWhiteList(webviewSchemeWhiteListStr)
            ConfigManager.getInstance()
                .setWebViewSSLErrorWhiteList(webviewSSLErrorWhiteListStr)
            ConfigManager.getInstance()
                .setWebViewHttpErrorWhiteList(webviewHttpErrorWhiteListStr)
            ConfigManager.getInstance()
                .setBiometriverifyPkgWhiteList(biometriverifyPkgWhiteListStr)
            ConfigManager.getInstance().setLivenessPkgWhiteList(livenessPkgWhiteListStr)
            ConfigManager.getInstance().setMenubarShowBlacklist(menubarShowListBlackStr)
            ConfigManager.getInstance().setShortcutBlackList(shortcutBlackListStr)
            ConfigManager.getInstance().setCardPackageList(cardPkgListStr)
            // Needs both a present key and a value other than "0": null gives false, "1" gives
            // true and "0" gives false.
            ConfigManager.getInstance()
                .setBaiduShortcutEnable(null != baiduShortcutEnable && "0" != baiduShortcutEnable)
            ConfigManager.getInstance().setUrlAndDpBlackList(urlAndDpBlackListStr)
            ConfigManager.getInstance().setJumpControl(jumpControlStr)
            // Only a non-empty value is parsed. A non-integer is logged together with its
            // exception, and no cache interval is stored.
            if (!TextUtils.isEmpty(miniServiceCacheControl)) {
                LogUtility.d(LOG_TAG, "miniServiceCacheControl: $miniServiceCacheControl")
                try {
                    ConfigManager.getInstance().setMiniServiceCacheControl(Integer.parseInt(miniServiceCacheControl))
                } catch (e: NumberFormatException) {
                    LogUtility.e(LOG_TAG, "parse miniServiceCacheControl failed: $miniServiceCacheControl", e)
                }
            }
            // Handed over as raw text, without any numeric check here.
            if (!TextUtils.isEmpty(recentUsageTime)) {
                LogUtility.d(LOG_TAG, "recentUsageTime: $recentUsageTime")
                ConfigManager.getInstance().setRecentUsageTime(recentUsageTime)
            }

            ConfigManager.getInstance().setHeyTapSwan(heyTapSwan)
            ConfigManager.getInstance().setOnStackWhiteList(onStackWhiteList)
            ConfigManager.getInstance().setAds(adsBoxStr)
            ConfigManager.getInstance()
                .setNearmeMenubarHideItemWhiteList(menubarHideItemWhiteList)
            ConfigManager.getInstance().setHapUrlRedirectPkgList(hapUrlRedirectPkgList)
            ConfigManager.getInstance().setNfcRedirectConfig(nfcRedirectConfig)
            ConfigManager.getInstance().setShortcutApiLimit(shortcutApiLimit)
            ConfigManager.getInstance().setNavigateAppWhiteList(navigateAppWhiteList)
            ConfigManager.getInstance().setGrayModeConfig(grayModeConfig)
            ConfigManager.getInstance().set3rdAdList(thirdPartAdList)
            ConfigManager.getInstance().setStatConfig(stat)
            ConfigManager.getInstance().setQAPermissionWhiteList(permissionWhiteList)
            // Uses the "1" == x style, so a missing key turns the prompt off.
            ConfigManager.getInstance()
                .setDownLoadTaskNetworkPromptEnable("1" == networkPromptEnableStr)
            ConfigManager.getInstance().setSharedStorageWriterWhiteList(sharedStorageWhiteList)
            ConfigManager.getInstance().setH5PayVerifyPkgWhite(h5payVerifyPkgWhite)
            ConfigManager.getInstance().setH5PayVerifySwitch("1" == h5payVerifySwitch)
            ConfigManager.getInstance().setOnelinkDisable("1" == onelinkDisableStr)
            ConfigManager.getInstance().setStorageWatcher("1" == perfStorage)
            ConfigManager.getInstance().setMenubarToolTipContent(menubarTooltipContent)
            ConfigManager.getInstance().setFinClipSchemes(finclipSchemesStr)
            ConfigManager.getInstance().setWebRedirectionWhitelist(webRedirectWhites)
            ConfigManager.getInstance().setSubscribeBtnWhitelist(subscribeBtnWhiteListStr)
            ConfigManager.getInstance().setMinorModeWhitelist(minorModeWhitelist)
            // Picks one of the two host lists according to the device memory check.
            if (DeviceUtils.isLowMemoryDevice()) {
                ConfigManager.getInstance().setCardFadeHostWhiteList(cardFadeHostLight)
            } else {
                ConfigManager.getInstance().setCardFadeHostWhiteList(cardFadeHostFull)
            }
            ConfigManager.getInstance().setCardFadeRpkBlackList(cardFadeRpkBlack)
            ConfigManager.getInstance().setCardFadeRamWhiteList(cardFadeRamWhite)
            ConfigManager.getInstance().setCardFadeAndroidWhiteList(cardFadeAndroidWhite)
            ConfigManager.getInstance().setCardFadeDeviceBlackList(cardFadeDeviceBlack)

            // These four values go to MMKVUtil rather than ConfigManager.
            MMKVUtil.getInstance().setLaunchRpkWhiteList(launchRpkWhiteList)
            MMKVUtil.getInstance().setWebWhiteHosts(webWhiteHosts)
            MMKVUtil.getInstance().setBackPressConfigs(backPressConfig)
            MMKVUtil.getInstance().setH5PayUrl(h5payUrl)
            ConfigManager.getInstance().setPermissionDescWhitelist(permissionDescWhitelist)
            // The containsKey check plus ?.let means the setter runs only for a present, non-null
            // value. Only bit 1 of the parsed Long decides localhost access: "3" (binary 11) gives
            // true and "2" (binary 10) gives false, while a non-numeric value is logged and the
            // setter is not called.
            if (configMap.containsKey(SwitchBits.SWITCH_KEY)) {
                configMap[SwitchBits.SWITCH_KEY]?.let {
                    try {
                        val switchValueLong = it.toLong()
                        ConfigManager.getInstance().setAllowAccessLocalHost(
                            SwitchBits.isBitSetOrDefault(
                                switchValueLong,
                                SwitchBits.DEFAULT_INDEX
                            )
                        )
                    } catch (ex: NumberFormatException) {
                        LogUtility.e(LOG_TAG, "switch error:", ex)
                    }
                }
            }
            // Snapshot stays on unless the value is exactly "0", so a missing key enables it.
            PkgWhiteListConfig.setSnapshotEnabled("0" != snapshotEnabledStr)
            // Passed straight through to the push provider, null included.
            applyPushEnablePkgList(pushEnablePkgstg)
            //so库提示告警阈值
            if (configMap.containsKey(SO_CHECK_STG)) {
                // Guarded by containsKey, so an absent key does not call the setter at all, while
                // a key mapped to an empty string still does.
                ConfigManager.getInstance().setSoAlarmCheckStrategy(configMap[SO_CHECK_STG])
            }
            //平台包升级触发机制
            if (configMap.containsKey(PLATFORM_UPGRADE_STG)) {
                ConfigManager.getInstance().setPlatformUpgradeCheckStrategy(configMap[PLATFORM_UPGRADE_STG])
            }

            if (configMap.containsKey(SHORTCUT_ATTRIBUTION_WHITE)) {
                ConfigManager.getInstance().setShortcutAttributionWhiteList(configMap[SHORTCUT_ATTRIBUTION_WHITE])
            }

            // The channel settings value was read at the top; here it is applied only when the key
            // is present.
            if (configMap.containsKey(CHANNEL_MANAGER_SETTINGS)) {
                LogUtility.d(LOG_TAG, "channelManagerSettings: $channelManagerSettings")
                ConfigManager.getInstance().setChannelManagerSettings(channelManagerSettings)
            }
            if (configMap.containsKey(SEEDING_SHAREDATA_WHITE)) {
                LogUtility.d(LOG_TAG, "seeding.sharedata.white: ${configMap[SEEDING_SHAREDATA_WHITE]}")
                ConfigManager.getInstance().setSeedingShareWhiteList(configMap[SEEDING_SHAREDATA_WHITE])
            }

            if (configMap.containsKey(EXTRACT_LOCATION_FREQUENCY)) {
                LogUtility.d(LOG_TAG,
                    "extractLocationFrequency:${configMap[EXTRACT_LOCATION_FREQUENCY]}")
                ConfigManager.getInstance()
                    .setExtractLocationFrequency(configMap[EXTRACT_LOCATION_FREQUENCY])
            }
        }

        /**
         * Chooses which interceptor host string to store based on the installed version of a
         * separate local service package. A versionCode of 1912 or above gets the list value, and
         * a lower one gets the single host value; a missing key becomes an empty string. If the
         * package is not installed, getPackageInfo throws PackageManager.NameNotFoundException,
         * the catch logs it, and no interceptor host is stored, whatever interceptorEnabled says.
         */
        fun applyInterceptorHost(
                interceptorHost: String?,
                interceptorHostList: String?,
                interceptorEnabled: Boolean
        ) {
            // 拦截器版本小于指定版本时，host保持使用旧的host
            try {
                // versionCode is the int field of PackageInfo; flags 0 requests no extra package
                // data.
                val versionCode = AppUtil.getAppContext().packageManager.getPackageInfo(
                    "com.oppo.instant.local.service", 0
                ).versionCode
                if (versionCode >= 1912) {
                    ConfigManager.getInstance()
                        .setInterceptorHost(interceptorEnabled, interceptorHostList ?: "")
                } else {
                    ConfigManager.getInstance()
                        .setInterceptorHost(interceptorEnabled, interceptorHost ?: "")
                }
            } catch (e: Exception) {
                LogUtility.e(LOG_TAG, "not find com.oppo.instant.local.service")
            }
        }

        /**
         * Thin pass-through to the push provider; any handling of null is left to
         * PushContentProvider.
         */
        fun applyPushEnablePkgList(pushEnablePkgStr: String?) {
            PushContentProvider.setPushEnablePkgList(pushEnablePkgStr)
        }

        /**
         * A return value of 1 counts as success. Any other return only produces an error log, with
         * no retry.
         */
        fun applyPushWhiteList(pushWhiteListStr: String?) {
            if (1 != PushContentProvider.setPushWhiteList(pushWhiteListStr)) {
                LogUtility.e(LOG_TAG, "setPushWhiteList: failed$pushWhiteListStr")
            }
        }

        // 解析逗号分隔的配置项，逐项提交任务执行
        fun registerCommaSeparated(value: String?) {
            // Null input does nothing. Trailing empty entries are dropped but interior ones are
            // kept, and each remaining entry is submitted as its own WhiteListIconTask, so N
            // surviving entries queue N tasks.
            value?.let {
                // split with fix ignoring empty string at the end
                val splitResult = it.split(",")
                val list = if (splitResult.isNotEmpty()) {
                    // remove empty String at the end
                    val iterator = splitResult.listIterator(splitResult.size)
                    var kept: List<String> = emptyList()
                    while (iterator.hasPrevious()) {
                        if (iterator.previous().isNotEmpty()) {
                            kept = splitResult.take(iterator.nextIndex() + 1)
                            break
                        }
                    }
                    // Stays empty when every element is empty, for example with input "" or ",,",
                    // so no task is queued.
                    kept
                } else {
                    emptyList()
                }
                // takeIf drops an empty array, so forEach runs only when at least one entry
                // survived the trim.
                list.toTypedArray().takeIf { it.isNotEmpty() }?.iterator()
                    ?.forEach {
                        // Each entry is handed to TaskExecutor.execute as a separate task; when it
                        // runs is up to that executor, not this loop.
                        TaskExecutor.execute(WhiteListIconTask(it))
                    }
            }
        }
    }
}
