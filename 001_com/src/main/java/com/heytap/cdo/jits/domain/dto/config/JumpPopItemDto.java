/*
 * Links one package name to its jump-popup control type string, which protostuff writes under tags
 * 1 and 2.
 */
package com.heytap.cdo.jits.domain.dto.config;

import io.protostuff.Tag;

public class JumpPopItemDto {
    @Tag(1)
    private String pkg; //包名
    @Tag(2)
    private String jumpPopControl; // 弹窗控制类型

    public String getJumpPopControl() {
        return jumpPopControl;
    }

    public String getPkg() {
        return pkg;
    }

    public void setJumpPopControl(String jumpPopControl) {
        this.jumpPopControl = jumpPopControl;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
}
