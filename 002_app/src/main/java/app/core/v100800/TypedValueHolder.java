/*
 * Immutable pairing of a Serializable value with an int type code, both set once in the
 * constructor.
 */
package app.core.v100800;

import java.io.Serializable;

public final class TypedValueHolder implements ValueHolder {
    public final int type;
    public final Serializable value;

    public TypedValueHolder(Serializable serializable, int i) {
        this.type = i;
        this.value = serializable;
    }
}
