package app.core

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationArgument
import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * A reflected annotation argument value together with its optional name.
 */
abstract class AnnotationArgument(private val name: Name?) : JavaAnnotationArgument {

    override fun getName(): Name? = name

    companion object Factory {
        /** Wraps [value] in the argument type that matches its runtime class. */
        fun create(value: Any, name: Name?): AnnotationArgument {
            // Anything that is not an enum, annotation, array or class falls through to a literal
            // argument.
            return when {
                // The enum check runs first; the cast to Enum assumes isEnumClassOrSpecializedEnumEntryClass reports
                // enum classes, and the later branches never see such values.
                ReflectClassUtilKt.isEnumClassOrSpecializedEnumEntryClass(value.javaClass) -> EnumValueHolder(name, value as Enum<*>)
                value is Annotation -> AnnotationValue(name, value)
                value is Array<*> -> ArrayArgument(name, value)
                value is Class<*> -> ClassArgument(name, value)
                else -> LiteralArgument(name, value)
            }
        }
    }
}
