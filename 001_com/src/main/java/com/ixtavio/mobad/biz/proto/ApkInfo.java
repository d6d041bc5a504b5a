/*
 * Immutable protobuf message, built on the Wire runtime, holding an APK version name (tag 1) and
 * version code (tag 2); either may be null, meaning absent. Builder collects field values and
 * build() creates the message together with any unknown fields. The nested adapter decodes and
 * encodes the wire format and keeps unrecognised tags as unknown fields, so they survive a
 * decode-then-encode round trip. equals, hashCode and toString all work from the same two fields
 * plus the unknown fields.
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

public final class ApkInfo extends Message<ApkInfo, ApkInfo.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<ApkInfo> ADAPTER = new ProtoAdapter_ApkInfo();

    public static final Integer DEFAULT_VERCODE = 0;

    public static final String DEFAULT_VERNAME = "";

    /**
     * apk版本名(1)
     */
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 1)
    public final String verName;

    /**
     * apk版本号(2)
     */
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer verCode;

    public ApkInfo(String verName, Integer verCode) {
        this(verName, verCode, ByteString.EMPTY);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ApkInfo)) {
            return false;
        }
        ApkInfo that = (ApkInfo) o;
        // Unknown fields take part in equality, so two messages with equal verName and verCode but
        // different unrecognised tags are not equal.
        return unknownFields().equals(that.unknownFields())
                && Internal.equals(this.verName, that.verName)
                && Internal.equals(this.verCode, that.verCode);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result; 0 means not yet computed, so a hash that
        // happens to be 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next hash, with null counting as 0:
            // unknown-fields hash h gives h*37+nameHash, then that times 37 plus codeHash.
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
        // Each present field starts with ", " and the first two characters become "ApkInfo{":
        // verName "a" and verCode 3 give "ApkInfo{verName=a, verCode=3}", and both null gives
        // "ApkInfo{}".
        return builder.replace(0, 2, "ApkInfo{").append('}').toString();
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

    public static final class ProtoAdapter_ApkInfo extends ProtoAdapter<ApkInfo> {
        public ProtoAdapter_ApkInfo() {
            // Length-delimited encoding lets the message be embedded as a length-prefixed field of
            // a parent message.
            super(FieldEncoding.LENGTH_DELIMITED, ApkInfo.class);
        }

        @Override
        public ApkInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes; if a tag repeats, the setter
            // overwrites it and the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.verName(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.verCode(ProtoAdapter.INT32.decode(reader)); break;
                    default: { 
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and kept, so encode writes it back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Must be paired with the token from beginMessage to close this message's scope in the
            // reader.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, ApkInfo value) throws IOException {
            // Null fields are skipped, so an absent field takes no bytes.
            if (value.verName != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.verName);
            if (value.verCode != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.verCode);
            // Unknown fields are appended as raw bytes after the known ones.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(ApkInfo value) {
            // Has to add up to exactly the bytes encode writes, using the same null checks and
            // tags.
            return (value.verName != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.verName) : 0)
                    + (value.verCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.verCode) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public ApkInfo redact(ApkInfo value) {
            // Redaction drops only the unknown fields; verName and verCode are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ApkInfo, Builder> {
        public String verName;

        public Integer verCode;

        public Builder() {
        }

        /**
         * apk版本名(1)
         */
        public Builder verName(String verName) {
            this.verName = verName;
            return this;
        }

        /**
         * apk版本号(2)
         */
        public Builder verCode(Integer verCode) {
            this.verCode = verCode;
            return this;
        }

        @Override
        public ApkInfo build() {
            // buildUnknownFields gathers everything added through addUnknownField or
            // addUnknownFields.
            return new ApkInfo(verName, verCode, super.buildUnknownFields());
        }
    }
}
