/*
 * An immutable value type for a launcher entry, made up of id, screen, container, title, item
 * type, intent, span and rank. equals compares all nine fields. hashCode folds the same fields in
 * the same order with a multiplier of 31, so equal items hash alike. toString lists every field.
 */
package app.core.v100800;

public final class LauncherItem {
    public final int id;
    public final int screen;
    public final int container;
    public final String title;
    public final int itemType;
    public final String intent;
    public final int spanX;
    public final int spanY;
    public final int rank;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LauncherItem)) {
            return false;
        }
        LauncherItem other2 = (LauncherItem) other;
        if (this.id != other2.id) {
            return false;
        }
        if (this.screen != other2.screen) {
            return false;
        }
        if (this.container != other2.container) {
            return false;
        }
        // Strings go through Checks.areEqual, while the int fields are compared with !=.
        if (!Checks.areEqual(this.title, other2.title)) {
            return false;
        }
        if (this.itemType != other2.itemType) {
            return false;
        }
        if (!Checks.areEqual(this.intent, other2.intent)) {
            return false;
        }
        if (this.spanX != other2.spanX) {
            return false;
        }
        if (this.spanY != other2.spanY) {
            return false;
        }
        return this.rank == other2.rank;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 31 before adding the next field. Changing the
        // field order changes the hash but keeps it consistent with equals.
        return ((HashCodes.accumulate(this.intent, (HashCodes.accumulate(this.title, ((this.id * 31 + this.screen) * 31 + this.container) * 31, 31) + this.itemType) * 31, 31) + this.spanX) * 31 + this.spanY) * 31 + this.rank;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("LauncherItem(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", screen=");
        stringBuilder.append(this.screen);
        stringBuilder.append(", container=");
        stringBuilder.append(this.container);
        stringBuilder.append(", title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", itemType=");
        stringBuilder.append(this.itemType);
        stringBuilder.append(", intent=");
        stringBuilder.append(this.intent);
        stringBuilder.append(", spanX=");
        stringBuilder.append(this.spanX);
        stringBuilder.append(", spanY=");
        stringBuilder.append(this.spanY);
        stringBuilder.append(", rank=");
        return StringUtil.appendTail(stringBuilder, this.rank, ")");
    }

    /**
     * Defaults: id, screen, itemType and rank are -1, container is -100, title and intent are
     * empty, and the span is 1 by 1.
     */
    public LauncherItem() {
        this(-1, -1, -100, "", -1, "", 1, 1, -1);
    }

    public LauncherItem(int id, int screen, int container, String title, int itemType, String intent, int spanX, int spanY, int rank) {
        // title and intent are checked for null before any field is assigned.
        Checks.checkNotNull(title, "title");
        Checks.checkNotNull(intent, "intent");
        this.id = id;
        this.screen = screen;
        this.container = container;
        this.title = title;
        this.itemType = itemType;
        this.intent = intent;
        this.spanX = spanX;
        this.spanY = spanY;
        this.rank = rank;
    }
}
