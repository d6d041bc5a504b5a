/*
 * Value key built from a parent URI, an atlas and a skeleton name. Two keys are equal only if they
 * have the same class and equal text in all three fields. The hash comes from a single string
 * joining the three fields, so equal keys always hash the same.
 */
package app.core.v100800

class SkeletonKey(val parentUri: String, val atlas: String, val skeleton: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (SkeletonKey::class.java == other?.javaClass) {
            val key = other as SkeletonKey
            return parentUri.contentEquals(key.parentUri) && atlas.contentEquals(key.atlas) && skeleton.contentEquals(key.skeleton) }
        return false
    }

    override fun hashCode(): Int {
        return "[$parentUri\n$atlas\n\$$skeleton]".hashCode()
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("Key(")
            append("parentUri=")
            append(parentUri)
            append(", ")
            append("atlas=")
            append(atlas)
            append(", ")
            append("skeleton=")
            append(skeleton)
            append(')')
        }.toString()
    }
}
