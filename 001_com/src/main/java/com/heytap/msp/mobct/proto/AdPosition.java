/*
 * Immutable Wire protobuf message for an ad slot, holding a required string posId at tag 1 and a
 * required int32 adPositionStyle at tag 2. Instances are made through the Builder, which enforces
 * both fields, or by ADAPTER, which feeds decoded fields into a Builder and then builds. Tags the
 * adapter does not recognise are kept as unknown fields, so a decode followed by an encode keeps
 * them, and equals and hashCode include them.
 */
package com.heytap.msp.mobct.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class AdPosition extends Message<AdPosition, AdPosition.Builder> {
    /**
     * Shared codec that the Message base class is given for encoding; ContentPosition also uses it
     * to read and write its nested ad positions.
     */
    public static final ProtoAdapter<AdPosition> ADAPTER = new AdPositionAdapter();
    public static final Integer DEFAULT_ADPOSITIONSTYLE = Integer.valueOf(0);
    public static final String DEFAULT_POSID = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer adPositionStyle;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 1)
    public final String posId;

    public static final class Builder extends com.squareup.wire.Message.Builder<AdPosition, Builder> {
        public Integer adPositionStyle;
        public String posId;

        public Builder adPositionStyle(Integer adPositionStyle) {
            this.adPositionStyle = adPositionStyle;
            return this;
        }

        public Builder posId(String posId) {
            this.posId = posId;
            return this;
        }

        public AdPosition build() {
            // Throws when either required field was never set, so a decoded message missing tag 1
            // or 2 fails here instead of producing a null field.
            if (this.posId == null || this.adPositionStyle == null) {
                throw Internal.missingRequiredFields(this.posId, "posId", this.adPositionStyle, "adPositionStyle");
            }
            return new AdPosition(this.posId, this.adPositionStyle, super.buildUnknownFields());
        }
    }

    public static final class AdPositionAdapter extends ProtoAdapter<AdPosition> {
        public AdPositionAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AdPosition.class);
        }

        public AdPosition decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // -1 marks the end of this message's bytes, as bounded by beginMessage, not the
                // end of the whole stream.
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 1) {
                    builder.posId(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 2) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.adPositionStyle(ProtoAdapter.INT32.decode(protoReader));
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        public void encode(ProtoWriter protoWriter, AdPosition adPosition) throws IOException {
            // Writes tag 1, then tag 2, then the preserved unknown bytes. encodedSize below must
            // add up the same three parts, or the length prefix written for this message would be
            // wrong.
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, adPosition.posId);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 2, adPosition.adPositionStyle);
            protoWriter.writeBytes(adPosition.unknownFields());
        }

        public int encodedSize(AdPosition adPosition) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, adPosition.posId) + ProtoAdapter.INT32.encodedSizeWithTag(2, adPosition.adPositionStyle) + adPosition.unknownFields().size();
        }

        /**
         * Redaction only strips unknown fields here; both known fields are kept unchanged.
         */
        public AdPosition redact(AdPosition adPosition) {
            Builder newBuilder = adPosition.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public AdPosition(String posId, Integer adPositionStyle) {
        this(posId, adPositionStyle, ByteString.EMPTY);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AdPosition)) {
            return false;
        }
        AdPosition adPosition = (AdPosition) obj;
        if (!(unknownFields().equals(adPosition.unknownFields()) && this.posId.equals(adPosition.posId) && this.adPositionStyle.equals(adPosition.adPositionStyle))) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // message whose hash happens to be 0 is recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int result = (((unknownFields().hashCode() * 37) + this.posId.hashCode()) * 37) + this.adPositionStyle.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each field is appended with a leading comma, then the first two characters are replaced
        // by the class name, e.g. ", posId=a, adPositionStyle=1" becomes "AdPosition{posId=a,
        // adPositionStyle=1}".
        sb.append(", posId=");
        sb.append(this.posId);
        sb.append(", adPositionStyle=");
        sb.append(this.adPositionStyle);
        sb.replace(0, 2, "AdPosition{");
        sb.append('}');
        return sb.toString();
    }

    public AdPosition(String posId, Integer adPositionStyle, ByteString byteString) {
        super(ADAPTER, byteString);
        this.posId = posId;
        this.adPositionStyle = adPositionStyle;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.posId = this.posId;
        builder.adPositionStyle = this.adPositionStyle;
        // Copying the unknown fields into the builder lets a rebuilt message keep data this class
        // does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }
}
