package app.core.v100800

/**
 * Hears each card render's result (CardView: success, or failure with its code and message) with the
 * load timings; no render-report service exists in this tree, so the result is logged.
 */
class RenderReporter {
    fun onRenderResult(hash: String, pkg: String?, path: String?, url: String?, success: Boolean, code: Int, message: String?, timings: Map<*, *>) {
        Logger2.log("RenderReporter", "$hash $pkg$path success=$success code=$code $message url=$url timings=$timings")
    }

    companion object {
        private val reporter = RenderReporter()

        @JvmStatic
        fun getInstance(): RenderReporter = reporter
    }
}
