package app.core

/**
 * GSLB commands a server sends in the TAP-GSLB response header: 1 reset the unit set of a host,
 * 2 force the system resolver for it, 3 reset its address list, 4 set its unit set directly,
 * 5 reset the white list (global), 6 use http-dns for it again.
 */
object GslbCommandType {
    const val RESET_DN_UNIT_SET = 1
    const val FORCE_LOCAL_DNS = 2
    const val RESET_IP_LIST = 3
    const val DIRECT_DN_UNIT_SET = 4
    const val RESET_DN_LIST = 5
    const val RESUME_HTTP_DNS = 6

    /** Only resetting the white list concerns every host. */
    @JvmStatic
    fun isGlobal(cmd: Int): Boolean = cmd == RESET_DN_LIST
}
