package app.core;

/**
 * One quick app's row in the storage clean list: its name, icon, cache size and whether it is picked for cleaning.
 */
public class StorageCleanItem {
    private final String name;
    private final String iconUri;
    private final long cacheSize;
    private boolean checked;

    public StorageCleanItem(String name, String iconUri, long cacheSize) {
        this.name = name;
        this.iconUri = iconUri;
        this.cacheSize = cacheSize;
    }

    public String name() {
        return name;
    }

    public String iconUri() {
        return iconUri;
    }

    public long cacheSize() {
        return cacheSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
