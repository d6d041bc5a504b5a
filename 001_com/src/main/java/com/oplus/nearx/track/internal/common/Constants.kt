/*
 * Gathers the tracking library's shared constants as nested objects inside one interface, so
 * callers reach them by qualified name such as Constants.Time.TIME_1_MIN. Most entries are
 * compile-time const strings and numbers. ThreeBrandBase64Code entries are plain vals produced by
 * base64Decode when that object is first initialized. UploadStrategy holds plain vals plus one
 * mutable var. CloudConfig codes are format patterns whose %s slot the caller fills in.
 */
package com.oplus.nearx.track.internal.common

import com.oplus.nearx.track.internal.ext.base64Decode

interface Constants {

    object HeadFields {
        /**
         * Each literal escapes the dollar sign so Kotlin does not treat it as a string template;
         * SDK_VERSION holds the text "$sdk_version", leading dollar included.
         */
        const val SDK_VERSION: String = "\$sdk_version"
        const val ANDROID_VERSION: String = "\$android_version"
        const val OS_VERSION: String = "\$os_version"
        const val ROM_VERSION: String = "\$rom_version"
        const val MODEL: String = "\$model"
        const val PLATFORM: String = "\$platform"
        const val BRAND: String = "\$brand"
        const val REGION: String = "\$region"
        const val APP_PACKAGE: String = "\$app_package"
        const val APP_VERSION_CODE: String = "\$app_version_code"
        const val APP_VERSION: String = "\$app_version"
        const val APP_NAME: String = "\$app_name"
        const val CARRIER: String = "\$carrier"
        const val DUID: String = "\$duid"
        const val OUID: String = "\$ouid"
        const val CHANNEL: String = "\$channel"
        const val APP_UUID: String = "\$app_uuid"
        const val CC_PRODUCT_VERSION: String = "\$cloud_config_product_version"
        const val CLIENT_ID: String = "\$client_id"
        const val CUSTOM_CLIENT_ID: String = "\$custom_client_id"
        const val APP_ID: String = "\$app_id"
        const val SDK_PACKAGE_NAME: String = "\$sdk_package_name"

        const val POST_TIME: String = "\$post_time"

        const val CUSTOM_HEAD: String = "\$custom_head"

        const val TRACK_TYPE: String = "\$track_type"
        const val CLIENT_TYPE: String = "\$client_type"

        const val EVENT_ACCESS: String = "\$event_access"
        const val ACCESS: String = "\$access"

        const val USER_ID: String = "\$user_id"
        const val MULTI_USER: String = "\$multi_user_id"
        const val REGION_CODE: String = "\$region_code"
        const val REGION_MARK: String = "\$region_mark"

    }

    object BodyFields {
        const val EVENT_INFO: String = "\$event_info"
        /**
         * This key has no dollar prefix, unlike EVENT_INFO and every HeadFields key.
         */
        const val _SEND_TO_AI: String = "_send_to_dcc"

    }

    object CloudConfig {

        /**
         * A pattern for String.format: with an argument of 123 it yields BUSINESS_123_DOMAIN_TEST.
         * Every other code in this object except GLOBAL_DOMAIN_PRODUCT has the same single %s
         * slot.
         */
        const val GLOBAL_MULTI_DOMAIN_TEST = "BUSINESS_%s_DOMAIN_TEST"

        const val GLOBAL_MULTI_DOMAIN = "BUSINESS_%s_DOMAIN"

        const val APP_CONFIG_CONFIG_CODE = "BUSINESS_%s_CONFIG"

        const val EVENT_RULE_CONFIG_CODE = "BUSINESS_%s_EventRule_V3"

        const val BAN_LIST_CONFIG_CODE = "BUSINESS_%s_BanList_V3"

        const val PRODUCT_ID_TEST = "compass_%s_test"

        const val PRODUCT_ID = "compass_%s"

        /**
         * Equals the text before %s in PRODUCT_ID and PRODUCT_ID_TEST, so any id formatted from
         * either pattern starts with this prefix.
         */
        const val PRODUCT_ID_PREFIX = "compass_"

        const val APP_FLEXIBLE_CONFIG_CONFIG_CODE = "BUSINESS_%s_CONFIG_FLEXIBLE"

        /**
         * A fixed code with no %s slot, so it is used as is rather than formatted.
         */
        const val GLOBAL_DOMAIN_PRODUCT = "global-domain_1281"


    }


    object Track {

        const val MDPNAME: String = "YOUR_MDP_NAME"

        const val USER_ID: String = "user_id"

        const val MDPSCRET: String = "YOUR_MDP_SECRET"

        const val REGION: String = "region"

        const val CLIENT_ID: String = "client_id"

        const val CUSTOM_CLIENT_ID: String = "custom_client_id"

        const val IS_FIRST_REQUEST_EVENT_RULE: String = "is_first_request_event_rule"

        // track_internal 日志开关的key
        const val TRACK_DEBUG_LOG = "debug.oplus.track.log"

        const val TRACK_DEBUG_ENV_KEY: String = "debug.oplus.track.debugenv"

        const val HEAD: String = "head"

        const val BODY: String = "body"

        const val HEAD_SWITCH: String = "head_switch"

        /**
         * Zero marks the absence of a module id; typed Long so it compares directly with Long ids.
         */
        const val INVALID_MODULE_ID: Long = 0L

        const val DEBUG_OPLUS_TRACK_SAMPLE: String = "debug.oplus.track.sample"

        const val SEND_TO_AI: String = "sendToAI"
    }

    object CloudCustomKey {
        const val KEY_COLOR_OS_VERSION: String = "C_OS_VERSION"
    }

    object Time {
        const val TIME_30_SEC: Long = 30000L //30 sec

        const val TIME_1_MIN: Long = 60000L //1min

        const val TIME_2_MIN: Long = 120000L  //2 min

        const val TIME_5_MIN: Long = 300000L  //5 min

        const val TIME_30_MIN: Long = 1800000L  //30 min

        const val TIME_1_HOUR: Long = 3600000L  //1 hour

        const val TIME_2_HOUR: Long = 7200000L  //2 hour

        const val TIME_1_DAY: Long = 86400000L  //1 day

        const val TIME_1_WEEK: Long = 604800000L  //1 week

        /**
         * Counts a month as 30 days: 30 × 86,400,000 = 2,592,000,000 ms. That exceeds
         * Int.MAX_VALUE, so the L suffix is required for the literal to compile as a Long.
         */
        const val TIME_1_MONTH: Long = 2592000000L  //1 month
    }

    /**
     * These entries cannot be const because base64Decode runs at runtime. Each is decoded once,
     * when the object is first accessed, and then kept as an ordinary String.
     */
    object ThreeBrandBase64Code {
        val BRAND_O: String = "T1BQTw==".base64Decode()

        val BRAND_ONE: String = "T25lUGx1cw==".base64Decode()

        val BRAND_R: String = "cmVhbG1l".base64Decode()

        val ROM_VERSION: String = "cm8uYnVpbGQudmVyc2lvbi5vcHBvcm9t".base64Decode()

        val ROM_VERSION_OPLUS: String = "cm8uYnVpbGQudmVyc2lvbi5vcGx1c3JvbQ==".base64Decode()

        val IS_EUROPE_PROPERTIES: String = "b3Bwby5kY3MuZW5hYmxlLmFub255bW91cw==".base64Decode()

        val IS_WX_PROPERTIES: String = "b3Bwby52ZXJzaW9uLmV4cA==".base64Decode()

        val REGION_MASK_PROPERTIES_Q: String = "cm8ub3Bwby5yZWdpb25tYXJr".base64Decode()

        val REGION_MASK_PROPERTIES_R: String = "cm8udmVuZG9yLm9wbHVzLnJlZ2lvbm1hcms=".base64Decode()

        val REGION_MASK_PROPERTIES_PIPELINE_R: String = "cm8ub3BsdXMucGlwZWxpbmUucmVnaW9u".base64Decode()

        val REGION_PROPERTIES: String = "cGVyc2lzdC5zeXMub3Bwby5yZWdpb24=".base64Decode()

        val REGION_OPLUS_PROPERTIES: String = "cGVyc2lzdC5zeXMub3BsdXMucmVnaW9u".base64Decode()

        val REGION_OEM_PROPERTIES: String = "cGVyc2lzdC5zeXMub2VtLnJlZ2lvbg==".base64Decode()

        val ONE_LABEL_PROPERTIES: String = "Y29tLm9uZXBsdXMubW9iaWxlcGhvbmU=".base64Decode()

        /**
         * Its encoded text is identical to ONE_LABEL_PROPERTIES, so both vals decode to the same
         * string.
         */
        val ONE_PARAM_SERVICE_PROPERTIES: String = "Y29tLm9uZXBsdXMubW9iaWxlcGhvbmU=".base64Decode()

    }

    object DefaultEvent {
        const val EVENT_ID_CLIENT_EXIT = "\$app_exit"

        const val EVENT_ID_CLIENT_START = "\$app_start"

        const val EVENT_ID_EXCEPTION = "\$app_crash"

        /**
         * The three event ids and this type share the escaped dollar prefix used by the HeadFields
         * keys.
         */
        const val EVENT_TYPE = "\$preset_event"
    }

    object TrackSecretMsg {
        const val TOKEN_SIGN: String = "YOUR_TOKEN_SIGN"
    }

    object RequestCode {
        /**
         * 1000 lies outside the three-digit HTTP status range, so it cannot be confused with
         * SUCCESS 200 or HTTP_BAD_REQUEST 400.
         */
        const val CLIENT_ERROR: Int = 1000
        const val HTTP_BAD_REQUEST: Int =400
        const val SUCCESS: Int = 200
        const val TROUBLE_CODE: Int = 460
    }

    object TrackRecordCode {
        /**
         * Success is positive and every failure is negative (-100 filter, -101 encrypt, -200
         * database save), so the sign alone separates success from failure.
         */
        const val EVENT_SAVE_DATABASE_SUCCESS: Int = 200
        const val EVENT_ENCRYPT_FAILED: Int = -101
        const val EVENT_FILTER_FAIL: Int = -100
        const val EVENT_SAVE_DATABASE_FAILED: Int = -200
    }

    object TrackRecordFailMsg {
        /**
         * The first two messages share their names with TrackRecordCode entries -101 and -200. The
         * remaining four describe reasons an event was filtered out.
         */
        const val EVENT_ENCRYPT_FAILED: String = "event encrypt failed"
        const val EVENT_SAVE_DATABASE_FAILED: String = "event save database failed"
        const val EVENT_NOT_ON_SAMPLE_INTERVALS: String = "event is not on the sample intervals"
        const val EVENT_NOT_ON_WHITE_LIST: String = "event is not on the whitelist"
        const val EVENT_FILTERED_BY_BLACK_LIST: String = "event is filtered by the blacklist"
        const val EVENT_DISABLED_BY_TRACK_TYPE: String = "event is disabled by setTrackTypeEnable"
    }

    /**
     * The MIN and MAX entries bracket the defaults, and every such pair here satisfies MIN ≤
     * default ≤ MAX. For example, UPLOAD_INTERVAL_TIME is 15 s, which sits between
     * UPLOAD_INTERVAL_TIME_MIN at 5 s and UPLOAD_INTERVAL_TIME_MAX at 300 s. UPLOAD_INTERVAL_COUNT
     * equals its MAX of 100.
     */
    object UploadStrategy {

        /**
         * These are plain vals rather than const, so they are read as properties at runtime.
         * DEFAULT_CTA_ENABLE below is the only var, so any code can reassign it and all later
         * readers see the new value.
         */
        val ENABLE_FLUSH: Boolean = true;
        val BALANCE_SWITCH: Boolean = true
        val ENABLE_HLOG: Boolean = false

        /**
         * CTA开关，默认开启
         */
        var DEFAULT_CTA_ENABLE: Boolean = true

        /**
         * 上传策略
         */
        val UPLOAD_INTERVAL_TIME: Long = 15 * 1000 // 上传间隔时间：15s

        val UPLOAD_INTERVAL_COUNT: Int = 100 // 上传时本地最大数据量, 100条

        /**
         * The product is computed in Int and then widened to Long; 3,600,000 fits easily in Int.
         */
        val BALANCE_INTERVAL_TIME: Long = 60 * 60 * 1000 // 均衡策略上传间隔：1h

        val BALANCE_FLUSH_INTERVAL_TIME: Long = 60 * 60 * 1000 // 均衡策略flash事件生效间隔

        val BALANCE_HEADER_SWITCH: Long = 0xFFFF0000

        /**
         * FROM at 15 s and UNTIL at 1 h form a time range; FROM equals UPLOAD_HASH_TIME_MIN, and
         * UNTIL is below UPLOAD_HASH_TIME_MAX at 6 h.
         */
        val UPLOAD_HASH_TIME_FROM: Long = 15 * 1000 // 15s

        val UPLOAD_HASH_TIME_UNTIL: Long = 60 * 60 * 1000 // 1h

        val HASH_UPLOAD_INTERVAL_COUNT: Int = 300 // 上传时本地最大数据量, 300条

        val DISABLE_NET_CONNECT_FLUSH: Boolean = false

        val ENABLE_UPLOAD_TRACK: Boolean = true

        val UPLOAD_INTERVAL_TIME_MAX: Long = 60 * 5 * 1000 // 上传间隔时间：300s

        val UPLOAD_INTERVAL_COUNT_MAX: Int = 100 //上传时本地最大数据量, 100条

        /**
         * 6 × 3600 × 1000 = 21,600,000, which stays within Int range before widening to Long.
         */
        val UPLOAD_HASH_TIME_MAX: Long = 6 * 3600 * 1000 // 6h

        val HASH_UPLOAD_INTERVAL_COUNT_MAX: Int = 500 // 上传时本地最大数据量, 500条

        val BALANCE_INTERVAL_TIME_MAX: Long = 24 * 3600 * 1000 // 均衡策略上传间隔：24h

        /**
         * 7 × 24 × 3600 × 1000 = 604,800,000, computed in Int and still below Int.MAX_VALUE
         * (2,147,483,647), so the value is exact. It equals Time.TIME_1_WEEK.
         */
        val BALANCE_FLUSH_INTERVAL_TIME_MAX: Long = 7 * 24 * 3600 * 1000 // 均衡策略flash事件生效间隔

        val UPLOAD_INTERVAL_TIME_MIN: Long = 5 * 1000 // 上传间隔时间：5s

        val UPLOAD_INTERVAL_COUNT_MIN: Int = 30 //上传时本地最大数据量, 30条

        val HASH_UPLOAD_INTERVAL_COUNT_MIN: Int = 100 //上传时本地最大数据量, 100条

        val UPLOAD_HASH_TIME_MIN: Long = 15 * 1000 // 15s

        val BALANCE_INTERVAL_TIME_MIN: Long = 15 * 1000 // 均衡策略上传间隔：15s

        val BALANCE_FLUSH_INTERVAL_TIME_MIN: Long = 15 * 1000 // 均衡策略flash事件生效间隔

    }

    object AutoTestTag {
        const val TRACK_RECORD: String = "TrackRecord"
        const val TRACK_UPLOAD: String = "TrackUpload"
        const val TRACK_BALANCE: String = "TrackBalance"
        const val TRACK_PROCESS_DATA: String = "ProcessData"
        const val REQUEST_NET: String = "RequestNet"
        const val HLOG: String = "HLog"
        const val GOTO_BACKGROUND: String = "GotoBackground"
        const val UPLOAD_TASK_START: String = "UploadTaskStart"
        const val GATEWAY_UPDATE: String = "GatewayUpdate"
        const val TRACK_EVENT: String = "TrackEvent"
        const val REGION: String = "Region"
        const val DATA_FILTER_LIST: String = "DataFilterList"
        const val DATA_FILTER_BLACKLIST: String = "DataFilterBlackList"
        const val REALTIME_DATA_RECEIVER: String = "RealTimeDataReceiver"
    }

    object SpKey {
        // 扫码模式的开关
        const val ENABLE_SCAN_TEST_DEVICE_MODE: String = "enableScanTestDeviceMode"
    }
}
