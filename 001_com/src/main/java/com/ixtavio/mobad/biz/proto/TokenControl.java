/*
 * Holds a protobuf message with a single optional string, versionCode, under tag 1, along with any
 * unrecognised tags. It converts that message to and from wire bytes. Changes go through
 * newBuilder and build, because instances are immutable. The nested adapter sizes, writes and
 * reads the message, and its decode fills a Builder until the message's tags run out.
 */
package com.ixtavio.mobad.biz.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class TokenControl extends Message<TokenControl, TokenControl.Builder> {
    public static final ProtoAdapter<TokenControl> ADAPTER = new ProtoAdapter_TokenControl();

    private static final long serialVersionUID = 0L;

    /**
     * Not applied by the shown code; when tag 1 is absent, versionCode is null.
     */
    public static final String DEFAULT_VERSIONCODE = "";

    @WireField(
            tag = 1,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String versionCode;

    public TokenControl(String versionCode) {
        this(versionCode, ByteString.EMPTY);
    }

    /**
     * Bytes for unmodelled tags are stored here so encode can append them after versionCode.
     */
    public TokenControl(String versionCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.versionCode = versionCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.versionCode = versionCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TokenControl)) return false;
        TokenControl o = (TokenControl) other;
        // Two messages with equal versionCode but different unknown bytes compare unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(versionCode, o.versionCode);
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed; the value is stored in the inherited field after the first
        // call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (versionCode != null ? versionCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (versionCode != null) builder.append(", versionCode=").append(versionCode);
        // The leading ", " is overwritten with the class name, so versionCode "7" yields
        // TokenControl{versionCode=7}, and null yields TokenControl{} because replace clamps to
        // the empty builder.
        return builder.replace(0, 2, "TokenControl{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TokenControl, Builder> {
        public String versionCode;

        public Builder() {
        }

        public Builder versionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        @Override
        public TokenControl build() {
            return new TokenControl(versionCode, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_TokenControl extends ProtoAdapter<TokenControl> {
        public ProtoAdapter_TokenControl() {
            super(FieldEncoding.LENGTH_DELIMITED, TokenControl.class);
        }

        @Override
        public int encodedSize(TokenControl value) {
            int size = 0;
            // For versionCode "1.0": 1 tag byte + 1 length byte + 3 bytes = 5. A null value adds
            // 0, which matches encode skipping it.
            size += value.versionCode != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.versionCode) : 0;
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, TokenControl value) throws IOException {
            if (value.versionCode != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.versionCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TokenControl decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bounds; a repeated tag 1 leaves only
            // the last string.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.versionCode(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // Any tag other than 1 is decoded by the generic adapter for its wire type
                        // and kept as an unknown field, so it can round-trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // The token from beginMessage must be passed back to restore the reader's outer limit.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TokenControl redact(TokenControl value) {
            // Redaction only clears unknown fields; versionCode passes through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
