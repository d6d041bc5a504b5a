/*
 * Holds one binding record as a protostuff message: a virtual package name, a package name with
 * its int bind state, and four further package-name and state pairs told apart by their prefixes.
 * The accessors only read and write fields and toString prints them all, so nothing here ties a
 * name to its state or checks which state values are allowed.
 */
package com.heytap.cdo.instant.jits.domain.dto.virtualpkg;

import io.protostuff.Tag;

public class VirtualPkgBindDto {
    /**
     * Tag numbers, not field order, identify each field on the protostuff wire; changing one means
     * data written under the old number is no longer read into this field.
     */
    @Tag(1)
    private String virtualPkgName;
    @Tag(2)
    private String pkgName;
    /**
     * The state fields are primitive ints, so an absent or never-set state reads as 0 rather than
     * null.
     */
    @Tag(3)
    private int bindState;
    @Tag(4)
    private String vivoPkgName;
    @Tag(5)
    private int vivoBindState;
    @Tag(6)
    private String huaweiPkgName;
    @Tag(7)
    private int huaweiBindState;
    @Tag(8)
    private String xiaomiPkgName;
    @Tag(9)
    private int xiaomiBindState;
    @Tag(10)
    private String honorPkgName;
    /**
     * Pairs with the name at tag 10, though unlike the other state fields its name lacks the Bind
     * part; its getter and setter follow this shorter name.
     */
    @Tag(11)
    private int honorState;

    /**
     * Quotes the string fields but not the ints, so an unset name prints as 'null' in quotes and
     * an unset state prints as 0.
     */
    @Override
    public String toString() {
        return "VirtualPkgBindDto{" +
                "virtualPkgName='" + virtualPkgName + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", bindState=" + bindState +
                ", vivoPkgName='" + vivoPkgName + '\'' +
                ", vivoBindState=" + vivoBindState +
                ", huaweiPkgName='" + huaweiPkgName + '\'' +
                ", huaweiBindState=" + huaweiBindState +
                ", xiaomiPkgName='" + xiaomiPkgName + '\'' +
                ", xiaomiBindState=" + xiaomiBindState +
                ", honorPkgName='" + honorPkgName + '\'' +
                ", honorState=" + honorState +
                '}';
    }

    public int getBindState() {
        return bindState;
    }

    public String getHonorPkgName() {
        return honorPkgName;
    }

    public int getHonorState() {
        return honorState;
    }

    public int getHuaweiBindState() {
        return huaweiBindState;
    }

    public String getHuaweiPkgName() {
        return huaweiPkgName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getVirtualPkgName() {
        return virtualPkgName;
    }

    public int getVivoBindState() {
        return vivoBindState;
    }

    public String getVivoPkgName() {
        return vivoPkgName;
    }

    public int getXiaomiBindState() {
        return xiaomiBindState;
    }

    public String getXiaomiPkgName() {
        return xiaomiPkgName;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public void setHonorPkgName(String honorPkgName) {
        this.honorPkgName = honorPkgName;
    }

    public void setHonorState(int honorState) {
        this.honorState = honorState;
    }

    public void setHuaweiBindState(int huaweiBindState) {
        this.huaweiBindState = huaweiBindState;
    }

    public void setHuaweiPkgName(String huaweiPkgName) {
        this.huaweiPkgName = huaweiPkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setVirtualPkgName(String virtualPkgName) {
        this.virtualPkgName = virtualPkgName;
    }

    public void setVivoBindState(int vivoBindState) {
        this.vivoBindState = vivoBindState;
    }

    public void setVivoPkgName(String vivoPkgName) {
        this.vivoPkgName = vivoPkgName;
    }

    public void setXiaomiBindState(int xiaomiBindState) {
        this.xiaomiBindState = xiaomiBindState;
    }

    public void setXiaomiPkgName(String xiaomiPkgName) {
        this.xiaomiPkgName = xiaomiPkgName;
    }
}
