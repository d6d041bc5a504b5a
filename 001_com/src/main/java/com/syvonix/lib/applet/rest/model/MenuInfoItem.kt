package com.syvonix.lib.applet.rest.model

data class MenuInfoItem(
    val id: String?,
    val name: String?,
    val image: String?,
    val darkImage: String?,
    val isBuiltin: Boolean?
)
