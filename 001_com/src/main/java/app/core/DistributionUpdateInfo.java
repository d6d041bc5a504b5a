package app.core;

/**
 * A distributed package whose records are to be (re)built: its type (1 a quick app, 2 a game),
 * package, sub-package and whether the update was forced.
 */
public class DistributionUpdateInfo {
    private final int type;
    private final String pkg;
    private final String subPackage;
    private final boolean forceUpdate;

    public DistributionUpdateInfo(int type, String pkg, String subPackage, boolean forceUpdate) {
        this.type = type;
        this.pkg = pkg;
        this.subPackage = subPackage;
        this.forceUpdate = forceUpdate;
    }

    public int getType() {
        return type;
    }

    public String getPkg() {
        return pkg;
    }

    @Override
    public String toString() {
        return "DistributionUpdateInfo{type=" + type + ", pkg=" + pkg + ", subPackage=" + subPackage
                + ", forceUpdate=" + forceUpdate + "}";
    }
}
