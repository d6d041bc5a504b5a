package app.core;

/**
 * One app of the history of used quick apps: its name, package, icon, when it was last launched,
 * its type (1 is a quick app), whether its links open it, and whether it is selected in a list.
 */
public class QuickAppHistoryItem {
    private String name;
    private String packageName;
    private String icon;
    private long lastUsedTime;
    private int type;
    private boolean urlEnabled;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLaunchTime(long launchTime) {
        this.lastUsedTime = launchTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUrlEnabled() {
        return urlEnabled;
    }

    public void setUrlEnable(boolean urlEnabled) {
        this.urlEnabled = urlEnabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
