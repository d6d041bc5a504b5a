package com.syvonix.lib.applet.rest.model

data class Domain(val domains: List<String>?)
