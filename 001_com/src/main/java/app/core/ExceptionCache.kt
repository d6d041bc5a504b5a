package app.core

/**
 * Gives, per exception class, a function that copies an exception of it with the original as the cause, or null
 * where none can be made (kotlinx.coroutines keeps its own internal); ExceptionConstructorCache is one.
 */
internal abstract class ExceptionCache {
    abstract fun getConstructor(cause: Class<out Throwable>): (Throwable) -> Throwable?
}

private val throwableFields = fieldsCount(Throwable::class.java)

private fun fieldsCount(type: Class<*>?): Int {
    var count = 0
    var c = type
    while (c != null) {
        count += c.declaredFields.count { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
        c = c.superclass
    }
    return count
}

/**
 * Finds the best public constructor of [type] to copy an exception: (message, cause), then (message), then (cause),
 * then (); none when the class adds fields of its own, or when a copy would lose the message.
 */
internal fun createExceptionConstructor(type: Class<out Throwable>): (Throwable) -> Throwable? {
    val none: (Throwable) -> Throwable? = { null }
    if (fieldsCount(type) != throwableFields) return none
    return type.constructors.map { constructor ->
        val p = constructor.parameterTypes
        when {
            p.size == 2 && p[0] == String::class.java && p[1] == Throwable::class.java ->
                safeCopy { e -> constructor.newInstance(e.message, e) as Throwable } to 3
            p.size == 1 && p[0] == String::class.java ->
                safeCopy { e -> (constructor.newInstance(e.message) as Throwable).also { it.initCause(e) } } to 2
            p.size == 1 && p[0] == Throwable::class.java -> safeCopy { e -> constructor.newInstance(e) as Throwable } to 1
            p.isEmpty() -> safeCopy { e -> (constructor.newInstance() as Throwable).also { it.initCause(e) } } to 0
            else -> null to -1
        }
    }.maxByOrNull { it.second }?.first ?: none
}

private fun safeCopy(block: (Throwable) -> Throwable): (Throwable) -> Throwable? = { e ->
    runCatching { block(e).takeIf { it.message == e.message || it.message == e.toString() } }.getOrNull()
}
