package app.core

import kotlin.reflect.jvm.internal.impl.types.n

class ArrayTypeSubstitution(

    val parameters: Array<TypeParameterDescriptor>,

    val arguments: Array<TypeProjection>,

    val isEmpty: Boolean = false,

) : n() {

    /**
     * List inputs are copied into arrays, and isEmpty is always false.
     */
    constructor(

        parameters: List<TypeParameterDescriptor>,

        arguments: List<TypeProjection>,

    ) : this(parameters.toTypedArray(), arguments.toTypedArray(), false)

    override fun b(): Boolean = isEmpty

    override fun f(): Boolean = arguments.isEmpty()

    override fun e(key: KotlinType): TypeProjection? {
        val constructor = key.getConstructor().getDeclarationDescriptor()
        if (constructor is TypeParameterDescriptor) {
            val position = constructor.index
            // The argument is picked by the parameter's index, and only when the stored
            // parameter's options match; otherwise null.
            if (position < parameters.size && parameters[position].options == constructor.options) {
                return arguments[position]
            }
        }
        return null
    }
}
