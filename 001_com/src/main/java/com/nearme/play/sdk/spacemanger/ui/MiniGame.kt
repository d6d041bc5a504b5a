/*
 * One cached game's row data; the view model changes its selection and position flags through
 * copy.
 */
package com.nearme.play.sdk.spacemanger.ui

data class MiniGame(
    val id: Long,
    val name: String,
    val pkgName: String,
    val iconUrl: String,
    val storageSize: Long, // 存储大小（字节）
    var isSelected: Boolean = false,
    var posChanged: Boolean = false, // 是否被删除后位置发生变化
)
