/*
 * Describes one package's config entry: jump-popup control type, state, and ad app and position
 * ids, with value equality over all five fields. Because equals and hashCode use the same fields,
 * instances can serve as set members or map keys. Changing a field after insertion changes the
 * hash, and the entry can then no longer be found.
 */
package com.heytap.cdo.jits.domain.dto.config;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.Objects;

public class ConfigItemDto implements Serializable {
    private static final long serialVersionUID = 921240436654402752L;
    @Tag(1)
    private String pkg; //包名
    @Tag(2)
    private String jumpPopControl; // 弹窗控制类型
    @Tag(3)
    private Integer state;
    @Tag(4)
    private String adAppId;//广告appid
    @Tag(5)
    private String adPosId;//广告posId

    /**
     * Compares through the getters with Objects.equals, so two null fields count as equal. The
     * instanceof check lets a subclass instance compare equal to an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConfigItemDto)) {
            return false;
        }
        ConfigItemDto that = (ConfigItemDto) o;
        return Objects.equals(getPkg(), that.getPkg()) && Objects.equals(getJumpPopControl(), that.getJumpPopControl()) && Objects.equals(getState(), that.getState()) && Objects.equals(getAdAppId(), that.getAdAppId()) && Objects.equals(getAdPosId(), that.getAdPosId());
    }

    /**
     * Objects.hash accepts nulls, so an instance whose fields are all null still hashes, to the
     * same value as any other all-null instance.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getPkg(), getJumpPopControl(), getState(), getAdAppId(), getAdPosId());
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public String getJumpPopControl() {
        return jumpPopControl;
    }

    public String getPkg() {
        return pkg;
    }

    public Integer getState() {
        return state;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setJumpPopControl(String jumpPopControl) {
        this.jumpPopControl = jumpPopControl;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
