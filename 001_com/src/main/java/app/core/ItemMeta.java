/*
 * Immutable holder for an item's name, url, package name and float ratio; every field is public
 * final and set once in the constructor, so getters and direct field reads always agree.
 */
package app.core;

import androidx.annotation.RestrictTo;

/**
 * Limits use to code within the same library.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ItemMeta {

    public final String name;
    public final String url;
    public final String packageName;
    public final float ratio;

    public ItemMeta(String name, String url, String packageName, float ratio) {
        this.name = name;
        this.url = url;
        this.packageName = packageName;
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }
}
