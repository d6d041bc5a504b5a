/*
 * Holds one render batch that Skeleton.update returns in a list: vertex, texture-coordinate and
 * colour arrays, optional indices, atlas page index, blend value, texture path and an animation
 * flag. Equality and hashing are overridden so that the arrays are compared by their contents
 * rather than by reference.
 */
package com.nearme.spine

import androidx.annotation.Keep

@Keep
data class RenderActionData(
    val atlasPageIndex: Int,
    val verts: FloatArray,
    val uvs: FloatArray,
    val colors: IntArray,
    val indices: ShortArray?,
    val blend: Int,
    val texturePath: String?,
    val hasAnimation: Boolean = false
) {
    // Arrays are compared by content; hasAnimation is not part of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RenderActionData

        if (atlasPageIndex != other.atlasPageIndex) return false
        if (!verts.contentEquals(other.verts)) return false
        if (!uvs.contentEquals(other.uvs)) return false
        if (!colors.contentEquals(other.colors)) return false
        // indices may be null: two null arrays count as equal, but a null and a non-null array do
        // not.
        if (!indices.contentEquals(other.indices)) return false
        if (blend != other.blend) return false
        if (texturePath != other.texturePath) return false

        return true
    }

    override fun hashCode(): Int {
        // hasAnimation is left out here as well, so objects that are equal always get equal
        // hashes.
        var result = atlasPageIndex
        result = 31 * result + verts.contentHashCode()
        result = 31 * result + uvs.contentHashCode()
        result = 31 * result + colors.contentHashCode()
        // A null indices array hashes to 0.
        result = 31 * result + indices.contentHashCode()
        result = 31 * result + blend
        result = 31 * result + (texturePath?.hashCode() ?: 0)
        return result
    }
}
