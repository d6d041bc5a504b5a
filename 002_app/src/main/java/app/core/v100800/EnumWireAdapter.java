/*
 * Decodes protobuf-style enum fields: the adapter is declared with VARINT encoding, reads a 32-bit
 * varint and turns it into a constant by reflectively calling the enum class's static
 * fromValue(int). The Method is looked up on first decode and cached in fromValueMethod for later
 * calls. Adapters compare and hash by enum class.
 */
package app.core.v100800;

import com.heytap.nearx.protobuff.wire.FieldEncoding;
import com.heytap.nearx.protobuff.wire.ProtoAdapter$EnumConstantNotFoundException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class EnumWireAdapter extends com.heytap.nearx.protobuff.wire.b {
    public Method fromValueMethod;
    public final Class enumClass;

    public EnumWireAdapter(Class cls) {
        super(FieldEncoding.VARINT, cls);
        this.enumClass = cls;
    }

    /**
     * Returns the cached method or looks up the public fromValue(int); an enum class without it
     * raises AssertionError instead of a checked exception.
     */
    public final Method resolveFromValue() {
        Method method = this.fromValueMethod;
        if (method != null) {
            return method;
        }
        try {
            Method method2 = this.enumClass.getMethod("fromValue", Integer.TYPE);
            this.fromValueMethod = method2;
            return method2;
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final void encode(WireWriter writer, Object value) {
        CallbackResponses.consume(value);
        throw null;
    }

    @Override
    public final int encodedSize(Object value) {
        CallbackResponses.consume(value);
        throw null;
    }

    @Override
    public final Object decode(WireReader reader) {
        int value = reader.readVarint32();
        try {
            // A null result means no constant matches the read value, which
            // ends in EnumConstantNotFoundException below.
            Object result = resolveFromValue().invoke(null, Integer.valueOf(value));
            if (result != null) {
                return result;
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures, including any exception thrown inside fromValue, surface as
            // AssertionError.
            throw new AssertionError(e);
        }
        throw new ProtoAdapter$EnumConstantNotFoundException(value, this.enumClass);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof EnumWireAdapter) {
            // Two adapters are equal when built for the same enum class, whatever the state of
            // their method cache.
            return ((EnumWireAdapter) obj).enumClass == this.enumClass;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.enumClass.hashCode();
    }
}
