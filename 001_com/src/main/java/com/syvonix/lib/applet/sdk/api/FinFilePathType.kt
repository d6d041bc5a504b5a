package com.syvonix.lib.applet.sdk.api

/**
 * Where a finfile:// path points: the applet's user files (usr), its temporary files (tmp_) or its
 * stored files (store_).
 */
enum class FinFilePathType {
    USR,
    TMP,
    STORE
}
