/*
 * Extracts a WeChat mini-app id from a jump link given as a JSON array string. Only the first
 * array element is passed to RecentSdk. A parse failure, a missing first object or any other jump
 * type yields an empty string.
 */
package app.core

import com.nearme.instant.common.utils.LogUtility
import com.oplus.recent.RecentSdk
import com.oplus.recent.model.JumpType
import com.oplus.recent.model.WechatMiniAppJumpLink
import kotlin.jvm.JvmStatic
import org.json.JSONArray

internal object WeiXinRecentUtils {
    @JvmStatic
    fun getServiceId(jumpLink: String): String {
        val jumpLinkJson = try {
            val optJSONObject = JSONArray(jumpLink).optJSONObject(0) ?: return ""
            optJSONObject.toString() ?: return ""
        } catch (e: Exception) {
            LogUtility.e("WeiXinRecentUtils", "Failed to parse jumpLink: $jumpLink", e)
            return ""
        }
        val link = RecentSdk.parseJumpLink(jumpLinkJson)
        if (link.getJumpType() == JumpType.WechatMiniApp)
            return (link as WechatMiniAppJumpLink).jumpAppId
        return ""
    }
}
