package app.core;

/**
 * Finds the floating back button's icon (and back colour) for the package a link names as its
 * backPackage (GlobalBackManager). Where they come from (server address and format) is not in the
 * tree: there is none, so no back button is shown.
 */
public class IconResolver {
    public final String packageName;

    public IconResolver(String packageName) {
        this.packageName = packageName;
    }

    public String onTask() {
        return null;
    }
}
