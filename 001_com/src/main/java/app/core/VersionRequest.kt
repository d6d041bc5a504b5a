package app.core

import com.heytap.cdo.jits.domain.dto.base.Response
import com.nearme.network.request.GetRequest

/**
 * Asks the server for the platform's latest version (GeneralSettingsActivity.requestVersionInfo): the supported ABIs
 * joined by commas and the OS version. The tree names no address for it, so getUrl fails and the caller takes its
 * error path (no version info; the install provider's status alone decides the update row).
 */
class VersionRequest(private val abiList: String, private val osVersion: String) : GetRequest() {
    override fun getUrl(): String {
        throw IllegalStateException("no version request address in the tree")
    }

    override fun getResultDtoClass(): Class<*> {
        return Response::class.java
    }
}
