/*
 * Collects the URI pieces shared by whoever builds launch links and whoever parses them, so both
 * sides use the same authority, path and query names.
 */
package com.baidu.swan.host.core

/**
 * Some external definitions.
 */
object SwanHost {

    const val URI_AUTHORITY = "swanhost"

    const val PATH_LAUNCH = "launch"

    /**
     * URL格式为scheme://swanhost/launch?refer={refer}&data={data}
     */

    /**
     * 来源
     */
    const val QUERY_REFER = "refer"

    /**
     * 数据，使用json格式
     */
    const val QUERY_DATA = "data"

}
