package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeSignatureWriter<T> {
    @Nullable
    public T result;

    @NotNull
    public TypeMapper<T> typeMapper;

    public int arrayDimension;

    /**
     * Only counts dimensions before a type is written; once result is set, extra calls change
     * nothing.
     */
    public void increaseArrayDimension() {
        if (result == null) {
            arrayDimension++;
        }
    }

    public void writeType(@NotNull T t) {
        appendType(t);
    }

    public void writeTypeNamed(@NotNull Name name, @NotNull T t) {
        appendType(t);
    }

    public void reset() {
    }

    /**
     * Only the first type written sticks; later calls are ignored until result is cleared.
     */
    public final void appendType(@NotNull T t) {
        if (result != null) {
            return;
        }
        // array types are built by prefixing one "[" per dimension
        result = arrayDimension > 0
                ? typeMapper.createFromString(StringHelper.repeat("[", arrayDimension) + typeMapper.toTypeString(t))
                : t;
    }
}
