/*
 * Kotlin constant holding a String. Its type resolves to the given module's built-in String type,
 * and toString wraps the value in double quotes, so abc prints as "abc".
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class StringValue2 extends ConstantValue<String> {
	public StringValue2(@NotNull String value) {
		super(value);
		// The null check runs after super(value), so a null value reaches the superclass before
		// this throws.
		Intrinsics.checkNotNullParameter(value, "value");
	}

	@Override
	@NotNull
	public SimpleType getType(@NotNull ModuleDescriptor module) {
		Intrinsics.checkNotNullParameter(module, "module");
		// The type comes from the module passed in, not from the stored value.
		SimpleType stringType = module.getBuiltIns().getStringType();
		Intrinsics.checkNotNullExpressionValue(stringType, "module.builtIns.stringType");
		return stringType;
	}

	@Override
	@NotNull
	public String toString() {
		return "\"" + getValue() + "\"";
	}
}
