/*
 * Holds a user's authorization record for one quick app: ids, package and app name, the granted
 * permissions both as a string and as PermissionInfo objects, and sub-permissions grouped under
 * string keys. The list and map are stored and returned by reference, so edits made through a
 * getter change this record. The class is not Serializable, and protostuff tags 1 to 7 define its
 * wire form.
 */
package com.heytap.cdo.jits.domain.dto.config;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

/**
 * 用户授权记录表
 */
public class UserPermission {
    private static final long serialVersionUID = 940436654402752L;
    /**
     * id and instantId are primitives, so unset values read as 0 and not null.
     */
    @Tag(1)
    private int id;
    @Tag(2)
    private long instantId;
    @Tag(3)
    private String pkgName;
    @Tag(4)
    private String instantName;
    /**
     * No code here keeps this string in step with permissionList: setting one leaves the other
     * unchanged.
     */
    @Tag(5)
    private String permissionIds;
    @Tag(6)
    private List<PermissionInfo> permissionList;
    @Tag(7)
    private Map<String, List<PermissionInfo>> subPermissionMap;

    public int getId() {
        return id;
    }

    public long getInstantId() {
        return instantId;
    }

    public String getInstantName() {
        return instantName;
    }

    public String getPermissionIds() {
        return permissionIds;
    }

    public List<PermissionInfo> getPermissionList() {
        return permissionList;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Map<String, List<PermissionInfo>> getSubPermissionMap() {
        return subPermissionMap;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstantId(long instantId) {
        this.instantId = instantId;
    }

    public void setInstantName(String instantName) {
        this.instantName = instantName;
    }

    public void setPermissionIds(String permissionIds) {
        this.permissionIds = permissionIds;
    }

    public void setPermissionList(List<PermissionInfo> permissionList) {
        this.permissionList = permissionList;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSubPermissionMap(Map<String, List<PermissionInfo>> subPermissionMap) {
        this.subPermissionMap = subPermissionMap;
    }
}
