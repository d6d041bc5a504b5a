/*
 * Builds a single value of type T and wraps it in as many array levels as were counted beforehand.
 * Only the first type written is kept.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmTypeFactory;
import kotlin.reflect.jvm.internal.impl.name.Name;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeSignatureWriter<T> {
    @Nullable
    public T result;

    @NotNull
    public JvmTypeFactory<T> typeMapper;

    /**
     * Number of array levels to wrap around the next type; it only grows while no result exists.
     */
    public int arrayDimension;

    public void increaseArrayDimension() {
        if (result == null) {
            arrayDimension++;
        }
    }

    public void writeType(@NotNull T t) {
        appendType(t);
    }

    /**
     * The name argument is ignored; this call and writeType both go to appendType.
     */
    public void writeTypeNamed(@NotNull Name name, @NotNull T t) {
        appendType(t);
    }

    public void reset() {
    }

    public final void appendType(@NotNull T t) {
        // Once a result is set, later writes are ignored. Example: after two
        // increaseArrayDimension calls, a type rendered as X becomes the value created from [[X.
        if (result != null) {
            return;
        }
        // array types are built by prefixing one "[" per dimension
        result = arrayDimension > 0
                ? typeMapper.createFromString(kotlin.text.StringsKt.repeat("[", arrayDimension) + typeMapper.toString(t))
                : t;
    }
}
