/*
 * Wire protobuf message for a content slot, pairing a required id and style with any number of
 * AdPosition entries. Decoding walks the tags, appends one AdPosition for each tag-3 field and
 * keeps unrecognised tags as unknown fields, then builds through the Builder, which rejects a
 * missing id or style. A built message holds an immutable copy of the list, while newBuilder hands
 * back a mutable copy, so edits go through a builder and a new build.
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
import java.util.List;

import okio.ByteString;

public final class ContentPosition extends Message<ContentPosition, ContentPosition.Builder> {
    public static final ProtoAdapter<ContentPosition> ADAPTER = new ContentPositionAdapter();
    public static final String DEFAULT_CONTENTPOSITIONID = "";
    public static final Integer DEFAULT_CONTENTSTYLE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Repeated field of zero or more AdPosition values at tag 3, each encoded with
     * AdPosition.ADAPTER as its own length-delimited entry.
     */
    @WireField(adapter = "com.heytap.msp.mobct.proto.AdPosition#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<AdPosition> adPosition;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 1)
    public final String contentPositionId;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer contentStyle;

    public static final class Builder extends com.squareup.wire.Message.Builder<ContentPosition, Builder> {
        /**
         * Starts as an empty mutable list, so decode can append to it directly and a built message
         * without ad positions gets an empty list rather than null.
         */
        public List<AdPosition> adPosition = Internal.newMutableList();
        public String contentPositionId;
        public Integer contentStyle;

        public Builder adPosition(List<AdPosition> list) {
            // Rejects a list containing null entries; the list itself is stored, not copied, until
            // build makes an immutable copy.
            Internal.checkElementsNotNull(list);
            this.adPosition = list;
            return this;
        }

        public Builder contentPositionId(String contentPositionId) {
            this.contentPositionId = contentPositionId;
            return this;
        }

        public Builder contentStyle(Integer contentStyle) {
            this.contentStyle = contentStyle;
            return this;
        }

        public ContentPosition build() {
            // adPosition is not checked, because a repeated field may be empty; only the two
            // required scalars must be present.
            if (this.contentPositionId == null || this.contentStyle == null) {
                throw Internal.missingRequiredFields(this.contentPositionId, "contentPositionId", this.contentStyle, "contentStyle");
            }
            return new ContentPosition(this.contentPositionId, this.contentStyle, this.adPosition, super.buildUnknownFields());
        }
    }

    public static final class ContentPositionAdapter extends ProtoAdapter<ContentPosition> {
        public ContentPositionAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ContentPosition.class);
        }

        public ContentPosition decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 1) {
                    builder.contentPositionId(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.contentStyle(ProtoAdapter.INT32.decode(protoReader));
                } else if (nextTag != 3) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // Each tag-3 field decodes one nested AdPosition and appends it, so entries
                    // keep their wire order; a nested entry lacking its own required fields makes
                    // the whole decode throw.
                    builder.adPosition.add(AdPosition.ADAPTER.decode(protoReader));
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        public void encode(ProtoWriter protoWriter, ContentPosition contentPosition) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, contentPosition.contentPositionId);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 2, contentPosition.contentStyle);
            // asRepeated writes each list element under tag 3 in list order, and an empty list
            // writes nothing.
            AdPosition.ADAPTER.asRepeated().encodeWithTag(protoWriter, 3, contentPosition.adPosition);
            protoWriter.writeBytes(contentPosition.unknownFields());
        }

        public int encodedSize(ContentPosition contentPosition) {
            // Must mirror encode exactly, summing both scalar fields, every nested AdPosition with
            // its tag and length prefix, and the unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, contentPosition.contentPositionId) + ProtoAdapter.INT32.encodedSizeWithTag(2, contentPosition.contentStyle) + AdPosition.ADAPTER.asRepeated().encodedSizeWithTag(3, contentPosition.adPosition) + contentPosition.unknownFields().size();
        }

        public ContentPosition redact(ContentPosition contentPosition) {
            Builder newBuilder = contentPosition.newBuilder();
            // Nested ad positions are redacted too, which for AdPosition means their unknown
            // fields are stripped as well.
            Internal.redactElements(newBuilder.adPosition, AdPosition.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ContentPosition(String contentPositionId, Integer contentStyle, List<AdPosition> list) {
        this(contentPositionId, contentStyle, list, ByteString.EMPTY);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ContentPosition)) {
            return false;
        }
        ContentPosition contentPosition = (ContentPosition) obj;
        if (!(unknownFields().equals(contentPosition.unknownFields()) && this.contentPositionId.equals(contentPosition.contentPositionId) && this.contentStyle.equals(contentPosition.contentStyle) && this.adPosition.equals(contentPosition.adPosition))) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // The hash folds in unknown fields, id, style and list in the same order that equals
        // compares them, and the result is cached; a value of 0 is treated as not cached.
        int result = (((((unknownFields().hashCode() * 37) + this.contentPositionId.hashCode()) * 37) + this.contentStyle.hashCode()) * 37) + this.adPosition.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", contentPositionId=");
        sb.append(this.contentPositionId);
        sb.append(", contentStyle=");
        sb.append(this.contentStyle);
        // The list is printed only when it is non-empty, so a slot without ads shows just its id
        // and style.
        if (!this.adPosition.isEmpty()) {
            sb.append(", adPosition=");
            sb.append(this.adPosition);
        }
        sb.replace(0, 2, "ContentPosition{");
        sb.append('}');
        return sb.toString();
    }

    public ContentPosition(String contentPositionId, Integer contentStyle, List<AdPosition> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.contentPositionId = contentPositionId;
        this.contentStyle = contentStyle;
        // Stored as an immutable copy, so later changes to the caller's list do not reach the
        // message.
        this.adPosition = Internal.immutableCopyOf("adPosition", list);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.contentPositionId = this.contentPositionId;
        builder.contentStyle = this.contentStyle;
        // The builder gets a mutable copy, so editing the builder's list leaves this message's
        // list unchanged.
        builder.adPosition = Internal.copyOf("adPosition", this.adPosition);
        builder.addUnknownFields(unknownFields());
        return builder;
    }
}
