/*
 * Lists the share targets offered for an applet, each pairing an icon drawable with a string
 * resource for its label.
 */
package com.syvonix.mop.share.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.syvonix.mop.share.R

enum class ShareAppletType(
    @DrawableRes val iconRes: Int,
    @StringRes val nameRes: Int
) {
    WECHAT_FRIEND(R.mipmap.fin_share_applet_wechat, R.string.fin_share_applet_wechat_friend),
    WECHAT_MOMENT(R.mipmap.fin_share_applet_moment, R.string.fin_share_applet_wechat_moment),
    LINK(R.mipmap.fin_share_applet_link, R.string.fin_share_applet_link)
}
