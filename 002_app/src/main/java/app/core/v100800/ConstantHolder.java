/*
 * Class with no state; its public constructor ignores its int and calls the private one.
 */
package app.core.v100800;

public final class ConstantHolder {
    public ConstantHolder(int unused) {
        this();
    }

    private ConstantHolder() {

    }
}
