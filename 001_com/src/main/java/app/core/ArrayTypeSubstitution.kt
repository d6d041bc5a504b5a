/*
 * Maps type parameters to type projections by position. get takes the declaration behind a type's
 * constructor and checks that it is a TypeParameterDescriptor whose index lies within parameters
 * and whose options equal those of the stored parameter at that index. When both hold, it returns
 * the argument at the same index. parameters and arguments are read as parallel arrays.
 */
package app.core

import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution

class ArrayTypeSubstitution(

    val parameters: Array<TypeParameterDescriptor>,

    val arguments: Array<TypeProjection>,

    val approximateContravariantCapturedTypes: Boolean = false,

) : TypeSubstitution() {

    /**
     * List inputs are copied into arrays, and approximateContravariantCapturedTypes is always false.
     */
    constructor(

        parameters: List<TypeParameterDescriptor>,

        arguments: List<TypeProjection>,

    ) : this(parameters.toTypedArray(), arguments.toTypedArray(), false)

    override fun approximateContravariantCapturedTypes(): Boolean = approximateContravariantCapturedTypes

    override fun isEmpty(): Boolean = arguments.isEmpty()

    override fun get(key: KotlinType): TypeProjection? {
        val constructor = key.getConstructor().getDeclarationDescriptor()
        if (constructor is TypeParameterDescriptor) {
            val position = constructor.index
            // For example, with three stored parameters, a parameter of index 1 with matching
            // options yields arguments[1], while index 3 yields null.
            if (position < parameters.size && parameters[position].options == constructor.options) {
                return arguments[position]
            }
        }
        return null
    }
}
