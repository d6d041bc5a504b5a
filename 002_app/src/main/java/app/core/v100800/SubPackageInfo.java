package app.core.v100800;

/**
 * One sub-package (card) of an app as the remote sub-package table holds it, keyed by package and
 * sub-package name. State 0 with no id is the placeholder RemoteSubPackageManager answers on a miss.
 */
public final class SubPackageInfo {
    public String packageName;
    public String subPackageName;
    public long id;
    public int version;
    public int state;
    public boolean cacheable;

    /** Valid once the table has given it an id. */
    public final boolean isValid() {
        return packageName != null && id > 0;
    }
}
