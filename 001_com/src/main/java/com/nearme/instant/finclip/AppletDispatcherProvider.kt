package com.nearme.instant.finclip

import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto
import com.nearme.instant.dispatcher.entry.provider.request.DispatchProvider
import org.brivirel.dispatch.exception.DispatchException

/**
 * DispatchProvider subclass whose privilege check passes the package name and credential straight
 * to the parent, so any DispatchException comes from super.
 */
class AppletDispatcherProvider : DispatchProvider() {

    @Throws(DispatchException::class)
    override fun verifyPrivilege(packageName: String?, credentialDto: JPrivilegeDto?) {
        super.verifyPrivilege(packageName, credentialDto)
    }
}
