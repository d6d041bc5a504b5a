package app.core;

/**
 * One distribution's key: its type (3 for a card), the app's package and the card's path in it.
 */
public class CardIdentity {
    private final int type;
    private final String pkgName;
    private final String subPkgName;

    public CardIdentity(int type, String pkgName, String subPkgName) {
        this.type = type;
        this.pkgName = pkgName;
        this.subPkgName = subPkgName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSubPkgName() {
        return subPkgName;
    }
}
