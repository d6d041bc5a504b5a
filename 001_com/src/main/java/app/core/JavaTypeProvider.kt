package app.core

import java.lang.reflect.Type
import kotlin.reflect.KType

/**
 * Alternative interface that provides access to a runtime <tt>java.lang.reflect.Type</tt> object that corresponds
 * to a Kotlin type.
 */
@SinceKotlin("1.4")
interface JavaTypeProvider : KType {
    /**
     * Returns null when no runtime Java type corresponds to this Kotlin type.
     */
    fun getJavaType(): Type?
}
