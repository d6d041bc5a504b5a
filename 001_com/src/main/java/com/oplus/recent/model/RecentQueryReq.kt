/*
 * Describes a paged query for recently watched programs and turns it into a content URI. The
 * Builder collects platform types, page, page size, blacklisted program ids and extras, with
 * defaults of page 1 and size 20. build() copies the lists into a fixed request. buildQueryUri()
 * starts from RecentContract.CONTENT_URI, appends only non-empty parameters, joins lists with
 * commas and clamps the paging values.
 */
package com.oplus.recent.model

import android.net.Uri
import com.oplus.recent.util.RecentContract

/**
 * 最近观看查询请求。
 *
 * platformTypes 对应 platform 查询参数；blacklist 对应 blacklist 查询参数；
 * page/pageSize 控制分页；extras 对应 extras 查询参数。
 */
class RecentQueryReq private constructor(
    val platformTypes: List<Int>,
    val page: Int,
    val pageSize: Int,
    val blacklist: List<String>,
    val extras: String?
) {
    class Builder {
        private val platformTypes = mutableListOf<Int>()
        private var page = 1
        private var pageSize = 20
        private val blacklist = mutableListOf<String>()
        private var extras: String? = null

        fun addPlatformType(type: Int) = apply { platformTypes += type }
        /**
         * Replaces the whole list, while addPlatformType appends; duplicates are kept in both
         * cases.
         */
        fun platformTypes(vararg types: Int) = apply {
            platformTypes.clear()
            types.forEach { platformTypes += it }
        }

        fun platformTypes(types: Collection<Int>) = apply {
            platformTypes.clear()
            types.forEach { platformTypes += it }
        }

        /**
         * Blank or whitespace-only ids are silently ignored.
         */
        fun addBlacklist(programId: String) = apply {
            if (programId.isNotBlank()) {
                blacklist += programId
            }
        }

        /**
         * Replaces the list and drops blank ids, so ("a", " ", "b") stores [a, b].
         */
        fun blacklist(vararg programIds: String) = apply {
            blacklist.clear()
            programIds.filter { it.isNotBlank() }.forEach { blacklist += it }
        }

        fun blacklist(programIds: Collection<String>) = apply {
            blacklist.clear()
            programIds.filter { it.isNotBlank() }.forEach { blacklist += it }
        }

        fun page(page: Int) = apply { this.page = page }
        fun pageSize(pageSize: Int) = apply { this.pageSize = pageSize }
        fun extras(extras: String?) = apply { this.extras = extras }

        /**
         * toList copies the lists, so later Builder calls do not change a built request.
         */
        fun build(): RecentQueryReq =
            RecentQueryReq(
                platformTypes = platformTypes.toList(),
                page = page,
                pageSize = pageSize,
                blacklist = blacklist.toList(),
                extras = extras
            )
    }

    internal fun buildQueryUri(): Uri {
        val builder = RecentContract.CONTENT_URI.buildUpon()
        if (platformTypes.isNotEmpty()) {
            // For example, types [1, 3] become platform=1,3.
            builder.appendQueryParameter("platform", platformTypes.joinToString(","))
        }
        // 页码至少为 1，每页条数限制在 1..100
        val safePage = page.coerceAtLeast(1)
        // For example, page -2 becomes 1, pageSize 0 becomes 1 and pageSize 250 becomes 100.
        val safePageSize = pageSize.coerceIn(1, 100)
        builder.appendQueryParameter("page", safePage.toString())
        builder.appendQueryParameter("page_size", safePageSize.toString())
        if (blacklist.isNotEmpty()) {
            builder.appendQueryParameter("blacklist", blacklist.joinToString(","))
        }
        // Null, empty or whitespace-only extras are left out of the URI.
        if (!extras.isNullOrBlank()) {
            builder.appendQueryParameter("extras", extras)
        }
        return builder.build()
    }

    companion object {
        /**
         * Lets Java callers write RecentQueryReq.builder() without going through Companion.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
