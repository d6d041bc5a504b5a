package app.core

import com.heytap.cdo.jits.domain.dto.file.FileInfoDto
import com.nearme.instant.common.utils.LogUtility
import com.nearme.network.exception.BaseDALException
import com.nearme.transaction.BaseTransaction

/**
 * Requests file info of a native plugin library by name, ABI and version.
 */
class SoInfoTransaction(
    private val soName: String,
    private val abi: String,
    private val version: String
) : BaseTransaction<FileInfoDto?>() {

    companion object {
        const val TAG = "SoPluginInfoTransaction"
        const val SUCCESS_CODE = "200"
    }

    override fun onTask(): FileInfoDto? {
        // Name, ABI and version identify which library build to ask for.
        val request = SoPluginInfoRequest(soName, abi, version)
        // The URL text is built but not logged
        "url : " + request.getUrl()
        return try {
            // A data-layer failure is logged and reported as a null result, so callers must treat
            // null as "no file info".
            RequestManager.getNetRequestEngine().request(null, request, null)
        } catch (e: BaseDALException) {
            LogUtility.e("SoPluginInfoTransaction", "onTask exception", e)
            null
        }
    }
}
