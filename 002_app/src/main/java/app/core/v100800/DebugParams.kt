package app.core.v100800

/** The debugger parameters a card URL's __DEBUG_PARAMS__ carries (CardView reads them from the DEBUG_* query keys). */
class DebugParams {
    @JvmField var server: String? = null
    @JvmField var packageName: String? = null
    @JvmField var serialNumber: String? = null
    @JvmField var useAdb = false
    @JvmField var target: String? = null
}
