/*
 * Immutable protobuf message for the Wire runtime that carries a version name (tag 1) and a
 * version code (tag 2). Builder gathers the values and build() turns them into a message, keeping
 * any fields it did not recognise. ProtoAdapter_ApkInfo writes the set fields in tag order and
 * then the unknown bytes, and reads them back into a Builder. newBuilder copies a message into a
 * Builder, and redact relies on that copy to drop the unknown fields.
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

public final class ApkInfo extends Message<ApkInfo, ApkInfo.Builder> {
    public static final ProtoAdapter<ApkInfo> ADAPTER = new ProtoAdapter_ApkInfo();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_VERNAME = "";

    /**
     * decode leaves missing fields null and does not fill in these defaults.
     */
    public static final Integer DEFAULT_VERCODE = 0;

    @WireField(
            tag = 1,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String verName;

    @WireField(
            tag = 2,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32"
    )
    public final Integer verCode;

    public ApkInfo(String verName, Integer verCode) {
        // The empty ByteString means the message carries no unknown fields, so equals compares
        // only the two fields.
        this(verName, verCode, ByteString.EMPTY);
    }

    public ApkInfo(String verName, Integer verCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.verName = verName;
        this.verCode = verCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.verName = verName;
        builder.verCode = verCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ApkInfo)) return false;
        ApkInfo o = (ApkInfo) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(verName, o.verName)
                && Internal.equals(verCode, o.verCode);
    }

    @Override
    public int hashCode() {
        // Zero means the hash has not been computed yet. A message whose hash really works out to
        // 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (verName != null ? verName.hashCode() : 0);
            result = result * 37 + (verCode != null ? verCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (verName != null) builder.append(", verName=").append(verName);
        if (verCode != null) builder.append(", verCode=").append(verCode);
        // Each part begins with ", ", and the first two characters are swapped for the prefix. For
        // example, verName "1.2" with verCode 5 gives "ApkInfo{verName=1.2, verCode=5}". With both
        // null, it gives "ApkInfo{}".
        return builder.replace(0, 2, "ApkInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ApkInfo, Builder> {
        public String verName;

        public Integer verCode;

        public Builder() {
        }

        public Builder verName(String verName) {
            this.verName = verName;
            return this;
        }

        public Builder verCode(Integer verCode) {
            this.verCode = verCode;
            return this;
        }

        @Override
        public ApkInfo build() {
            // buildUnknownFields packs whatever addUnknownField collected during decode, or copied
            // in by newBuilder.
            return new ApkInfo(verName, verCode, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_ApkInfo extends ProtoAdapter<ApkInfo> {
        public ProtoAdapter_ApkInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, ApkInfo.class);
        }

        @Override
        public int encodedSize(ApkInfo value) {
            // This must match encode byte for byte: a null field adds 0 here, just as encode skips
            // it.
            return (value.verName != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.verName) : 0)
                    + (value.verCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.verCode) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ApkInfo value) throws IOException {
            if (value.verName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.verName);
            }
            if (value.verCode != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.verCode);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ApkInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The reader returns -1 once the message that beginMessage opened is used up.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.verName(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.verCode(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read raw with its wire encoding and stored, so
                        // encoding the message again keeps it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // This closes the message opened by the beginMessage token, so the reader carries on
            // after this message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ApkInfo redact(ApkInfo value) {
            // Neither field is dropped here, so redacting only removes the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
