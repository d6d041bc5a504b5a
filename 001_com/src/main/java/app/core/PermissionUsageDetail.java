package app.core;

/**
 * One row of the permission_used table: how often an app used a permission within one minute,
 * and whether the app itself (type 0) or one of its cards (type 1) used it.
 */
public class PermissionUsageDetail {
    private final String pkgName;
    private final String permissionName;
    private final int usageCount;
    private final long timestamp;
    private final int type;

    public PermissionUsageDetail(String pkgName, String permissionName, int usageCount, long timestamp, int type) {
        this.pkgName = pkgName;
        this.permissionName = permissionName;
        this.usageCount = usageCount;
        this.timestamp = timestamp;
        this.type = type;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermission() {
        return permissionName;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public int getCount() {
        return usageCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTime() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public int getCallerType() {
        return type;
    }
}
