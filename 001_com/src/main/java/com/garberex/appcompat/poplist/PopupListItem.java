package com.garberex.appcompat.poplist;

/**
 * One row of a popup list: its title, whether it can be chosen, and whether it carries a check
 * mark.
 */
public class PopupListItem {

    private final String title;
    private final boolean enabled;
    private boolean checkable;
    private boolean checked;

    public PopupListItem(String title, boolean enabled) {
        this.title = title;
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Builds an enabled, checkable row.
     */
    public static class Builder {
        private String title;
        private boolean checked;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIsChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public PopupListItem build() {
            PopupListItem item = new PopupListItem(title, true);
            item.setCheckable(true);
            item.setChecked(checked);
            return item;
        }
    }
}
