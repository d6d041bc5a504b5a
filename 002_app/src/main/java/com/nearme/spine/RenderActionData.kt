/*
 * Bundles an atlas page index, vertex, UV, colour and optional index arrays, a blend value and a
 * texture path into one value object. Kotlin's generated data-class equality compares arrays by
 * reference, so equals and hashCode are overridden to compare array contents instead.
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

    // Arrays are compared by content; hasAnimation takes no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RenderActionData

        if (atlasPageIndex != other.atlasPageIndex) return false
        if (!verts.contentEquals(other.verts)) return false
        if (!uvs.contentEquals(other.uvs)) return false
        if (!colors.contentEquals(other.colors)) return false
        // indices is nullable, so two nulls count as equal and a null against an array does not.
        if (!indices.contentEquals(other.indices)) return false
        if (blend != other.blend) return false
        if (texturePath != other.texturePath) return false

        return true
    }

    /**
     * Mixes the same fields that equals checks, each step multiplying by 31, so equal objects get
     * equal hashes. A null indices or texturePath adds 0.
     */
    override fun hashCode(): Int {
        var result = atlasPageIndex
        result = 31 * result + verts.contentHashCode()
        result = 31 * result + uvs.contentHashCode()
        result = 31 * result + colors.contentHashCode()
        result = 31 * result + indices.contentHashCode()
        result = 31 * result + blend
        result = 31 * result + (texturePath?.hashCode() ?: 0)
        return result
    }
}
