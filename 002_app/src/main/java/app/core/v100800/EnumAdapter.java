/*
 * Wire adapter that reads VARINT enum fields for the enum class given at construction, turning
 * each number into a constant through that enum's static fromValue(int) method.
 */
package app.core.v100800;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter$EnumConstantNotFoundException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * EnumAdapter: looks up the enum type's static fromValue(int) method by reflection.
 */
public final class EnumAdapter<E extends Enum<E>> extends com.squareup.wire.b<E> {
    public final Class<E> enumType;
    public Method fromValueMethod;

    public EnumAdapter(Class<E> enumType) {
        super(FieldEncoding.VARINT, enumType);
        this.enumType = enumType;
    }

    /**
     * Looks the method up on first use and then caches it; an enum with no fromValue(int) fails
     * with AssertionError rather than a checked exception.
     */
    public final Method getFromValueMethod() {
        if (this.fromValueMethod != null) {
            return this.fromValueMethod;
        }

        try {
            this.fromValueMethod = this.enumType.getMethod("fromValue", Integer.TYPE);
            return this.fromValueMethod;
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final E decode(ProtoReader3 reader) {
        int value = reader.readVarint32();
        try {
            // Invoked with a null receiver because fromValue is static; the int is boxed for
            // invoke.
            E constant = this.enumType.cast(getFromValueMethod().invoke(null, value));
            if (constant != null) {
                return constant;
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError(e);
        }

        // Reached when fromValue returns null, for example when reading 7 for an enum with no
        // constant for 7. The exception carries both the number and the enum type.
        throw new ProtoAdapter$EnumConstantNotFoundException(value, this.enumType);
    }

    @Override
    public final void encode(ProtoWriter3 writer, E value) {
        ValueChecks.check(value);
        throw null;
    }

    @Override
    public final int encodedSize(E value) {
        ValueChecks.check(value);
        throw null;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof EnumAdapter && ((EnumAdapter) other).enumType == this.enumType;
    }

    @Override
    public final int hashCode() {
        return this.enumType.hashCode();
    }
}
