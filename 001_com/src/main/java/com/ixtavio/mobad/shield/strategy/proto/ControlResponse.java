/*
 * Defines an immutable protobuf reply message on the Wire runtime: a required int result code, an
 * optional text message, a required 64-bit deadline time and an optional nested BlockAdConfig held
 * in shieldType. Builder.build() enforces the two required fields. ProtoAdapter_ControlResponse
 * decodes bytes into a Builder, keeping unrecognised tags, and writes them back after the known
 * fields when encoding.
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

public final class ControlResponse extends Message<ControlResponse, ControlResponse.Builder> {
    /**
     * Shared codec instance that every constructor passes to Message for serialization.
     */
    public static final ProtoAdapter<ControlResponse> ADAPTER = new ProtoAdapter_ControlResponse();

    /**
     * Neither build() nor decode() applies these defaults, so an absent msg or shieldType stays
     * null.
     */
    public static final Integer DEFAULT_CODE = 0;

    public static final Long DEFAULT_DEADLINETIME = 0L;

    public static final String DEFAULT_MSG = "";

    private static final long serialVersionUID = 0L;

    /**
     * 结果
     */
    @WireField(
            tag = 1,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer code;

    /**
     * 提示信息
     */
    @WireField(
            tag = 2,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String msg;

    /**
     * 有效截止时间
     */
    @WireField(
            tag = 3,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED
    )
    public final Long deadLineTime;

    /**
     * 屏蔽广告的相关配置
     */
    @WireField(
            tag = 4,
            adapter = "com.ixtavio.mobad.shield.strategy.proto.BlockAdConfig#ADAPTER"
    )
    public final BlockAdConfig shieldType;

    public ControlResponse(Integer code, String msg, Long deadLineTime, BlockAdConfig shieldType) {
        this(code, msg, deadLineTime, shieldType, ByteString.EMPTY);
    }

    /**
     * Performs no validation. code and deadLineTime must be non-null because equals, hashCode and
     * encode dereference them.
     */
    public ControlResponse(Integer code, String msg, Long deadLineTime, BlockAdConfig shieldType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.msg = msg;
        this.deadLineTime = deadLineTime;
        this.shieldType = shieldType;
    }

    /**
     * Copies all fields, including unknown ones, so a modified builder produces a new message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.msg = msg;
        builder.deadLineTime = deadLineTime;
        builder.shieldType = shieldType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ControlResponse)) return false;
        ControlResponse o = (ControlResponse) other;
        // code and deadLineTime use a direct equals because build() guarantees they are set. msg
        // and shieldType use the null-tolerant Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && code.equals(o.code)
                && Internal.equals(msg, o.msg)
                && deadLineTime.equals(o.deadLineTime)
                && Internal.equals(shieldType, o.shieldType);
    }

    @Override
    public int hashCode() {
        // Uses the hash cached by Message when it is nonzero. Otherwise it combines the fields
        // with factor 37, with 0 for an absent optional field, and stores the result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + code.hashCode();
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + deadLineTime.hashCode();
            result = result * 37 + (shieldType != null ? shieldType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", code=").append(code);
        if (msg != null) builder.append(", msg=").append(msg);
        builder.append(", deadLineTime=").append(deadLineTime);
        if (shieldType != null) builder.append(", shieldType=").append(shieldType);
        // code is always appended first, so its leading ", " is what gets replaced. For code 0 and
        // deadLineTime 5 the result is ControlResponse{code=0, deadLineTime=5}.
        return builder.replace(0, 2, "ControlResponse{").append('}').toString();
    }

    public static final class ProtoAdapter_ControlResponse extends ProtoAdapter<ControlResponse> {
        public ProtoAdapter_ControlResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, ControlResponse.class);
        }

        @Override
        public int encodedSize(ControlResponse value) {
            // Must match encode() byte for byte: tags 1 and 3 always, tags 2 and 4 only when
            // non-null, plus the unknown bytes.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.code)
                    + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) : 0)
                    + ProtoAdapter.INT64.encodedSizeWithTag(3, value.deadLineTime)
                    + (value.shieldType != null ? BlockAdConfig.ADAPTER.encodedSizeWithTag(4, value.shieldType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ControlResponse value) throws IOException {
            // Writes the known fields in tag order and then the preserved unknown bytes.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            if (value.msg != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
            }
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.deadLineTime);
            if (value.shieldType != null) {
                BlockAdConfig.ADAPTER.encodeWithTag(writer, 4, value.shieldType);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ControlResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage bounds this message, and endMessage must receive it
            // after the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag overwrites the earlier value, so the last occurrence wins,
                    // even for the nested shieldType.
                    case 1: builder.code(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.msg(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.deadLineTime(ProtoAdapter.INT64.decode(reader)); break;
                    case 4: builder.shieldType(BlockAdConfig.ADAPTER.decode(reader)); break;
                    default: {
                        // Decodes an unknown tag by its wire type alone and keeps it on the
                        // builder for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws if tag 1 or tag 3 was missing from the input.
            return builder.build();
        }

        @Override
        public ControlResponse redact(ControlResponse value) {
            // Redacts only the nested shieldType through its own adapter and drops the unknown
            // fields. code, msg and deadLineTime are copied unchanged.
            Builder builder = value.newBuilder();
            if (builder.shieldType != null) builder.shieldType = BlockAdConfig.ADAPTER.redact(builder.shieldType);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable builder whose setters return this for chaining. It validates nothing until build().
     */
    public static final class Builder extends Message.Builder<ControlResponse, Builder> {
        public Integer code;

        public String msg;

        public Long deadLineTime;

        public BlockAdConfig shieldType;

        public Builder() {
        }

        /**
         * 结果
         */
        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        /**
         * 提示信息
         */
        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * 有效截止时间
         */
        public Builder deadLineTime(Long deadLineTime) {
            this.deadLineTime = deadLineTime;
            return this;
        }

        /**
         * 屏蔽广告的相关配置
         */
        public Builder shieldType(BlockAdConfig shieldType) {
            this.shieldType = shieldType;
            return this;
        }

        @Override
        public ControlResponse build() {
            // Only code and deadLineTime are required. missingRequiredFields lists whichever of
            // the two is null.
            if (code == null
                    || deadLineTime == null) {
                throw Internal.missingRequiredFields(code, "code",
                        deadLineTime, "deadLineTime");
            }
            // Attaches the unknown fields collected during decode or by newBuilder to the new
            // message.
            return new ControlResponse(code, msg, deadLineTime, shieldType, super.buildUnknownFields());
        }
    }
}
