package com.syvonix.lib.applet.net

/** The HTTP method a FinHttpRequest is sent with. */
enum class FinHttpMethod {
    GET, HEAD, POST, PUT, DELETE
}
