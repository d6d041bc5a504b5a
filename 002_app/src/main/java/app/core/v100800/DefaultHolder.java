/*
 * Holds one shared PhoneHistory, built with argument zero, that PhoneHistoryTask uses.
 */
package app.core.v100800;

public final class DefaultHolder {
    public static final PhoneHistory DEFAULT = new PhoneHistory(0);

    private DefaultHolder() {
    }
}
