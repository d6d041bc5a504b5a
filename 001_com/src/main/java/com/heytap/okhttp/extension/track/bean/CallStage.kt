package com.heytap.okhttp.extension.track.bean

/** The step a call was in when it failed. */
enum class CallStage(private val value: String) {
    UNKNWON("unknown"),
    NDS("dns"),
    SOKCET_CONNECT("socket_connect"),
    TLS_CONNECT("tls_connect"),
    WRITE_HEADER("write_header"),
    WRITE_BODY("write_body"),
    READ_HEADER("read_header"),
    READ_BODY("read_body");

    fun value(): String = value
}
