/*
 * Converts JSON strings that describe jump links into typed IJumpLink objects. Each string is
 * checked for blank and parsed with org.json. Its integer jumpType selects a per-type parser from
 * a lookup table. That parser then reads fields through three helpers: required fields throw,
 * optional fields become null, and version limits are read from a nested jumpLinkLimit object.
 * Input problems surface as exceptions: IllegalArgumentException from require and from the
 * unknown-type branch, and JSONException from the JSONObject constructor on malformed text.
 */
package com.oplus.recent.util

import com.oplus.recent.model.ActionJumpLink
import com.oplus.recent.model.AliPayMiniAppJumpLink
import com.oplus.recent.model.DeepLinkJumpLink
import com.oplus.recent.model.H5JumpLink
import com.oplus.recent.model.IJumpLink
import com.oplus.recent.model.JumpType
import com.oplus.recent.model.QuickAppJumpLink
import com.oplus.recent.model.TikTokJumpLink
import com.oplus.recent.model.TikTokLiteJumpLink
import com.oplus.recent.model.WechatMiniAppJumpLink
import com.oplus.recent.model.WechatPayJumpLink
import com.oplus.recent.model.WechatScanJumpLink
import org.json.JSONObject

object JumpLinkParse {

    /**
     * The table is keyed by JumpType.value codes, with ten entries each bound to one parser. A new
     * jump type must be added here, or parseSingleJumpLinkOrThrow rejects it as unsupported.
     */
    private val parserByJumpType: Map<Int, (JSONObject) -> IJumpLink> = mapOf(
        JumpType.DeepLink.value to { parseDeepLink(it) },
        JumpType.QuickApp.value to { parseQuickApp(it) },
        JumpType.H5.value to { parseH5(it) },
        JumpType.AliPayMiniApp.value to { parseAliPayMiniApp(it) },
        JumpType.WechatMiniApp.value to { parseWechatMiniApp(it) },
        JumpType.Action.value to { parseAction(it) },
        JumpType.WechatScan.value to { parseWechatScan(it) },
        JumpType.WechatPay.value to { parseWechatPay(it) },
        JumpType.TikTokLink.value to { parseTikTok(it) },
        JumpType.TikTokLiteLink.value to { parseTikTokLite(it) },
    )

    @Throws(IllegalArgumentException::class)
    fun parseJumpLink(jumpLinkStr: String): IJumpLink {
        return parseSingleJumpLinkOrThrow(jumpLinkStr)
    }

    @Throws(IllegalArgumentException::class)
    fun parseJumpLinkList(jumpLinkStrList: List<String>): List<IJumpLink> {
        // Parsing fails fast: the first bad string throws and no partial list comes back. An empty
        // input list yields an empty list.
        return jumpLinkStrList.map { parseSingleJumpLinkOrThrow(it) }
    }

    private fun parseSingleJumpLinkOrThrow(jumpLinkStr: String): IJumpLink {
        require(jumpLinkStr.isNotBlank()) { "jumpLink is blank" }

        val jsonObject = JSONObject(jumpLinkStr)
        // optInt returns 0 when jumpType is missing or non-numeric, and it also accepts numeric
        // strings such as "3". Missing input therefore resolves as code 0, which succeeds only if
        // some JumpType has value 0.
        val jumpTypeCode = jsonObject.optInt(JumpLinkKey.JUMP_TYPE)
        val parser = parserByJumpType[jumpTypeCode]
            ?: throw IllegalArgumentException("unsupported jumpType=$jumpTypeCode")
        return parser(jsonObject)
    }

    // ---- 各类型解析 ----

    private fun parseDeepLink(jsonObject: JSONObject): IJumpLink = DeepLinkJumpLink(
        jumpAppPackage = jsonObject.requiredString(JumpLinkKey.JUMP_APP_PACKAGE),
        jumpLinkUrl = jsonObject.requiredString(JumpLinkKey.JUMP_LINK_URL),
        minAppVersion = jsonObject.limitString(JumpLinkKey.MIN_APP_VERSION)
    )

    /**
     * A quick app needs package, app id and URL all present and non-blank; a missing field throws
     * before the object is built.
     */
    private fun parseQuickApp(jsonObject: JSONObject): IJumpLink = QuickAppJumpLink(
        jumpAppPackage = jsonObject.requiredString(JumpLinkKey.JUMP_APP_PACKAGE),
        jumpAppId = jsonObject.requiredString(JumpLinkKey.JUMP_APP_ID),
        jumpLinkUrl = jsonObject.requiredString(JumpLinkKey.JUMP_LINK_URL),
        minQuickAppVersion = jsonObject.limitString(JumpLinkKey.MIN_QUICK_APP_VERSION)
    )

    /**
     * H5, TikTok and TikTokLite links carry only a required URL and no version limit.
     */
    private fun parseH5(jsonObject: JSONObject): IJumpLink = H5JumpLink(
        jumpLinkUrl = jsonObject.requiredString(JumpLinkKey.JUMP_LINK_URL)
    )

    private fun parseAliPayMiniApp(jsonObject: JSONObject): IJumpLink = AliPayMiniAppJumpLink(
        jumpLinkUrl = jsonObject.requiredString(JumpLinkKey.JUMP_LINK_URL),
        minAliPayVersion = jsonObject.limitString(JumpLinkKey.MIN_ALI_PAY_VERSION)
    )

    /**
     * A WeChat mini app is the only type without package or URL. Only the app id is required, and
     * an absent or blank path becomes null.
     */
    private fun parseWechatMiniApp(jsonObject: JSONObject): IJumpLink = WechatMiniAppJumpLink(
        jumpAppId = jsonObject.requiredString(JumpLinkKey.JUMP_APP_ID),
        jumpAppPath = jsonObject.optionalString(JumpLinkKey.JUMP_APP_PATH),
        minWeChatVersion = jsonObject.limitString(JumpLinkKey.MIN_WECHAT_VERSION)
    )

    /**
     * Action reads the same three fields as DeepLink and differs only in the resulting type.
     */
    private fun parseAction(jsonObject: JSONObject): IJumpLink = ActionJumpLink(
        jumpAppPackage = jsonObject.requiredString(JumpLinkKey.JUMP_APP_PACKAGE),
        jumpLinkUrl = jsonObject.requiredString(JumpLinkKey.JUMP_LINK_URL),
        minAppVersion = jsonObject.limitString(JumpLinkKey.MIN_APP_VERSION)
    )

    private fun parseWechatScan(jsonObject: JSONObject): IJumpLink = WechatScanJumpLink(
        jumpAppPackage = jsonObject.requiredString(JumpLinkKey.JUMP_APP_PACKAGE),
        jumpLinkUrl = jsonObject.requiredString(JumpLinkKey.JUMP_LINK_URL),
        minWeChatVersion = jsonObject.limitString(JumpLinkKey.MIN_WECHAT_VERSION)
    )

    private fun parseWechatPay(jsonObject: JSONObject): IJumpLink = WechatPayJumpLink(
        jumpAppPackage = jsonObject.requiredString(JumpLinkKey.JUMP_APP_PACKAGE),
        jumpLinkUrl = jsonObject.requiredString(JumpLinkKey.JUMP_LINK_URL),
        minWeChatVersion = jsonObject.limitString(JumpLinkKey.MIN_WECHAT_VERSION)
    )

    private fun parseTikTok(jsonObject: JSONObject): IJumpLink = TikTokJumpLink(
        jumpLinkUrl = jsonObject.requiredString(JumpLinkKey.JUMP_LINK_URL)
    )

    private fun parseTikTokLite(jsonObject: JSONObject): IJumpLink = TikTokLiteJumpLink(
        jumpLinkUrl = jsonObject.requiredString(JumpLinkKey.JUMP_LINK_URL)
    )

    // ---- 工具：必填 / 可选 / 限制字段读取 ----

    /** 必填字段：trim 后空串或缺失一律抛错。*/
    private fun JSONObject.requiredString(key: String): String {
        // optString gives "" for a missing key, so a missing key, "" and "   " all fail the
        // require below. A value like " a " is returned as "a".
        val value = optString(key).trim()
        require(value.isNotEmpty()) { "required field '$key' is missing or blank" }
        return value
    }

    /**
     * 可选字段：缺失或空串都映射为 null。
     */
    private fun JSONObject.optionalString(key: String): String? {
        // Trimming first means whitespace-only values map to null as well.
        return optString(key).trim().takeIf { it.isNotEmpty() }
    }

    /**
     * 读取 jumpLinkLimit 下的版本号字段。
     * jumpLinkLimit 整体缺失 / 字段缺失 / 空串一律返回 null。
     */
    private fun JSONObject.limitString(key: String): String? {
        // optJSONObject yields null when jumpLinkLimit is absent or is not an object. For example,
        // {"jumpLinkLimit":"x"} produces no version limit rather than an error.
        val limitJson = optJSONObject(JumpLinkKey.JUMP_LINK_LIMIT) ?: return null
        val value = limitJson.optString(key).trim()
        return value.takeIf { it.isNotEmpty() }
    }

    // ---- 字段常量 ----

    object JumpLinkKey {
        /**
         * The version keys are looked up inside the jumpLinkLimit object, and all other keys at
         * the top level of the jump link JSON.
         */
        const val JUMP_TYPE = "jumpType"
        const val JUMP_APP_PACKAGE = "jumpAppPackage"
        const val JUMP_APP_NAME = "jumpAppName"
        const val JUMP_APP_ID = "jumpAppId"
        const val JUMP_LINK_URL = "jumpLinkUrl"
        const val JUMP_APP_PATH = "jumpAppPath"
        const val JUMP_LINK_LIMIT = "jumpLinkLimit"
        const val MIN_APP_VERSION = "minAppVersion"
        const val MIN_ALI_PAY_VERSION = "minAliPayVersion"
        const val MIN_WECHAT_VERSION = "minWeChatVersion"
        const val MIN_QUICK_APP_VERSION = "minQuickAppVersion"
    }
}
