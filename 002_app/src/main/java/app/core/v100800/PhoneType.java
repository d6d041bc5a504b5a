/*
 * Connector type that reports type 12 and sets name to "phone" on configure, ignoring the node.
 */
package app.core.v100800;

public final class PhoneType extends ConnectorTypeBase {
    @Override
    public final int getType() {
        return 12;
    }

    @Override
    public final void configure(DccEventTarget node) {
        name = "phone";
    }
}
