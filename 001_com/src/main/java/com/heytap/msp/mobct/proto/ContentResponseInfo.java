/*
 * Holds the protobuf-style message carried as tag 3 of ContentResponse: a required string appId
 * (tag 1), an optional string appSecret (tag 2) and a repeated list of ContentPosition entries
 * (tag 3), plus unknown fields. Builder starts with an empty mutable list that decode appends to
 * once per tag-3 record, and build() fails when appId is null. The constructor passes the list
 * through Internal.immutableCopyOf, while newBuilder hands the Builder a list from
 * Internal.copyOf. ADAPTER sizes, encodes, decodes and redacts the message, delegating each list
 * element to ContentPosition.ADAPTER.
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

public final class ContentResponseInfo extends Message<ContentResponseInfo, ContentResponseInfo.Builder> {
    /**
     * Initialised inline, before any constructor can pass it to the superclass.
     */
    public static final ProtoAdapter<ContentResponseInfo> ADAPTER = new ContentResponseInfoAdapter();
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_APPSECRET = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 1)
    public final String appId;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 2)
    public final String appSecret;
    @WireField(adapter = "com.heytap.msp.mobct.proto.ContentPosition#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<ContentPosition> contentPositionInfo;

    public static final class Builder extends Message.Builder<ContentResponseInfo, Builder> {
        public String appId;
        public String appSecret;
        /**
         * Starts empty and mutable so decode can append without a null check, and build() yields
         * an empty list when no tag 3 arrives.
         */
        public List<ContentPosition> contentPositionInfo = Internal.newMutableList();

        public Builder appId(String str) {
            this.appId = str;
            return this;
        }

        public Builder appSecret(String str) {
            this.appSecret = str;
            return this;
        }

        public Builder contentPositionInfo(List<ContentPosition> list) {
            // Rejects a list containing null elements; the list itself is kept by reference until
            // build() passes it to the constructor.
            Internal.checkElementsNotNull(list);
            this.contentPositionInfo = list;
            return this;
        }

        /**
         * Only appId is required; a null appSecret or an empty list still builds.
         */
        public ContentResponseInfo build() {
            String str = this.appId;
            if (str != null) {
                return new ContentResponseInfo(this.appId, this.appSecret, this.contentPositionInfo, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(str, "appId");
        }
    }

    public static final class ContentResponseInfoAdapter extends ProtoAdapter<ContentResponseInfo> {
        public ContentResponseInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ContentResponseInfo.class);
        }

        public int encodedSize(ContentResponseInfo contentResponseInfo) {
            // The repeated adapter sizes each element with its own tag-3 header, so an empty list
            // adds 0 bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, contentResponseInfo.appId) + (contentResponseInfo.appSecret != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, contentResponseInfo.appSecret) : 0) + ContentPosition.ADAPTER.asRepeated().encodedSizeWithTag(3, contentResponseInfo.contentPositionInfo) + contentResponseInfo.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, ContentResponseInfo contentResponseInfo) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, contentResponseInfo.appId);
            if (contentResponseInfo.appSecret != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, contentResponseInfo.appSecret);
            }
            // Writes one tag-3 record per element in list order; an empty list writes nothing.
            ContentPosition.ADAPTER.asRepeated().encodeWithTag(protoWriter, 3, contentResponseInfo.contentPositionInfo);
            protoWriter.writeBytes(contentResponseInfo.unknownFields());
        }

        public ContentResponseInfo decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.appId(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.appSecret(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 3) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // Each tag-3 record appends one element, so list order follows the order on
                    // the wire.
                    builder.contentPositionInfo.add(ContentPosition.ADAPTER.decode(protoReader));
                }
            }
        }

        public ContentResponseInfo redact(ContentResponseInfo contentResponseInfo) {
            Builder newBuilder = contentResponseInfo.newBuilder();
            // Replaces each list element in the builder with its redacted form; appId and
            // appSecret are kept as they are.
            Internal.redactElements(newBuilder.contentPositionInfo, ContentPosition.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ContentResponseInfo(String str, String str2, List<ContentPosition> list) {
        this(str, str2, list, ByteString.EMPTY);
    }

    public ContentResponseInfo(String str, String str2, List<ContentPosition> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.appId = str;
        this.appSecret = str2;
        // The field name is passed so that the library can name the field in any error.
        this.contentPositionInfo = Internal.immutableCopyOf("contentPositionInfo", list);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appId = this.appId;
        builder.appSecret = this.appSecret;
        builder.contentPositionInfo = Internal.copyOf("contentPositionInfo", this.contentPositionInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ContentResponseInfo)) {
            return false;
        }
        ContentResponseInfo contentResponseInfo = (ContentResponseInfo) obj;
        // List equality is element by element in order, so the same positions in a different order
        // compare unequal.
        if (unknownFields().equals(contentResponseInfo.unknownFields()) && this.appId.equals(contentResponseInfo.appId) && Internal.equals(this.appSecret, contentResponseInfo.appSecret) && this.contentPositionInfo.equals(contentResponseInfo.contentPositionInfo)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = unknownFields().hashCode();
        int hashCode2 = this.appId.hashCode();
        int i2 = 0;
        int i3 = ((hashCode * 37) + hashCode2) * 37;
        String str = this.appSecret;
        if (str != null) {
            i2 = str.hashCode();
        }
        // Same 37-multiplier fold as ContentResponse: ((unknown*37 + appId)*37 + appSecret)*37 +
        // list, with a null appSecret counting as 0.
        int hashCode3 = ((i3 + i2) * 37) + this.contentPositionInfo.hashCode();
        this.hashCode = hashCode3;
        return hashCode3;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", appId=");
        sb.append(this.appId);
        if (this.appSecret != null) {
            sb.append(", appSecret=");
            sb.append(this.appSecret);
        }
        // An empty list is left out, so appId "a" with no appSecret and no positions prints
        // "ContentResponseInfo{appId=a}".
        if (!this.contentPositionInfo.isEmpty()) {
            sb.append(", contentPositionInfo=");
            sb.append(this.contentPositionInfo);
        }
        StringBuilder replace = sb.replace(0, 2, "ContentResponseInfo{");
        replace.append('}');
        return replace.toString();
    }
}
