package app.core.v100800;

/**
 * The default DefaultHolder holds; the int only selects the constructor.
 */
public final class PhoneHistory {
    public PhoneHistory(int marker) {
    }
}
