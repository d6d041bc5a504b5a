package com.syvonix.lib.applet.model

/**
 * Why an applet could not be started or shown: the error code, a title and the message for the
 * user.
 */
data class Error(val errCode: Int, val title: String?, val message: String?) {

    companion object {

        /** The applet's package failed its MD5 check. */
        private const val CODE_PACKAGE_MD5_MISMATCH = 12019

        /** The applet's package could not be unzipped. */
        private const val CODE_PACKAGE_UNZIP_FAILED = 13009

        /**
         * Whether reloading after [error] must first drop the applet's cached package: only when
         * the package on disk is the cause, since a new start would fail the same way.
         */
        @JvmStatic
        fun shouldClearDiskCacheWithErrorCode(error: Error): Boolean =
            error.errCode == CODE_PACKAGE_MD5_MISMATCH || error.errCode == CODE_PACKAGE_UNZIP_FAILED
    }
}
