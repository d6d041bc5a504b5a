package com.heytap.nearx.tangramconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import okio.ByteString

/**
 * The manifest of a plugin-type config: the artifact, its plugin files and, for the app, whether
 * the plugin is usable ([available]) or why not ([errorType]: 0 none, 1 removed or failed,
 * 2 unavailable).
 */
class TapManifest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val artifactId: String? = null,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val artifactVersion: Int? = null,
    @field:WireField(tag = 3, adapter = "com.heytap.nearx.tangramconfig.bean.PluginInfo#ADAPTER", label = WireField.Label.REPEATED)
    val pluginList: List<PluginInfo> = emptyList(),
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val extInfo: String? = null,
    @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    val available: Boolean? = null,
    @field:WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val errorType: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<TapManifest, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing {
        throw AssertionError()
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TapManifest) return false
        return unknownFields() == other.unknownFields() && artifactId == other.artifactId &&
            artifactVersion == other.artifactVersion && pluginList == other.pluginList &&
            extInfo == other.extInfo && available == other.available && errorType == other.errorType
    }

    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = artifactId?.hashCode() ?: 0
            result = result * 37 + (artifactVersion?.hashCode() ?: 0)
            result = result * 37 + pluginList.hashCode()
            result = result * 37 + (extInfo?.hashCode() ?: 0)
            result = result * 37 + (available?.hashCode() ?: 0)
            result = result * 37 + (errorType?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (artifactId != null) result += "artifactId=$artifactId"
        if (artifactVersion != null) result += "artifactVersion=$artifactVersion"
        if (pluginList.isNotEmpty()) result += "pluginList=$pluginList"
        if (extInfo != null) result += "extInfo=$extInfo"
        if (available != null) result += "available=$available"
        if (errorType != null) result += "errorType=$errorType"
        return result.joinToString(prefix = "TapManifest{", separator = ", ", postfix = "}")
    }

    fun copy(
        artifactId: String? = this.artifactId,
        artifactVersion: Int? = this.artifactVersion,
        pluginList: List<PluginInfo> = this.pluginList,
        extInfo: String? = this.extInfo,
        available: Boolean? = this.available,
        errorType: Int? = this.errorType,
        unknownFields: ByteString = this.unknownFields()
    ): TapManifest = TapManifest(artifactId, artifactVersion, pluginList, extInfo, available, errorType, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TapManifest> =
            object : ProtoAdapter<TapManifest>(FieldEncoding.LENGTH_DELIMITED, TapManifest::class.java) {
                override fun encodedSize(value: TapManifest): Int {
                    var size = ProtoAdapter.STRING.encodedSizeWithTag(1, value.artifactId)
                    size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.artifactVersion)
                    size += PluginInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.pluginList)
                    size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.extInfo)
                    size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.available)
                    size += ProtoAdapter.INT32.encodedSizeWithTag(6, value.errorType)
                    size += value.unknownFields().sizes()
                    return size
                }

                override fun encode(writer: ProtoWriter, value: TapManifest) {
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.artifactId)
                    ProtoAdapter.INT32.encodeWithTag(writer, 2, value.artifactVersion)
                    PluginInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.pluginList)
                    ProtoAdapter.STRING.encodeWithTag(writer, 4, value.extInfo)
                    ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.available)
                    ProtoAdapter.INT32.encodeWithTag(writer, 6, value.errorType)
                    writer.writeBytes(value.unknownFields())
                }

                override fun decode(reader: ProtoReader): TapManifest {
                    var artifactId: String? = null
                    var artifactVersion: Int? = null
                    val pluginList = mutableListOf<PluginInfo>()
                    var extInfo: String? = null
                    var available: Boolean? = null
                    var errorType: Int? = null
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            1 -> artifactId = ProtoAdapter.STRING.decode(reader)
                            2 -> artifactVersion = ProtoAdapter.INT32.decode(reader)
                            3 -> pluginList.add(PluginInfo.ADAPTER.decode(reader))
                            4 -> extInfo = ProtoAdapter.STRING.decode(reader)
                            5 -> available = ProtoAdapter.BOOL.decode(reader)
                            6 -> errorType = ProtoAdapter.INT32.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    return TapManifest(artifactId, artifactVersion, pluginList, extInfo, available, errorType, unknownFields)
                }

                override fun redact(value: TapManifest): TapManifest = value.copy(unknownFields = ByteString.EMPTY)
            }
    }
}
