package app.core.common

import com.heytap.httpdns.env.ApiEnv

object ApiEnvUtil {
    /** Every environment but RELEASE talks to test servers. */
    @JvmStatic
    fun isTest(apiEnv: ApiEnv?): Boolean = apiEnv != null && apiEnv != ApiEnv.RELEASE
}
