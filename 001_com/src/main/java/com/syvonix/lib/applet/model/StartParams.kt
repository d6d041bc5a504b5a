package com.syvonix.lib.applet.model

/**
 * The page an opened applet link starts on (StartAppletDecryptInfo.startParams): its path and query.
 */
class StartParams(val path: String?, val query: String?)
