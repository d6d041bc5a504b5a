package app.core;

import java.util.List;

/**
 * Plain holder. The list is stored as given, not copied, and stays null after the no-arg
 * constructor until setItems is called.
 */
public class PermissionUsageItem {

    public String name;

    public List<PermissionUsageDetail> items;

    public PermissionUsageItem()
    {

    }

    /**
     * @return the items
     */
    public List<PermissionUsageDetail> getDetails() {
        return items;
    }

    /**
     * @return the name
     */
    public String getDate() {
        return name;
    }

    /**
     * @param items the items to set
     */
    public void setItems(List<PermissionUsageDetail> items) {
        this.items = items;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    public PermissionUsageItem(String name, List<PermissionUsageDetail> items)
    {
        this.name = name;
        this.items = items;
    }


}
