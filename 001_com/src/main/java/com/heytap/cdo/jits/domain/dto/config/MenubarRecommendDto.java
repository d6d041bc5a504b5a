/*
 * Describes one quick app recommended in the menu bar: a row id, an instant id, a name, a package
 * name, a link and an icon. The class does not implement Serializable, so Java serialization does
 * not apply to it, and protostuff writes it by tag.
 */
package com.heytap.cdo.jits.domain.dto.config;

import io.protostuff.Tag;

/**
 * 菜单栏推荐快应用信息
 */
public class MenubarRecommendDto {

    private static final long serialVersionUID = 94043665440275258L;
    /**
     * id and instantId are primitives and default to 0 when unset, so a zero value cannot be told
     * apart from a missing one.
     */
    @Tag(1)
    private int id;
    @Tag(2)
    private long instantId;
    @Tag(3)
    private String name;
    @Tag(4)
    private String pkgName;
    @Tag(5)
    private String hapLink;
    @Tag(6)
    private String icon;

    public String getHapLink() {
        return hapLink;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public long getInstantId() {
        return instantId;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setHapLink(String hapLink) {
        this.hapLink = hapLink;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstantId(long instantId) {
        this.instantId = instantId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
