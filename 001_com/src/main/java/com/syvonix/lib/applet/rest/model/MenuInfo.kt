package com.syvonix.lib.applet.rest.model

data class MenuInfo(val list: List<MenuInfoItem?>?)
