/*
 * Holds a privilege flag and an expiry value as a protostuff message. Both are boxed, so either
 * stays null when not set.
 */
package com.heytap.cdo.jits.domain.dto.privilege;

import io.protostuff.Tag;

public class JumpPrivilegeDto {

    @Tag(1)
    private Boolean privilege;

    @Tag(2)
    private Long expiresIn;

    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public Boolean getPrivilege() {
        return privilege;
    }

    public void setPrivilege(Boolean privilege) {
        this.privilege = privilege;
    }
}
