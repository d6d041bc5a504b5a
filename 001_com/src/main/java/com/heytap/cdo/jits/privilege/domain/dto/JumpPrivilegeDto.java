/*
 * Holds whether a jump privilege is granted and how long it stays valid. Both fields are boxed, so
 * either may be null when unset, and protostuff tags 1 and 2 fix their serialized identity.
 */
package com.heytap.cdo.jits.privilege.domain.dto;

import io.protostuff.Tag;

public class JumpPrivilegeDto {

    /**
     * 是否拥有权\uFFFD?
     */
    @Tag(1)
    private Boolean privilege;


    /**
     * 有效时长
     */
    @Tag(2)
    private Long expiresIn;

    public Long getExpiresIn() {
        return expiresIn;
    }

    public Boolean getPrivilege() {
        return privilege;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setPrivilege(Boolean privilege) {
        this.privilege = privilege;
    }
}
