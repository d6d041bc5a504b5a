/*
 * Extends DispatchProvider with verifyPrivilege overridden to do nothing, so any URL passes that
 * step for this provider.
 */
package com.nearme.instant.dispatcher.entry.provider.request;

import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto;

import org.brivirel.dispatch.exception.DispatchException;

public class HapAppProvider extends DispatchProvider {

    @Override
    public void verifyPrivilege(String url, JPrivilegeDto privilegeDto) throws DispatchException {
        // no privilege check for this provider
    }

}
