package com.platform.usercenter.sdk.verifysystembasic.trace.rumtime

import com.platform.usercenter.tools.log.UCLogUtil

/**
 * 埋点上报: the verify pages hand each trace map (TechnologyTrace, CalibrationSystemTrace, ...) here.
 * No statistics service is in this build, so a trace is written to the log.
 */
class VerifySysAutoTrace private constructor() {

    fun upload(traceMap: Map<String, String?>) {
        UCLogUtil.i(TAG, "upload: $traceMap")
    }

    companion object {
        private const val TAG = "VerifySysAutoTrace"
        private val INSTANCE by lazy { VerifySysAutoTrace() }

        fun get(): VerifySysAutoTrace = INSTANCE
    }
}
