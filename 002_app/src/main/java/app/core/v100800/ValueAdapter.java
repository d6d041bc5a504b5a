/*
 * Adapter reporting type id 11; readFrom casts the target payload to PageInfo and converts its
 * value through ValueUtils.
 */
package app.core.v100800;

public final class ValueAdapter extends AdapterBase {
    @Override
    public final int typeId() {
        return 11;
    }

    @Override
    public final void readFrom(final DccEventTarget target) {
        value = ValueUtils.from(((PageInfo) target.payload).getValue());
    }
}
