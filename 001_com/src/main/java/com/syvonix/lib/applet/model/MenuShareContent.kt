/*
 * Every field is a mutable string that defaults to empty, so an instance can be built with no
 * arguments and filled in later.
 */
package com.syvonix.lib.applet.model

data class MenuShareContent(
    var apiServer: String = "",
    var miniAppId: String = "",
    var miniAppName: String = "",
    var miniAppDesc: String = "",
    var miniAppLogo: String = "",
    var miniAppPath: String = "",
    var miniAppQuery: String = "",
    var miniAppLink: String = ""
)
