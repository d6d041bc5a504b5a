/*
 * Defines shared string constants: keys naming the calling and target package and signature, field
 * names for writable, scope, key and value, three scope names, data, permission and clear names,
 * and an exchange suffix.
 */
package app.core;

public class ExchangeKeys {

    public static final String KEY_CALLING_PKG = "callingPkg";
    public static final String KEY_PKG = "pkg";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_CALLING_SIGN = "callingSign";

    public static final String KEY_WRITABLE = "writable";
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_NAME = "key";
    public static final String KEY_VALUE = "value";

    public static final String SCOPE_APPLICATION = "application";
    public static final String SCOPE_VENDOR = "vendor";
    public static final String SCOPE_GLOBAL = "global";

    public static final String DATA = "data";
    public static final String PERMISSION = "permission";
    public static final String CLEAR = "clear";

    public static final String EXCHANGE_SUFFIX = ".exchange";
}
