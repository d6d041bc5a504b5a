/*
 * A protobuf message built on Wire that carries a result code, a repeated list of UpdateConfigItem
 * entries, a product id and a maximum version number. The companion ADAPTER does all the wire
 * work. encodedSize and encode handle tags 1 to 4 in order and then the unknown-field bytes, while
 * decode gathers each tag into locals before building one immutable instance. copy is the only way
 * to derive a changed message, because the builder is disabled, and redact relies on it.
 */
package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import okio.ByteString

/**
 * unknownFields holds the raw bytes of tags that decode did not recognise, so that encoding this
 * message again writes them back out.
 */
class CheckUpdateConfigResponse(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        val error_code: Int? = null,
        @field:WireField(tag = 2, adapter = "com.oplus.nearx.cloudconfig.bean.UpdateConfigItem#ADAPTER", label = WireField.Label.REPEATED)
        val item_list: List<UpdateConfigItem> = emptyList(),
        @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        val product_id: String? = null,
        @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        val product_max_version: Int? = null,
        unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigResponse, Nothing>(ADAPTER, unknownFields) {

    /**
     * Each argument defaults to this instance's current value, so a caller names only the fields
     * it wants to change.
     */
    fun copy(
            error_code: Int? = this.error_code,
            item_list: List<UpdateConfigItem> = this.item_list,
            product_id: String? = this.product_id,
            product_max_version: Int? = this.product_max_version,
            unknownFields: ByteString = this.unknownFields()
    ): CheckUpdateConfigResponse = CheckUpdateConfigResponse(error_code, item_list, product_id, product_max_version, unknownFields)

    /**
     * Equality also requires identical unknown-field bytes, which the hash leaves out; equal
     * messages therefore still produce equal hashes.
     */
    override fun equals(other: Any?): Boolean
            = if (other === this) true
            else other is CheckUpdateConfigResponse
            && unknownFields() == other.unknownFields()
            && error_code == other.error_code
            && item_list == other.item_list
            && product_id == other.product_id
            && product_max_version == other.product_max_version

    // Cached in Message's hashCode field; unknown fields are not part of the hash.
    override fun hashCode(): Int {
        var result = super.hashCode
        // Zero means "not yet computed", so a message whose real hash is 0 recomputes it on every
        // call. Example: error_code 5, an empty list (hash 1) and both other fields null give
        // ((5*37+1)*37+0)*37+0 = 254634.
        if (result == 0) {
            result = error_code?.hashCode() ?: 0
            result = result * 37 + item_list.hashCode()
            result = result * 37 + (product_id?.hashCode() ?: 0)
            result = result * 37 + (product_max_version?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * Null fields and an empty item_list are left out, so a message with only error_code 0 prints
     * as CheckUpdateConfigResponse{error_code=0}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (error_code != null) result += """error_code=$error_code"""
        if (item_list.isNotEmpty()) result += """item_list=$item_list"""
        if (product_id != null) result += """product_id=$product_id"""
        if (product_max_version != null) result += """product_max_version=$product_max_version"""
        return result.joinToString(prefix = "CheckUpdateConfigResponse{", separator = ", ", postfix = "}")
    }

    /**
     * The builder type is Nothing, so no builder exists. This method is hidden from Kotlin and
     * throws if it is reached from Java.
     */
    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    companion object {
        // The adapter is exposed as a plain static field through @JvmField and uses
        // length-delimited encoding, as every message type does.
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigResponse> = object : ProtoAdapter<CheckUpdateConfigResponse>(
                FieldEncoding.LENGTH_DELIMITED,
                javaClass
        ) {
            // Wire counts null fields as zero bytes, and each list element is sized with its own
            // tag 2.
            override fun encodedSize(value: CheckUpdateConfigResponse): Int
                    = ProtoAdapter.INT32.encodedSizeWithTag(1, value.error_code) +
                    UpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.item_list) +
                    ProtoAdapter.STRING.encodedSizeWithTag(3, value.product_id) +
                    ProtoAdapter.INT32.encodedSizeWithTag(4, value.product_max_version) + value.unknownFields().sizes()


            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigResponse): Unit {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.error_code)
                UpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.item_list)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.product_id)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.product_max_version)
                // Unknown fields are written after the known tags, so they are kept byte for byte
                // when the message is encoded again.
                writer.writeBytes(value.unknownFields())
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigResponse {
                var error_code: Int? = null
                val item_list = mutableListOf<UpdateConfigItem>()
                var product_id: String? = null
                var product_max_version: Int? = null
                // forEachTag reads until the message ends and returns the bytes that
                // readUnknownField gathered for unrecognised tags.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // If a scalar tag appears more than once, the last value read wins.
                        1 -> error_code = ProtoAdapter.INT32.decode(reader)
                        // Each tag-2 occurrence appends one item, so the items keep their order on
                        // the wire.
                        2 -> item_list.add(UpdateConfigItem.ADAPTER.decode(reader))
                        3 -> product_id = ProtoAdapter.STRING.decode(reader)
                        4 -> product_max_version = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return CheckUpdateConfigResponse(
                        error_code = error_code,
                        item_list = item_list,
                        product_id = product_id,
                        product_max_version = product_max_version,
                        unknownFields = unknownFields
                )
            }

            // Each item is redacted through its own adapter and the unknown fields are dropped,
            // because their contents cannot be checked.
            override fun redact(value: CheckUpdateConfigResponse): CheckUpdateConfigResponse = value.copy(
                    item_list = value.item_list.redactElements(UpdateConfigItem.ADAPTER),
                    unknownFields = ByteString.EMPTY
            )
        }
    }
}
