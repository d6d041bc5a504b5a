package app.core;

import kotlin.jvm.functions.Function1;

/**
 * Marker type for a Function1 used as a converter.
 */
public interface Converter2<P, R> extends Function1<P, R> {
}
