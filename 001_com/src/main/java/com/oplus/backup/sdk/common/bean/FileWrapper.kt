/*
 * Holds a transferred file's type code, path and byte length, and classifies the entry by its type
 * code alone.
 */
package com.oplus.backup.sdk.common.bean

/**
 * 传输文件的包装类，会带有各种传输相关的信息
 */
data class FileWrapper(
    /**
     * 文件类型
     */
    var type: Int = 0,

    /**
     * 文件路径
     */
    var path: String? = null,

    /**
     * 文件大小（单位是字节）
     */
    var length: Long = 0,
) {
    fun isFile(): Boolean {
        return type == 8
    }

    /**
     * Any type other than 8 or 4, including the default 0, makes both checks return false.
     */
    fun isFolder(): Boolean {
        return type == 4
    }
}
