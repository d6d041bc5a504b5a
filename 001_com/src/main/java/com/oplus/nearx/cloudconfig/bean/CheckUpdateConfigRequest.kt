/*
 * Builds the protobuf request that checks a list of config items for updates, carrying the items,
 * a product_id, a nested SystemCondition and a string map of custom_params. Its ADAPTER encodes
 * the fields in tag order 1 to 4, hands items to CheckUpdateConfigItem.ADAPTER and the condition
 * to SystemCondition.ADAPTER, and then appends unknownFields. Decoding collects repeated items and
 * map entries into mutable collections as tags arrive and builds the message once the reader is
 * done. The nested adapters also take part in redact.
 */
package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import okio.ByteString

/**
 * custom_params has no default, so every constructor call must pass a map, even an empty one.
 */
class CheckUpdateConfigRequest(
  @field:WireField(
    tag = 1,
    adapter = "com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigItem#ADAPTER",
    label = WireField.Label.REPEATED
  )
  val item_list: List<CheckUpdateConfigItem> = emptyList(),
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  val product_id: String? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.oplus.nearx.cloudconfig.bean.SystemCondition#ADAPTER"
  )
  val system_condition: SystemCondition? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  val custom_params: Map<String, String>,
  unknownFields: okio.ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigRequest, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN
  )
  override fun newBuilder(): Nothing = throw
      AssertionError()

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CheckUpdateConfigRequest) return false
    return unknownFields() == other.unknownFields()
        && item_list == other.item_list
        && product_id == other.product_id
        && system_condition == other.system_condition
        && custom_params == other.custom_params
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      // Each step multiplies by 37 before adding the next field, so field order affects the hash,
      // and a null product_id or system_condition adds 0. The result is cached in super.hashCode,
      // where 0 means not yet computed.
      result = item_list.hashCode()
      result = result * 37 + (product_id?.hashCode() ?: 0)
      result = result * 37 + (system_condition?.hashCode() ?: 0)
      result = result * 37 + custom_params.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // An empty list or map is skipped like a null field, so a request holding only product_id "p"
    // prints CheckUpdateConfigRequest{product_id=p}.
    if (item_list.isNotEmpty()) result += """item_list=$item_list"""
    if (product_id != null) result += """product_id=$product_id"""
    if (system_condition != null) result += """system_condition=$system_condition"""
    if (custom_params.isNotEmpty()) result += """custom_params=$custom_params"""
    return result.joinToString(prefix = "CheckUpdateConfigRequest{", separator = ", ", postfix =
        "}")
  }

  fun copy(
    item_list: List<CheckUpdateConfigItem> = this.item_list,
    product_id: String? = this.product_id,
    system_condition: SystemCondition? = this.system_condition,
    custom_params: Map<String, String> = this.custom_params,
    unknownFields: ByteString = this.unknownFields()
  ): CheckUpdateConfigRequest = CheckUpdateConfigRequest(item_list, product_id, system_condition,
      custom_params, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<CheckUpdateConfigRequest> = object :
        ProtoAdapter<CheckUpdateConfigRequest>(
      FieldEncoding.LENGTH_DELIMITED, 
      javaClass
    ) {
      // This adapter is built once and reused for both sizing and encoding, and it writes each map
      // entry as a key/value pair under tag 4.
      private val custom_paramsAdapter: ProtoAdapter<Map<String, String>> =
          ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)

      override fun encodedSize(value: CheckUpdateConfigRequest): Int =
          CheckUpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.item_list) +
          ProtoAdapter.STRING.encodedSizeWithTag(2, value.product_id) +
          SystemCondition.ADAPTER.encodedSizeWithTag(3, value.system_condition) +
          custom_paramsAdapter.encodedSizeWithTag(4, value.custom_params) +
          value.unknownFields().sizes()

      override fun encode(writer: ProtoWriter, value: CheckUpdateConfigRequest) {
        // asRepeated writes one tag-1 record per item in list order, and an empty list writes
        // nothing.
        CheckUpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.item_list)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.product_id)
        SystemCondition.ADAPTER.encodeWithTag(writer, 3, value.system_condition)
        custom_paramsAdapter.encodeWithTag(writer, 4, value.custom_params)
        writer.writeBytes(value.unknownFields())
      }

      override fun decode(reader: ProtoReader): CheckUpdateConfigRequest {
        val item_list = mutableListOf<CheckUpdateConfigItem>()
        var product_id: String? = null
        var system_condition: SystemCondition? = null
        val custom_params = mutableMapOf<String, String>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // Each tag-1 record appends one item, so the list is rebuilt in wire order.
            1 -> item_list.add(CheckUpdateConfigItem.ADAPTER.decode(reader))
            2 -> product_id = ProtoAdapter.STRING.decode(reader)
            3 -> system_condition = SystemCondition.ADAPTER.decode(reader)
            // Each tag-4 record decodes as a one-entry map, and because of putAll a key seen twice
            // keeps its last value.
            4 -> custom_params.putAll(custom_paramsAdapter.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return CheckUpdateConfigRequest(
          item_list = item_list,
          product_id = product_id,
          system_condition = system_condition,
          custom_params = custom_params,
          unknownFields = unknownFields
        )
      }

      // Items are redacted by CheckUpdateConfigItem.ADAPTER, which drops each item's
      // unknownFields. A null system_condition stays null; otherwise SystemCondition.ADAPTER
      // redacts it. product_id and custom_params are kept unchanged.
      override fun redact(value: CheckUpdateConfigRequest): CheckUpdateConfigRequest =
          value.copy(
        item_list = value.item_list.redactElements(CheckUpdateConfigItem.ADAPTER),
        system_condition = value.system_condition?.let(SystemCondition.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
