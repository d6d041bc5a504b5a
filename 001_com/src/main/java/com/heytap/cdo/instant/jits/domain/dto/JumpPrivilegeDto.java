/*
 * Pairs a Boolean privilege with a Long expiresIn, both nullable.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 跳转权限信息
 */
public class JumpPrivilegeDto {

    /**
     * Boxed Boolean with three states, null, true and false; unboxing a null from getPrivilege
     * into a boolean throws NullPointerException.
     */
    @Tag(1)
    private Boolean privilege;

    @Tag(2)
    private Long expiresIn;

    @Override
    public String toString() {
        return "JumpPrivilegeDto{" +
                "privilege=" + privilege +
                ", expiresIn=" + expiresIn +
                '}';
    }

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
