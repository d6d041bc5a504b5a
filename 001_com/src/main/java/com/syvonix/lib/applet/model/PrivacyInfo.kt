/*
 * A plain class rather than a data class, so equality is by identity; fields start at zero or
 * empty.
 */
package com.syvonix.lib.applet.model

class PrivacyInfo {
    var updateTime: Long = 0 // 更新时间
    var defaultPrivacyName: String = "" // 系统隐私名称
    var defaultPrivacyContent: String = "" // 系统隐私内容
    var customPrivacyName: String = "" // 自定义名称
    var customPrivacyUrl: String = "" // 自定义url
}
