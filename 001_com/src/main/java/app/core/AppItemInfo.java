/*
 * Mutable data holder for one app's notification settings: package name, display name, icon bytes
 * and several integer switches. Values come in through the full constructor or the setters and are
 * read back through matching getters, with no checks on any of them.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.Arrays;

/*应用信息类*/
public class AppItemInfo {

    public String packageName; //包名
    public String name; //名字
    public byte[] icon; //图标
    public int notify; //获得通知
    public int lockscreen; //显示在锁屏
    public int banner; //允许有横幅
    public int flags;
    public int statusbar;//在状态棒上显示

    /*
     * Getter 和 Setter
     * */

    public AppItemInfo(String packageName, String name, byte[] icon, int notify, int lockscreen, int banner, int statusbar, int flags) {
        // The parameter order puts statusbar before flags, unlike the field order, so positional
        // callers must follow the signature.
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
        this.notify=notify;
        this.lockscreen=lockscreen;
        this.banner = banner;
        this.statusbar = statusbar;
        this.flags = flags;
    }

    public int getBanner() {
        return banner;
    }

    public byte[] getIcon() {
        return icon;
    }

    public int getLockscreen() {
        return lockscreen;
    }

    public String getName() {
        return name;
    }

    public int getNotify() {
        return notify;
    }

    public String getPackageName() {
        return packageName;
    }
    public int getFlags() {
        return flags;
    }

    public int getStatusbar() {
        return statusbar;
    }

    public void setBanner(int banner) {
        this.banner = banner;
    }

    /**
     * The array reference is stored as given, so a caller that later changes the array also
     * changes this object's icon.
     */
    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public void setLockscreen(int lockscreen) {
        this.lockscreen = lockscreen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setStatusbar(int statusbar) {
        this.statusbar = statusbar;
    }

    @Override
    @NonNull
    public String toString() {
        // Flags are left out, and the icon is printed byte by byte through Arrays.toString, so a
        // large icon yields a very long string.
        return "AppItemInfo = {" +
                "pkg=" + packageName + '\'' +
                ", name=" + name + '\'' +
                ", icon=" + Arrays.toString(icon) +
                ", notify=" + notify +
                ", lockscreen=" + lockscreen +
                ", banner=" + banner +
                ", statusbar=" + statusbar +
                '}';
    }

    /**
     * Leaves the strings and icon null and every int switch zero until the setters fill them.
     */
    public AppItemInfo() {
    }
}
