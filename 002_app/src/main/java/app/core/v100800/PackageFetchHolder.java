/*
 * Empty class; the int constructor ignores its argument and calls the private one.
 */
package app.core.v100800;

public final class PackageFetchHolder {
    public PackageFetchHolder(int i) {
        this();
    }

    private PackageFetchHolder() {
    }

}
