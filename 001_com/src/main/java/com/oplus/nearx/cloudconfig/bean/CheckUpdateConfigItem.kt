/*
 * Holds one protobuf entry that pairs a config code with an integer version, and its companion
 * ADAPTER converts it to and from the wire format with Wire. Decoding reads tags 1 and 2 into the
 * two nullable fields and keeps every other tag as raw unknownFields. encode writes those unknown
 * bytes back after the known fields, so unknown data survives a decode and re-encode. equals,
 * hashCode and toString all use the same two fields plus unknownFields.
 */
package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import okio.ByteString

class CheckUpdateConfigItem(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  val config_code: String? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  val version: Int? = null,
  unknownFields: okio.ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigItem, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN
  )
  /**
   * Kotlin callers build instances with the constructor or copy; calling this always throws
   * AssertionError.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError()

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CheckUpdateConfigItem) return false
    return unknownFields() == other.unknownFields()
        && config_code == other.config_code
        && version == other.version
  }

  override fun hashCode(): Int {
    // super.hashCode caches the result, with 0 meaning it has not been computed yet. For example,
    // config_code null and version 5 give 0*37+5 = 5, which is stored for later calls. A result
    // that really is 0 is recomputed on every call.
    var result = super.hashCode
    if (result == 0) {
      result = config_code?.hashCode() ?: 0
      result = result * 37 + (version?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Null fields are left out, so config_code "a" with version null prints
    // CheckUpdateConfigItem{config_code=a}.
    if (config_code != null) result += """config_code=$config_code"""
    if (version != null) result += """version=$version"""
    return result.joinToString(prefix = "CheckUpdateConfigItem{", separator = ", ", postfix = "}")
  }

  fun copy(
    config_code: String? = this.config_code,
    version: Int? = this.version,
    unknownFields: ByteString = this.unknownFields()
  ): CheckUpdateConfigItem = CheckUpdateConfigItem(config_code, version, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<CheckUpdateConfigItem> = object :
        ProtoAdapter<CheckUpdateConfigItem>(
      FieldEncoding.LENGTH_DELIMITED, 
      javaClass
    ) {
      // This must add up to the same bytes that encode writes, because an enclosing message uses
      // this size for its length prefix.
      override fun encodedSize(value: CheckUpdateConfigItem): Int = 
          ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_code) +
          ProtoAdapter.INT32.encodedSizeWithTag(2, value.version) +
          value.unknownFields().sizes()

      override fun encode(writer: ProtoWriter, value: CheckUpdateConfigItem) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_code)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version)
        writer.writeBytes(value.unknownFields())
      }

      override fun decode(reader: ProtoReader): CheckUpdateConfigItem {
        var config_code: String? = null
        var version: Int? = null
        // forEachTag returns the bytes of every field passed to readUnknownField. If tag 1 or 2
        // appears more than once, only its last value is kept.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> config_code = ProtoAdapter.STRING.decode(reader)
            2 -> version = ProtoAdapter.INT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return CheckUpdateConfigItem(
          config_code = config_code,
          version = version,
          unknownFields = unknownFields
        )
      }

      // Only unknownFields are dropped; config_code and version are kept as they are.
      override fun redact(value: CheckUpdateConfigItem): CheckUpdateConfigItem =
          value.copy(
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
