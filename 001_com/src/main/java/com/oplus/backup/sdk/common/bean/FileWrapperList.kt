package com.oplus.backup.sdk.common.bean

import java.util.ArrayList

/**
 * 分类分页返回的实体
 */
data class FileWrapperList(
    /**
     * 文件列表
     */
    val list: ArrayList<FileWrapper>?,

    /**
     * 本批数据开始的 Id
     */
    val fromIndex: Int,

    /**
     * 本批数据结束的 Id
     */
    val endIndex: Int,

    /**
     * 返回的总的数据条数
     */
    val totalCount: Int,
)
