package com.syvonix.lib.applet.netdisk

/**
 * Description:上传文件响应数据对象
 */
data class NetDiskUploadResponse(
    /**
     * 原生返回的文件id
     */
    val originId: String,
    /**
     * 文件存放路径
     */
    val path: String
)
