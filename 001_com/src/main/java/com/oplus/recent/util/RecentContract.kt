/*
 * Gathers the constants of the recently-used provider protocol in one place: authority and URIs,
 * paging sizes, query parameter keys, error keys and codes, result column names, and keys for the
 * static call() notification. The URIs are built once from AUTHORITY: BASE_URI, then CONTENT_URI
 * with recently_used appended, then a per-platform notification URI below that.
 */
package com.oplus.recent.util

import android.net.Uri

/**
 * 程序服务 Provider 协议集中常量。
 */
object RecentContract {

    /** 服务端 ContentProvider 的 authority。 */
    const val AUTHORITY = "com.oplus.assistantscreen.recentlyusedservice.provider"

    /**
     * This string doubles as StaticNotify.METHOD_NAME, so the content path and the call() method
     * name always match.
     */
    private const val PATH_RECENTLY_USED = "recently_used"

    internal val BASE_URI: Uri = Uri.parse("content://$AUTHORITY")

    /** recently_used 内容 URI。 */
    internal val CONTENT_URI: Uri = Uri.withAppendedPath(BASE_URI, PATH_RECENTLY_USED)

    /** 带 [platformType] 的通知 URI。 */
    internal fun notificationUri(platformType: Int): Uri =
        Uri.withAppendedPath(CONTENT_URI, platformType.toString())

    /**
     * These are row counts for page_size; nothing in this object clamps a value to them.
     */
    internal const val DEFAULT_PAGE_SIZE = 20
    internal const val MAX_QUERY_PAGE_SIZE = 100

    /** query 参数键名。 */
    object QueryParams {
        const val PLATFORM = "platform"
        const val BLACKLIST = "blacklist"
        const val PAGE = "page"
        const val PAGE_SIZE = "page_size"
        const val EXTRAS = "extras"
    }

    /** query 返回结构的错误码与错误文案键名。 */
    object QueryError {
        /**
         * These keys name the error code, the error message and the passthrough extras; the code
         * values are the ERROR_* constants below, with ERROR_NONE meaning no error.
         */
        const val EXTRA_ERROR_CODE = "program_service_error_code"
        const val EXTRA_ERROR_MESSAGE = "program_service_error_message"
        const val EXTRA_PASSTHROUGH = "program_service_extras"

        const val ERROR_NONE = 0 // 无错误
        const val ERROR_DATA_NOT_READY = 1 // 待数据源就绪
        const val ERROR_DB_OPEN_FAILED = 2 // 未成功拉起开放的数据库
        const val ERROR_TABLE_NOT_EXIST = 3 // 数据库内无该表
        const val ERROR_QUERY_FAILED = 4 // 查询失败
        const val ERROR_INVALID_QUERY_PARAM = 5 // 查询参数非法
    }

    /** 列名 */
    object Columns {
        const val PLATFORM = "platform"
        const val PROGRAM_ID = "program_id"
        const val PROGRAM_NAME = "program_name"
        const val DESCRIPTION = "description"
        const val ICON_URL = "icon_url"
        const val CATEGORIES = "categories"
        const val ENTER_TIME = "enter_time"
        const val EXIT_TIME = "exit_time"
        const val JUMP_LINKS = "jump_links"
        const val CERTIFY_TYPE = "certify_type"
        const val CERTIFY_SUBJECT = "certify_subject"
    }

    object StaticNotify {
        /**
         * RecentNotifyCallProvider.call compares the incoming method name against this value and
         * ignores everything else.
         */
        internal const val METHOD_NAME = PATH_RECENTLY_USED
        internal const val REGISTER_METHOD = "registerStaticCallMethod"
        internal const val REGISTER_KEY_PLATFORM_TYPE = "platformType"
        /**
         * These keys name the notification's content and passthrough extras; only the platform
         * type key above belongs to the register method.
         */
        internal const val EXTRAS_KEY_CONTENT = "content"
        internal const val EXTRAS_KEY_PASSTHROUGH = "extras"
    }

    object SupportedPlatforms {
        val SUPPORTED_PLATFORMS = "supported_platforms"
    }
}
