package app.core;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class StringValue2 extends ConstantValue<String> {
	public StringValue2(@NotNull String value) {
		super(value);
		Intrinsics.checkNotNullParameter(value, "value");
	}

	@Override
	@NotNull
	public LayoutModel getType(@NotNull FunctionDescriptorNode module) {
		Intrinsics.checkNotNullParameter(module, "module");
		// The type comes from the module's built-ins, not from the value.
		LayoutModel stringType = module.getBuiltIns().getStringType();
		Intrinsics.checkNotNullExpressionValue(stringType, "module.builtIns.stringType");
		return stringType;
	}

	@Override
	@NotNull
	public String toString() {
		// Wraps the value in double quotes without escaping, so an embedded quote shows as is.
		return "\"" + (String)getValue() + "\"";
	}
}
