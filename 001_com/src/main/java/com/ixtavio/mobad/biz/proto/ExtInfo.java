/*
 * Holds a protobuf message with an optional string under tag 1 and an optional boolean under tag
 * 2, and converts it to and from wire bytes. Instances are immutable: changes go through
 * newBuilder, the Builder setters and build, which also carries the unknown fields across. The
 * nested adapter sizes and writes the fields in tag order, followed by the preserved unknown
 * bytes. It decodes by feeding each tag into a Builder, so a field that never appears stays null.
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

public final class ExtInfo extends Message<ExtInfo, ExtInfo.Builder> {
    public static final ProtoAdapter<ExtInfo> ADAPTER = new ProtoAdapter_ExtInfo();

    private static final long serialVersionUID = 0L;

    /**
     * Neither default is applied by the shown code; an absent or unset field stays null instead of
     * taking this value.
     */
    public static final Boolean DEFAULT_FIRSTREQAFTERSTARTUP = false;

    public static final String DEFAULT_ENTERMOD = "";

    @WireField(
            tag = 1,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String enterMod;

    @WireField(
            tag = 2,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#BOOL"
    )
    public final Boolean firstReqAfterStartUp;

    public ExtInfo(String enterMod, Boolean firstReqAfterStartUp) {
        this(enterMod, firstReqAfterStartUp, ByteString.EMPTY);
    }

    /**
     * unknownFields holds bytes for tags this class does not model, so re-encoding a decoded
     * message keeps them.
     */
    public ExtInfo(String enterMod, Boolean firstReqAfterStartUp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.enterMod = enterMod;
        this.firstReqAfterStartUp = firstReqAfterStartUp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.enterMod = enterMod;
        builder.firstReqAfterStartUp = firstReqAfterStartUp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ExtInfo)) return false;
        ExtInfo o = (ExtInfo) other;
        // Unknown fields take part in equality, so messages with the same two fields but different
        // unrecognised bytes are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(enterMod, o.enterMod)
                && Internal.equals(firstReqAfterStartUp, o.firstReqAfterStartUp);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
        // hash that really is 0 is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (enterMod != null ? enterMod.hashCode() : 0);
            result = result * 37 + (firstReqAfterStartUp != null ? firstReqAfterStartUp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (enterMod != null) builder.append(", enterMod=").append(enterMod);
        if (firstReqAfterStartUp != null) builder.append(", firstReqAfterStartUp=").append(firstReqAfterStartUp);
        // Each present field adds a leading ", " and the first two characters are then swapped for
        // the class name, so "a" and true give ExtInfo{enterMod=a, firstReqAfterStartUp=true}, and
        // two nulls give ExtInfo{}.
        return builder.replace(0, 2, "ExtInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ExtInfo, Builder> {
        public String enterMod;

        public Boolean firstReqAfterStartUp;

        public Builder() {
        }

        public Builder enterMod(String enterMod) {
            this.enterMod = enterMod;
            return this;
        }

        public Builder firstReqAfterStartUp(Boolean firstReqAfterStartUp) {
            this.firstReqAfterStartUp = firstReqAfterStartUp;
            return this;
        }

        @Override
        public ExtInfo build() {
            return new ExtInfo(enterMod, firstReqAfterStartUp, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_ExtInfo extends ProtoAdapter<ExtInfo> {
        public ProtoAdapter_ExtInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, ExtInfo.class);
        }

        @Override
        public int encodedSize(ExtInfo value) {
            int size = 0;
            // Null fields add nothing, matching encode. For enterMod "ab" and true: 1 tag + 1
            // length + 2 bytes = 4, plus 1 tag + 1 value byte = 2, total 6.
            size += value.enterMod != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.enterMod) : 0;
            size += value.firstReqAfterStartUp != null
                    ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.firstReqAfterStartUp) : 0;
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, ExtInfo value) throws IOException {
            if (value.enterMod != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.enterMod);
            if (value.firstReqAfterStartUp != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.firstReqAfterStartUp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ExtInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // A tag seen twice overwrites the earlier value because the setters only assign.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.enterMod(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.firstReqAfterStartUp(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default: {
                        // Unrecognised tags are read by the raw adapter for their wire type and
                        // kept, so encode writes them back.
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
        public ExtInfo redact(ExtInfo value) {
            // Only unknown fields are dropped; both known fields are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
