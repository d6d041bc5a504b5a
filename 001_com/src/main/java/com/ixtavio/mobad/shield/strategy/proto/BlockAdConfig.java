/*
 * Holds an immutable Wire protobuf message with six optional BlockConfig entries, one per ad
 * format (splash, native, interstitial, banner, reward video, game box), under tags 1 to 6. The
 * nested Builder collects the fields and build() freezes them. The nested adapter sizes, encodes,
 * decodes and redacts instances, handing each present entry to BlockConfig.ADAPTER. Decoding fills
 * a Builder and then calls build(), so BlockConfig's required-field check applies to every nested
 * entry that is read. Tags outside 1 to 6 are kept as unknown fields and written back on encode,
 * so they survive a decode-encode round trip.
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

public final class BlockAdConfig extends Message<BlockAdConfig, BlockAdConfig.Builder> {
  /**
   * Passed to the superclass constructor; the field annotations below point at BlockConfig's
   * adapter by the same class#ADAPTER string form.
   */
  public static final ProtoAdapter<BlockAdConfig> ADAPTER = new ProtoAdapter_BlockAdConfig();

  private static final long serialVersionUID = 0L;

  /**
   * Each of the six entries is optional and may be null; a null entry is left out of encoding,
   * matches another null in equals, and is skipped by toString.
   */
  @WireField(
          tag = 1,
          adapter = "com.ixtavio.mobad.shield.strategy.proto.BlockConfig#ADAPTER"
  )
  public final BlockConfig splashConfig;

  @WireField(
          tag = 2,
          adapter = "com.ixtavio.mobad.shield.strategy.proto.BlockConfig#ADAPTER"
  )
  public final BlockConfig nativeConfig;

  @WireField(
          tag = 3,
          adapter = "com.ixtavio.mobad.shield.strategy.proto.BlockConfig#ADAPTER"
  )
  public final BlockConfig interstitialConfig;

  @WireField(
          tag = 4,
          adapter = "com.ixtavio.mobad.shield.strategy.proto.BlockConfig#ADAPTER"
  )
  public final BlockConfig bannerConfig;

  @WireField(
          tag = 5,
          adapter = "com.ixtavio.mobad.shield.strategy.proto.BlockConfig#ADAPTER"
  )
  public final BlockConfig rewardVideoConfig;

  @WireField(
          tag = 6,
          adapter = "com.ixtavio.mobad.shield.strategy.proto.BlockConfig#ADAPTER"
  )
  public final BlockConfig gameBoxConfig;

  /**
   * Creates a message with no unknown fields.
   */
  public BlockAdConfig(BlockConfig splashConfig, BlockConfig nativeConfig, BlockConfig interstitialConfig, BlockConfig bannerConfig, BlockConfig rewardVideoConfig, BlockConfig gameBoxConfig) {
    this(splashConfig, nativeConfig, interstitialConfig, bannerConfig, rewardVideoConfig, gameBoxConfig, ByteString.EMPTY);
  }

  /**
   * Stores the values as given, with no null checks; unknownFields holds the raw bytes of
   * unrecognized tags and is read back later through unknownFields().
   */
  public BlockAdConfig(BlockConfig splashConfig, BlockConfig nativeConfig, BlockConfig interstitialConfig, BlockConfig bannerConfig, BlockConfig rewardVideoConfig, BlockConfig gameBoxConfig, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.splashConfig = splashConfig;
    this.nativeConfig = nativeConfig;
    this.interstitialConfig = interstitialConfig;
    this.bannerConfig = bannerConfig;
    this.rewardVideoConfig = rewardVideoConfig;
    this.gameBoxConfig = gameBoxConfig;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.splashConfig = splashConfig;
    builder.nativeConfig = nativeConfig;
    builder.interstitialConfig = interstitialConfig;
    builder.bannerConfig = bannerConfig;
    builder.rewardVideoConfig = rewardVideoConfig;
    builder.gameBoxConfig = gameBoxConfig;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BlockAdConfig)) return false;
    BlockAdConfig o = (BlockAdConfig) other;
    // Two messages are equal only when their unknown bytes also match; Internal.equals treats two
    // nulls as equal.
    return unknownFields().equals(o.unknownFields())
            && Internal.equals(splashConfig, o.splashConfig)
            && Internal.equals(nativeConfig, o.nativeConfig)
            && Internal.equals(interstitialConfig, o.interstitialConfig)
            && Internal.equals(bannerConfig, o.bannerConfig)
            && Internal.equals(rewardVideoConfig, o.rewardVideoConfig)
            && Internal.equals(gameBoxConfig, o.gameBoxConfig);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 recomputes it on every call. Example: with only bannerConfig
    // set to hash b and unknown-field hash u, the steps give u*37^6 + b*37^2, wrapping silently on
    // int overflow.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (splashConfig != null ? splashConfig.hashCode() : 0);
      result = result * 37 + (nativeConfig != null ? nativeConfig.hashCode() : 0);
      result = result * 37 + (interstitialConfig != null ? interstitialConfig.hashCode() : 0);
      result = result * 37 + (bannerConfig != null ? bannerConfig.hashCode() : 0);
      result = result * 37 + (rewardVideoConfig != null ? rewardVideoConfig.hashCode() : 0);
      result = result * 37 + (gameBoxConfig != null ? gameBoxConfig.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present entry is prefixed with ", ", and replace(0, 2, ...) then swaps the first prefix
    // for the class name. With no entry set the buffer is empty, replace clamps its end to length
    // 0, and the result is BlockAdConfig{}.
    StringBuilder builder = new StringBuilder();
    if (splashConfig != null) builder.append(", splashConfig=").append(splashConfig);
    if (nativeConfig != null) builder.append(", nativeConfig=").append(nativeConfig);
    if (interstitialConfig != null) builder.append(", interstitialConfig=").append(interstitialConfig);
    if (bannerConfig != null) builder.append(", bannerConfig=").append(bannerConfig);
    if (rewardVideoConfig != null) builder.append(", rewardVideoConfig=").append(rewardVideoConfig);
    if (gameBoxConfig != null) builder.append(", gameBoxConfig=").append(gameBoxConfig);
    return builder.replace(0, 2, "BlockAdConfig{").append('}').toString();
  }

  /**
   * Nothing is required here, so build() accepts any combination, including all six entries null;
   * the public fields and the fluent setters can be mixed.
   */
  public static final class Builder extends Message.Builder<BlockAdConfig, Builder> {
    public BlockConfig splashConfig;

    public BlockConfig nativeConfig;

    public BlockConfig interstitialConfig;

    public BlockConfig bannerConfig;

    public BlockConfig rewardVideoConfig;

    public BlockConfig gameBoxConfig;

    public Builder() {
    }

    public Builder splashConfig(BlockConfig splashConfig) {
      this.splashConfig = splashConfig;
      return this;
    }

    public Builder nativeConfig(BlockConfig nativeConfig) {
      this.nativeConfig = nativeConfig;
      return this;
    }

    public Builder interstitialConfig(BlockConfig interstitialConfig) {
      this.interstitialConfig = interstitialConfig;
      return this;
    }

    public Builder bannerConfig(BlockConfig bannerConfig) {
      this.bannerConfig = bannerConfig;
      return this;
    }

    public Builder rewardVideoConfig(BlockConfig rewardVideoConfig) {
      this.rewardVideoConfig = rewardVideoConfig;
      return this;
    }

    public Builder gameBoxConfig(BlockConfig gameBoxConfig) {
      this.gameBoxConfig = gameBoxConfig;
      return this;
    }

    @Override
    public BlockAdConfig build() {
      // buildUnknownFields() turns whatever was added through addUnknownField or addUnknownFields
      // into the bytes the message keeps.
      return new BlockAdConfig(splashConfig, nativeConfig, interstitialConfig, bannerConfig, rewardVideoConfig, gameBoxConfig, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_BlockAdConfig extends ProtoAdapter<BlockAdConfig> {
    public ProtoAdapter_BlockAdConfig() {
      // LENGTH_DELIMITED means that an enclosing message writes this one as a length prefix
      // followed by the bytes that encode produces.
      super(FieldEncoding.LENGTH_DELIMITED, BlockAdConfig.class);
    }

    @Override
    public int encodedSize(BlockAdConfig value) {
      // Must add up to exactly what encode writes, because the enclosing length prefix is taken
      // from it; any term added to encode needs a matching term here, and absent entries add 0
      // bytes.
      return (value.splashConfig != null ? BlockConfig.ADAPTER.encodedSizeWithTag(1, value.splashConfig) : 0)
              + (value.nativeConfig != null ? BlockConfig.ADAPTER.encodedSizeWithTag(2, value.nativeConfig) : 0)
              + (value.interstitialConfig != null ? BlockConfig.ADAPTER.encodedSizeWithTag(3, value.interstitialConfig) : 0)
              + (value.bannerConfig != null ? BlockConfig.ADAPTER.encodedSizeWithTag(4, value.bannerConfig) : 0)
              + (value.rewardVideoConfig != null ? BlockConfig.ADAPTER.encodedSizeWithTag(5, value.rewardVideoConfig) : 0)
              + (value.gameBoxConfig != null ? BlockConfig.ADAPTER.encodedSizeWithTag(6, value.gameBoxConfig) : 0)
              + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BlockAdConfig value) throws IOException {
      // Entries are written in tag order, followed by the unknown bytes copied unchanged.
      if (null != value.splashConfig) BlockConfig.ADAPTER.encodeWithTag(writer, 1, value.splashConfig);
      if (null != value.nativeConfig) BlockConfig.ADAPTER.encodeWithTag(writer, 2, value.nativeConfig);
      if (null != value.interstitialConfig) BlockConfig.ADAPTER.encodeWithTag(writer, 3, value.interstitialConfig);
      if (null != value.bannerConfig) BlockConfig.ADAPTER.encodeWithTag(writer, 4, value.bannerConfig);
      if (null != value.rewardVideoConfig) BlockConfig.ADAPTER.encodeWithTag(writer, 5, value.rewardVideoConfig);
      if (null != value.gameBoxConfig) BlockConfig.ADAPTER.encodeWithTag(writer, 6, value.gameBoxConfig);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BlockAdConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is handed back to endMessage once nextTag returns -1 at the
      // end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, its setter overwrites the earlier value, so the last occurrence
          // wins.
          case 1: builder.splashConfig(BlockConfig.ADAPTER.decode(reader)); break;
          case 2: builder.nativeConfig(BlockConfig.ADAPTER.decode(reader)); break;
          case 3: builder.interstitialConfig(BlockConfig.ADAPTER.decode(reader)); break;
          case 4: builder.bannerConfig(BlockConfig.ADAPTER.decode(reader)); break;
          case 5: builder.rewardVideoConfig(BlockConfig.ADAPTER.decode(reader)); break;
          case 6: builder.gameBoxConfig(BlockConfig.ADAPTER.decode(reader)); break;
          default: {
            // An unrecognized tag is read with the raw adapter for its wire encoding and kept in
            // the builder, so encode writes it out again.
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
    public BlockAdConfig redact(BlockAdConfig value) {
      // Works on a builder copy so the input is unchanged. Each present entry is redacted through
      // BlockConfig's adapter, and unknown fields are dropped at both levels.
      Builder builder = value.newBuilder();
      if (null != builder.splashConfig) builder.splashConfig = BlockConfig.ADAPTER.redact(builder.splashConfig);
      if (null != builder.nativeConfig) builder.nativeConfig = BlockConfig.ADAPTER.redact(builder.nativeConfig);
      if (null != builder.interstitialConfig) builder.interstitialConfig = BlockConfig.ADAPTER.redact(builder.interstitialConfig);
      if (null != builder.bannerConfig) builder.bannerConfig = BlockConfig.ADAPTER.redact(builder.bannerConfig);
      if (null != builder.rewardVideoConfig) builder.rewardVideoConfig = BlockConfig.ADAPTER.redact(builder.rewardVideoConfig);
      if (null != builder.gameBoxConfig) builder.gameBoxConfig = BlockConfig.ADAPTER.redact(builder.gameBoxConfig);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
