// Stand-in for cling (org.fourthline.cling, not served): an unsigned four-byte UPnP integer, such as an AVTransport InstanceID (called members only).
package org.fourthline.cling.model.types;

public class UnsignedIntegerFourBytes {

    private final long value;

    public UnsignedIntegerFourBytes(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnsignedIntegerFourBytes && ((UnsignedIntegerFourBytes) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }
}
