package com.oplus.backup.sdk.common.bean

/**
 * 要传输的文件对象信息定义类
 */
data class TransferFile(
    /**
     * 文件的源路径
     */
    var srcPath: String = "",

    /**
     * 文件传输后的目的地路径
     */
    var destPath: String = "",

    /**
     * 文件类型
     */
    var type: Int = 8,
)
