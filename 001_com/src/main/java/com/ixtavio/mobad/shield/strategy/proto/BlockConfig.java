/*
 * Holds an immutable Wire protobuf message with two required 64-bit values, newUserShield (tag 1)
 * and firstLoginShield (tag 2), used as each per-format entry inside BlockAdConfig.
 * Builder.build() rejects a missing value, and the adapter's decode goes through build(), so a
 * payload lacking either tag fails to decode. Because of that check, equals, hashCode, toString
 * and the adapter read both fields with no null checks. Unknown tags are kept as raw bytes and
 * written again on encode, while redact drops them.
 */
package com.ixtavio.mobad.shield.strategy.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class BlockConfig extends Message<BlockConfig, BlockConfig.Builder> {
  public static final ProtoAdapter<BlockConfig> ADAPTER = new ProtoAdapter_BlockConfig();

  private static final long serialVersionUID = 0L;

  /**
   * The default is 0, and DEFAULT_FIRSTLOGINSHIELD refers to the same Long instance.
   */
  public static final Long DEFAULT_NEWUSERSHIELD = 0L;

  public static final Long DEFAULT_FIRSTLOGINSHIELD = DEFAULT_NEWUSERSHIELD;

  /**
   * The REQUIRED label matches the null check in Builder.build(), and the value is written as a
   * protobuf int64 varint.
   */
  @WireField(
          tag = 1,
          adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT64",
          label = WireField.Label.REQUIRED
  )
  public final Long newUserShield;

  @WireField(
          tag = 2,
          adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT64",
          label = WireField.Label.REQUIRED
  )
  public final Long firstLoginShield;

  public BlockConfig(Long newUserShield, Long firstLoginShield) {
    this(newUserShield, firstLoginShield, ByteString.EMPTY);
  }

  /**
   * Only Builder.build() checks the two required values; this constructor stores whatever it is
   * given.
   */
  public BlockConfig(Long newUserShield, Long firstLoginShield, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.newUserShield = newUserShield;
    this.firstLoginShield = firstLoginShield;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.newUserShield = newUserShield;
    builder.firstLoginShield = firstLoginShield;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BlockConfig)) return false;
    BlockConfig o = (BlockConfig) other;
    // Uses Long.equals on this instance's fields, so both must be non-null, as build() ensures.
    return unknownFields().equals(o.unknownFields())
            && newUserShield.equals(o.newUserShield)
            && firstLoginShield.equals(o.firstLoginShield);
  }

  @Override
  public int hashCode() {
    // Uses the same lazy cache as BlockAdConfig, where 0 means not yet computed. Example: with
    // unknown hash u, newUserShield 5 and firstLoginShield 0, the result is (u*37+5)*37, because
    // Long.hashCode of a small non-negative value equals the value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + newUserShield.hashCode();
      result = result * 37 + firstLoginShield.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Both fields are always printed, which gives for example BlockConfig{newUserShield=5,
    // firstLoginShield=0}.
    builder.append(", newUserShield=").append(newUserShield);
    builder.append(", firstLoginShield=").append(firstLoginShield);
    return builder.replace(0, 2, "BlockConfig{").append('}').toString();
  }

  /**
   * Both values start as null and must be set before build() is called.
   */
  public static final class Builder extends Message.Builder<BlockConfig, Builder> {
    public Long newUserShield;

    public Long firstLoginShield;

    public Builder() {
    }

    public Builder newUserShield(Long newUserShield) {
      this.newUserShield = newUserShield;
      return this;
    }

    public Builder firstLoginShield(Long firstLoginShield) {
      this.firstLoginShield = firstLoginShield;
      return this;
    }

    @Override
    public BlockConfig build() {
      // missingRequiredFields builds an exception that names each null field among the value-name
      // pairs it is given.
      if (newUserShield == null || firstLoginShield == null) {
        throw Internal.missingRequiredFields(newUserShield, "newUserShield",
                firstLoginShield, "firstLoginShield");
      }
      return new BlockConfig(newUserShield, firstLoginShield, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_BlockConfig extends ProtoAdapter<BlockConfig> {
    public ProtoAdapter_BlockConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, BlockConfig.class);
    }

    @Override
    public int encodedSize(BlockConfig value) {
      // Both fields are always written, each as a one-byte tag key plus a varint. A newUserShield
      // of 5 takes 2 bytes, while a negative value takes 1 + 10 = 11 bytes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.newUserShield)
              + ProtoAdapter.INT64.encodedSizeWithTag(2, value.firstLoginShield)
              + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BlockConfig value) throws IOException {
      // Writes both values in tag order with the sizes that encodedSize counts, then the unknown
      // bytes.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.newUserShield);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.firstLoginShield);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BlockConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A missing tag leaves its builder field null and build() then throws; a repeated tag keeps
      // its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.newUserShield(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.firstLoginShield(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public BlockConfig redact(BlockConfig value) {
      // Only the unknown fields are cleared, and both shield values are kept, since neither field
      // is marked as redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
