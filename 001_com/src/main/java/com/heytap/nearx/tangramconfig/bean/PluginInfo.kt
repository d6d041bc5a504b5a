/*
 * Describes a plugin as a Wire protobuf message with four optional fields: name, md5, size as
 * uint64, and path on tags 1 to 4. ADAPTER does all wire encoding and decoding, and it keeps tags
 * it does not recognize as unknownFields so they survive a decode and re-encode. Kotlin callers
 * derive modified instances with copy, because newBuilder is hidden and throws. Equality compares
 * unknownFields as well as the four fields, while hashCode uses only the four fields and caches
 * its result.
 */
package com.heytap.nearx.tangramconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField

import kotlin.DeprecationLevel
import kotlin.jvm.JvmField

import okio.ByteString

class PluginInfo(
    @field:WireField(
        tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val pluginName: String? = null,

    @field:WireField(
        tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val md5: String? = null,

    @field:WireField(
        tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    val size: Long? = null,

    @field:WireField(
        tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val path: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<PluginInfo, Nothing>(ADAPTER, unknownFields) {

    /**
     * The message is declared with a Nothing builder type, so building goes through copy rather
     * than this method.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing {
        throw AssertionError()
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true

        if (other !is PluginInfo) return false
        // Two messages that differ only in unknown fields are not equal.
        return unknownFields() == other.unknownFields() && pluginName == other.pluginName && md5 == other.md5 && size == other.size && path == other.path

    }

    override fun hashCode(): Int {
        // The cached hash lives in the inherited hashCode field, and 0 means not yet computed. A
        // hash that truly equals 0, such as when all four fields are null, is recomputed on every
        // call.
        var result = hashCode
        if (result == 0) {
            // Combines the field hashes as ((h1*37+h2)*37+h3)*37+h4, with null fields counting as
            // 0.
            var temp = pluginName?.hashCode() ?: 0
            result = temp
            temp = md5?.hashCode() ?: 0
            result = result * 37 + temp

            temp = size?.hashCode() ?: 0
            result = result * 37 + temp

            temp = path?.hashCode() ?: 0
            result = result * 37 + temp
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Null fields are omitted. For example, name "a" and size 3 print as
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
        val ADAPTER: ProtoAdapter<PluginInfo> =
            object :
                ProtoAdapter<PluginInfo>(
                    FieldEncoding.LENGTH_DELIMITED,
                    javaClass
                ) {
                override fun encodedSize(value: PluginInfo): Int {
                    // Each encodedSizeWithTag adds 0 for a null field, so absent fields cost
                    // nothing. Unknown fields add their raw byte length.
                    var size = ProtoAdapter.STRING.encodedSizeWithTag(1, value.pluginName)
                    size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.md5)
                    size += ProtoAdapter.UINT64.encodedSizeWithTag(3, value.size)
                    size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.path)
                    size += value.unknownFields().sizes()
                    return size
                }

                // Fields are written in tag order, and null ones are skipped. Unknown fields are
                // appended as raw bytes so that tags this class does not know are passed through.
                override fun encode(writer: ProtoWriter, value: PluginInfo) {
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pluginName)
                    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.md5)
                    ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.size)
                    ProtoAdapter.STRING.encodeWithTag(writer, 4, value.path)
                    writer.writeBytes(value.unknownFields())
                }

                override fun decode(reader: ProtoReader): PluginInfo {
                    var pluginName: String? = null
                    var md5: String? = null
                    var size: Long? = null
                    var path: String? = null
                    // forEachTag returns the bytes gathered by readUnknownField. Tags that never
                    // appear stay null, and if a tag repeats, the last value read wins.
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
                        pluginName, md5, size, path, unknownFields
                    )
                }

                // Only unknown fields are dropped; no field here is marked as redacted, so all
                // four values are kept.
                override fun redact(value: PluginInfo): PluginInfo = value.copy(
                    unknownFields = ByteString.EMPTY
                )
            }
    }
}
