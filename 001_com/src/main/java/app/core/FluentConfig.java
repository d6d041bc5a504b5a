/*
 * An interface extending DetailProvider that exposes options, a layout type and a copy of itself,
 * each marked non-null.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import org.jetbrains.annotations.NotNull;

public interface FluentConfig extends DetailProvider {

	@NotNull
	TypeDescriptor getOptions();

	@NotNull
	FluentConfig copy();

	@NotNull
	SimpleType getLayout();
}
