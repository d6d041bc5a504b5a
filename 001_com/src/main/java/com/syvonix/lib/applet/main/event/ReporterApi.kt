package com.syvonix.lib.applet.main.event

interface ReporterApi {

    fun report(appId: String, eventName: String, timestamp: Long)

    fun reportToPackage(appId: String, packName: String, eventName: String, timestamp: Long)
}
