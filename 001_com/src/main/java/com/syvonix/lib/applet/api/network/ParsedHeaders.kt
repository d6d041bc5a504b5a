package com.syvonix.lib.applet.api.network

import org.json.JSONArray
import org.json.JSONObject

/** A response's headers as the applet gets them: the Set-Cookie values and every header by name. */
class ParsedHeaders(val cookies: JSONArray, val headers: JSONObject)
