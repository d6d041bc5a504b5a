/*
 * An immutable protobuf message with a required string at tag 1 and an optional VipStatus enum at
 * tag 2, built with the nested Builder. The nested adapter handles encoding and decoding. Any
 * fields it does not recognise are kept as unknown fields, so they survive a decode and re-encode
 * round trip. They also take part in equals and hashCode.
 */
package com.ixtavio.mobad.strategy.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class UserAccountInfo extends Message<UserAccountInfo, UserAccountInfo.Builder> {
    /**
     * Each constructor hands this shared adapter to the superclass, so encoding an instance always
     * goes through ProtoAdapter_UserAccountInfo.
     */
    public static final ProtoAdapter<UserAccountInfo> ADAPTER = new ProtoAdapter_UserAccountInfo();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TOKEN = "";

    public static final VipStatus DEFAULT_VIPSTATUS = VipStatus.UNKNOWN_STATUS;

    @WireField(
            tag = 1,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String token;

    @WireField(
            tag = 2,
            adapter = "com.ixtavio.mobad.strategy.proto.VipStatus#ADAPTER"
    )
    public final VipStatus vipStatus;

    /**
     * Used when there are no unknown fields to carry along.
     */
    public UserAccountInfo(String token, VipStatus vipStatus) {
        this(token, vipStatus, ByteString.EMPTY);
    }

    public UserAccountInfo(String token, VipStatus vipStatus, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.token = token;
        this.vipStatus = vipStatus;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.token = token;
        builder.vipStatus = vipStatus;
        // Copying the unknown fields means that newBuilder().build() keeps them rather than
        // dropping them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserAccountInfo)) return false;
        UserAccountInfo o = (UserAccountInfo) other;
        // Calling token.equals relies on token being non-null, which build() guarantees. vipStatus
        // may be null, so it goes through Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && token.equals(o.token)
                && Internal.equals(vipStatus, o.vipStatus);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means it has not been computed
        // yet. A hash that really comes out as 0 is therefore recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + token.hashCode();
            result = result * 37 + (vipStatus != null ? vipStatus.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", token=").append(token);
        if (vipStatus != null) builder.append(", vipStatus=").append(vipStatus);
        // This replaces the leading ", " with the class prefix. For example, token "a" with no
        // vipStatus gives ", token=a", which becomes "UserAccountInfo{token=a}".
        return builder.replace(0, 2, "UserAccountInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<UserAccountInfo, Builder> {
        public String token;

        public VipStatus vipStatus;

        public Builder() {
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder vipStatus(VipStatus vipStatus) {
            this.vipStatus = vipStatus;
            return this;
        }

        @Override
        public UserAccountInfo build() {
            // Without a token the message would break the required label on tag 1, so build()
            // throws instead.
            if (token == null) {
                throw Internal.missingRequiredFields(token, "token");
            }
            return new UserAccountInfo(token, vipStatus, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_UserAccountInfo extends ProtoAdapter<UserAccountInfo> {
        public ProtoAdapter_UserAccountInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, UserAccountInfo.class);
        }

        @Override
        public int encodedSize(UserAccountInfo value) {
            // The unknown fields are stored already encoded, so their byte size is added as it is.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.token)
                    + (value.vipStatus != null ? VipStatus.ADAPTER.encodedSizeWithTag(2, value.vipStatus) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserAccountInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.token);
            if (value.vipStatus != null) VipStatus.ADAPTER.encodeWithTag(writer, 2, value.vipStatus);
            // Unknown fields are written after the known ones, as raw bytes that already include
            // their own tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserAccountInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The value returned here must be passed back to endMessage to close this nested
            // message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.token(ProtoAdapter.STRING.decode(reader)); break;
                    case 2:
                        try {
                            builder.vipStatus(VipStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no matching VipStatus constant is kept as a
                            // varint unknown field, so re-encoding still writes it under tag 2.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and kept
                        // unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // If tag 1 never appeared, build() throws here rather than returning a message without
            // a token.
            return builder.build();
        }

        @Override
        public UserAccountInfo redact(UserAccountInfo value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are cleared, and both declared fields are copied over
            // unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
