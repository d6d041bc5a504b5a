/*
 * Supplies key names held as raw strings and turned into usable names by TextResolver.resolve.
 * activeKeyName and activeTypeKeyName are resolved once when the class loads, while the getters
 * resolve on each call. The active-key getters choose by DeviceFlags.isAlternate between those
 * preresolved names and other resolved strings.
 */
package app.core;

public class PlatformKeys {
    public static final String primaryKeyName = "kge&kgdgz&g{&KgdgzJ}adl";
    public static final String secondaryKeyName = "om|KgdgzG[^MZ[AGF";
    public static final String launchKeyName = "zg&j}adl&~mz{agf&g|i";
    public static final String mainKeyName = "zg&xzgl}k|&fiem";
    public static final String sourceKeyName = "zg&j}adl&~mz{agf&gxxgzge";
    public static final String sourceTypeKeyName = "zg&j}adl&~mz{agf&gxd}{zge";
    public static final String activeKeyName = TextResolver.resolve("kge&gxd}{&g{&Gxd}{J}adl");
    public static final String activeTypeKeyName = TextResolver.resolve("om|Gxd}{G[^MZ[AGF");
    public static String getLaunchKey() {
        return TextResolver.resolve(launchKeyName);
    }

    public static String getActiveKey() {
        // The alternate branch returns the value resolved at class load; the other branch resolves
        // primaryKeyName on every call.
        if (DeviceFlags.isAlternate()) {
            return activeKeyName;
        } else {
            return TextResolver.resolve(primaryKeyName);
        }
    }

    public static String getActiveTypeKey() {
        if (DeviceFlags.isAlternate()) {
            return activeTypeKeyName;
        } else {
            return TextResolver.resolve(secondaryKeyName);
        }
    }

    public static String getMainKey() {
        return TextResolver.resolve(mainKeyName);
    }

    public static String getSourceKey() {
        return TextResolver.resolve(sourceTypeKeyName);
    }

    public static String getSourceTypeKey() {
        return TextResolver.resolve(sourceKeyName);
    }
}
