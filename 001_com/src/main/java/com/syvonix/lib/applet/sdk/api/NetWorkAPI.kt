package com.syvonix.lib.applet.sdk.api

/** The applet network APIs whose client settings a host's IAppletNetWorkConfigHandler may take over. */
enum class NetWorkAPI {
    Request, UploadFile, DownloadFile, ImageLoad
}
