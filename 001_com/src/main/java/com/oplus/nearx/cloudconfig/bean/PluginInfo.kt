/*
 * Protobuf message describing a plugin, in Wire's Kotlin message form: four optional fields (name,
 * md5, size, path) on tags 1 to 4, plus any unrecognised tags kept as raw bytes. ADAPTER performs
 * the wire encoding and decoding. equals, hashCode, toString and copy give value semantics over
 * those same fields.
 */
package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField

import kotlin.DeprecationLevel

import okio.ByteString

class PluginInfo(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        val pluginName: String? = null,
        @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        val md5: String? = null,
        @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
        val size: Long? = null,
        @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        val path: String? = null,
        unknownFields: ByteString = ByteString.EMPTY
) : Message<PluginInfo, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN
    )
    /**
     * Builders are not supported, so use the constructor or copy. The method is hidden from Kotlin
     * and throws if reached from Java.
     */
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PluginInfo) return false
        // unknownFields takes part in equality, so two messages with the same four fields but
        // different unknown bytes are not equal.
        return unknownFields() == other.unknownFields()
                && pluginName == other.pluginName
                && md5 == other.md5
                && size == other.size
                && path == other.path
    }

    override fun hashCode(): Int {
        // The hash is cached in the base message's field, with 0 meaning not yet computed, so a
        // hash that truly is 0 is recomputed on every call. Only the four fields are mixed in,
        // each multiplied through by 37.
        var result = super.hashCode
        if (result == 0) {
            result = pluginName?.hashCode() ?: 0
            result = result * 37 + (md5?.hashCode() ?: 0)
            result = result * 37 + (size?.hashCode() ?: 0)
            result = result * 37 + (path?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Null fields are left out: PluginInfo(pluginName = "a", size = 3) prints
        // PluginInfo{pluginName=a, size=3}.
        if (pluginName != null) result += """pluginName=$pluginName"""
        if (md5 != null) result += """md5=$md5"""
        if (size != null) result += """size=$size"""
        if (path != null) result += """path=$path"""
        return result.joinToString(prefix = "PluginInfo{", separator = ", ", postfix = "}")
    }

    fun copy(
            pluginName: String? = this.pluginName,
            md5: String? = this.md5,
            size: Long? = this.size,
            path: String? = this.path,
            unknownFields: ByteString = this.unknownFields()
    ): PluginInfo = PluginInfo(pluginName, md5, size, path, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PluginInfo> = object : ProtoAdapter<PluginInfo>(
                FieldEncoding.LENGTH_DELIMITED, javaClass) {
            override fun encodedSize(value: PluginInfo): Int {
                // Null fields contribute 0 bytes because Wire skips them when encoding, and
                // unknownFields count by their raw length.
                var size = 0
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.pluginName)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.md5)
                size += ProtoAdapter.UINT64.encodedSizeWithTag(3, value.size)
                size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.path)
                size += value.unknownFields().sizes()
                return size
            }

            override fun encode(writer: ProtoWriter, value: PluginInfo) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pluginName)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.md5)
                // size goes out as an unsigned varint (UINT64), matching how it is decoded on tag
                // 3.
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.size)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.path)
                // Writes the preserved unknown bytes back after the known fields, so a
                // decode-then-encode round trip keeps them.
                writer.writeBytes(value.unknownFields())
            }

            override fun decode(reader: ProtoReader): PluginInfo {
                var pluginName: String? = null
                var md5: String? = null
                var size: Long? = null
                var path: String? = null
                // forEachTag reads to the end of the message and returns the bytes of every tag
                // passed to readUnknownField. A known tag that appears twice keeps its last value.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> pluginName = ProtoAdapter.STRING.decode(reader)
                        2 -> md5 = ProtoAdapter.STRING.decode(reader)
                        3 -> size = ProtoAdapter.UINT64.decode(reader)
                        4 -> path = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return PluginInfo(
                        pluginName = pluginName,
                        md5 = md5,
                        size = size,
                        path = path,
                        unknownFields = unknownFields
                )
            }

            // Redaction only drops unknownFields; all four fields, path included, keep their
            // values.
            override fun redact(value: PluginInfo): PluginInfo = value.copy(
                    unknownFields = ByteString.EMPTY
            )
        }
    }
}
