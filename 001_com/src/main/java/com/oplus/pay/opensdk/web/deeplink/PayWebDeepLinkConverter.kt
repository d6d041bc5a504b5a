/*
 * Builds a router Link from link details: each detail is copied into a fresh instance, and every
 * other Link argument gets an empty value.
 */
package com.oplus.pay.opensdk.web.deeplink

import com.oplus.pay.opensdk.deeplink.router.link.data.Link
import com.oplus.pay.opensdk.deeplink.router.link.data.LinkDataAccount

object PayWebDeepLinkConverter {

    /**
     * 将 LinkDetail 列表转化为 Link 对象
     * 注意：这里没有对 packageName 做空判断
     */
    fun convertLinkInfosToLink(linkDetailList: List<LinkDataAccount.LinkDetail>): Link {
        // Pre-sized to the input; an empty input yields a Link with an empty detail list.
        val arrayList = ArrayList<LinkDataAccount.LinkDetail>(linkDetailList.size)
        linkDetailList.mapTo(arrayList) { link ->
            val linkDetail = LinkDataAccount.LinkDetail()
            linkDetail.linkType = link.linkType
            linkDetail.linkUrl = link.linkUrl
            linkDetail.packageName = link.packageName
            linkDetail
        }
        return Link(emptyList(), "", "", arrayList, "", "")
    }
}
